// Stand-in for the template renderer's template item: name, version and where to fetch it.
package taurus;

public class DXTemplateItem extends DXTemplateInfo {
    public String name;
    public long version;
    public String url;

    @Override
    public String toString() {
        return "DXTemplateItem{name=" + name + ", version=" + version + ", url=" + url + "}";
    }
}
