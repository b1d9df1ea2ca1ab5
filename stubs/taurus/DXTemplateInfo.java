// Stand-in for the template renderer's template description: which template, and the width to lay it out in.
package taurus;

public class DXTemplateInfo {
    public String templateName;
    public int width;

    @Override
    public String toString() {
        return "DXTemplateInfo{templateName=" + templateName + ", width=" + width + "}";
    }
}
