package taurus;

/** Which widget of which mini app a card shows, and where its data is cached. */
public class WidgetInfo extends DXTemplateInfo {
    public String appId;
    public String widgetName;
    public String uniqueId;
    public String cacheId;
    public String cacheKey;
    public int estimateHeight;
}
