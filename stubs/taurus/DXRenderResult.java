// Stand-in for the template renderer's render outcome: the errors met, in order.
package taurus;

import java.util.ArrayList;
import java.util.List;

public class DXRenderResult {
    public List<Error> items = new ArrayList<>();
    /** The view made or rendered; null when there is none. */
    public android.view.View view;

    public boolean hasError() {
        return !items.isEmpty();
    }

    /** The errors met, as one render error; null when there were none. */
    public DXRenderError getError() {
        if (items.isEmpty()) {
            return null;
        }
        DXRenderError error = new DXRenderError();
        error.errorType = "render";
        error.errorInfos.addAll(items);
        return error;
    }

    public static class Error {
        public int code;
        public String message;

        public Error(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
