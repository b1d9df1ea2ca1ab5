package taurus;

/** A card handed to its mini app's format script. */
public class FormatCardRequest {
    public long cardInstanceId;
    public String widgetName;
    public String cardData;
    public long version;
}
