package taurus;

import java.util.List;

/** Why rendering a widget went wrong: its kind and each error met. */
public class RenderError {
    public String errorType;
    public List<ErrorInfo> errorInfos;

    /** One error met while rendering. */
    public static class ErrorInfo {
        public String code;
        public String message;
    }
}
