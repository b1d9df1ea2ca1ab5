// Stand-in for the template renderer's template item: name, version and download address.
package taurus;

public class DXTemplate {
    public String name;
    public long version;
    public String templateUrl;

    @Override
    public String toString() {
        return "DXTemplate{name=" + name + ", version=" + version + ", templateUrl=" + templateUrl + "}";
    }
}
