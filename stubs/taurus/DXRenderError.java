// Stand-in for the template renderer's render error: its type and the errors met.
package taurus;

import java.util.ArrayList;
import java.util.List;

public class DXRenderError {
    public String errorType;
    public List<DXRenderResult.Error> errorInfos = new ArrayList<>();

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("DXRenderError{").append(errorType);
        for (DXRenderResult.Error e : errorInfos) {
            sb.append(", ").append(e.code).append(':').append(e.message);
        }
        return sb.append('}').toString();
    }
}
