// Stand-in for the template renderer's render outcome: the errors met, in order.
package taurus;

import java.util.ArrayList;
import java.util.List;

public class DXRenderResult {
    public List<Error> items = new ArrayList<>();

    public static class Error {
        public int code;
        public String message;

        public Error(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
