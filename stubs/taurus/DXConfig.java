// Stand-in for the template renderer's set-up: parsers, widget nodes and the app's adapters.
package taurus;

public class DXConfig {
    public final boolean debugMode;
    public final DXLongMap<DXDataParser> parsers;
    public final DXLongMap<DXWidgetNodeBuilder> widgets;
    public final IDXWebImageInterface webImageAdapter;
    public final IDXDownloader downloader;
    public final IDXAppMonitor appMonitor;
    public final IDXRemoteDebugLog remoteDebugLog;

    private DXConfig(Builder b) {
        debugMode = b.debugMode;
        parsers = b.parsers == null ? new DXLongMap<DXDataParser>() : b.parsers;
        widgets = b.widgets == null ? new DXLongMap<DXWidgetNodeBuilder>() : b.widgets;
        webImageAdapter = b.webImageAdapter;
        downloader = b.downloader;
        appMonitor = b.appMonitor;
        remoteDebugLog = b.remoteDebugLog;
    }

    public interface IDXWebImageInterface {
        /** Shows the image at url in the view. */
        void setImage(android.widget.ImageView view, String url);
    }

    public interface IDXDownloader {
        /** The bytes at url, or null when they can't be had. */
        byte[] download(String url);
    }

    public interface IDXAppMonitor {
        void alarm(String module, String point, boolean success, String code, String msg);
    }

    public interface IDXRemoteDebugLog {
        void log(String tag, String msg);
    }

    public static class Builder {
        private boolean debugMode;
        private DXLongMap<DXDataParser> parsers;
        private DXLongMap<DXWidgetNodeBuilder> widgets;
        private IDXWebImageInterface webImageAdapter;
        private IDXDownloader downloader;
        private IDXAppMonitor appMonitor;
        private IDXRemoteDebugLog remoteDebugLog;

        public Builder debugMode(boolean v) { debugMode = v; return this; }
        public Builder parsers(DXLongMap<DXDataParser> v) { parsers = v; return this; }
        public Builder widgets(DXLongMap<DXWidgetNodeBuilder> v) { widgets = v; return this; }
        public Builder webImageAdapter(IDXWebImageInterface v) { webImageAdapter = v; return this; }
        public Builder downloader(IDXDownloader v) { downloader = v; return this; }
        public Builder appMonitor(IDXAppMonitor v) { appMonitor = v; return this; }
        public Builder remoteDebugLog(IDXRemoteDebugLog v) { remoteDebugLog = v; return this; }

        public DXConfig build() {
            return new DXConfig(this);
        }
    }
}
