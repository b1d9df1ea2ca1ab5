// Stand-in for the template renderer: keeps templates fetched through the app's downloader and renders its own JSON template format into views.
package taurus;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A template is a JSON node: {"type": "text"|"image"|"linear"|"frame"|custom, "text", "src",
 * "textColor", "textSize", "orientation", "onTap": {"event", "args": [...]}, "children": [...]}.
 * A string value "${a.b}" reads the render data at that path; "@name(x, y)" calls the parser
 * registered under DXHashUtil.hash(name) with the arguments resolved the same way. A custom type is
 * looked up among the widget nodes by DXHashUtil.hash(type).
 */
public class DXEngine {
    private static volatile DXConfig sConfig;
    /** Fetched templates by name, shared by all engines, as the renderer's own cache is. */
    private static final Map<String, DXTemplateItem> TEMPLATES = new ConcurrentHashMap<>();
    private static final Map<String, JSONObject> CONTENTS = new ConcurrentHashMap<>();

    public interface EventHandler {
        void handleEvent(String name, DXEvent event, Object[] args, DXRuntimeContext context);
    }

    public interface DownloadListener {
        void onDownloadFinished(List<DXTemplateItem> finished, List<DXTemplateItem> failed);
    }

    private final String bizType;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<DownloadListener> downloadListeners = new CopyOnWriteArrayList<>();
    private volatile EventHandler eventHandler;

    public static void init(Context context, DXConfig config) {
        sConfig = config;
    }

    /** The set-up given to init; null before it. */
    public static DXConfig getConfig() {
        return sConfig;
    }

    public DXEngine(String bizType) {
        this.bizType = bizType;
    }

    public void setEventHandler(EventHandler handler) {
        eventHandler = handler;
    }

    public void addDownloadListener(DownloadListener l) {
        downloadListeners.add(l);
    }

    /** The fetched template of the item's name, or null when none was fetched yet. */
    public DXTemplateItem getTemplate(DXTemplateItem item) {
        return item == null || item.name == null ? null : TEMPLATES.get(item.name);
    }

    /** Fetches each item's url through the app's downloader, off the main thread; listeners hear on the main thread. */
    public void downloadTemplates(final List<DXTemplateItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        final List<DXTemplateItem> copy = new ArrayList<>(items);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<DXTemplateItem> finished = new ArrayList<>();
                final List<DXTemplateItem> failed = new ArrayList<>();
                DXConfig config = sConfig;
                for (DXTemplateItem item : copy) {
                    byte[] bytes = config == null || config.downloader == null ? null : config.downloader.download(item.url);
                    JSONObject content = null;
                    try {
                        content = bytes == null ? null : JSON.parseObject(new String(bytes, StandardCharsets.UTF_8));
                    } catch (Exception ignored) {
                    }
                    if (content == null) {
                        failed.add(item);
                    } else {
                        CONTENTS.put(item.name, content);
                        TEMPLATES.put(item.name, item);
                        finished.add(item);
                    }
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        for (DownloadListener l : downloadListeners) {
                            l.onDownloadFinished(finished, failed);
                        }
                    }
                });
            }
        }, "dx-download-" + bizType).start();
    }

    /** A root view for the fetched template; its view is null when the template was never fetched. */
    public DXRenderResult createView(Context context, DXTemplateItem item) {
        DXRenderResult result = new DXRenderResult();
        if (item != null && CONTENTS.containsKey(item.name)) {
            DXRootView root = new DXRootView(context);
            root.template = item;
            result.view = root;
        } else {
            result.items.add(new DXRenderResult.Error(1, "template not fetched"));
        }
        return result;
    }

    /** Renders the root view's template with the data, replacing what it showed. */
    public DXRenderResult renderView(DXRootView root, JSONObject data) {
        DXRenderResult result = new DXRenderResult();
        if (root == null || root.template == null) {
            result.items.add(new DXRenderResult.Error(2, "no root view"));
            return result;
        }
        JSONObject content = CONTENTS.get(root.template.name);
        root.removeAllViews();
        DXRuntimeContext ctx = new DXRuntimeContext(this, root, data == null ? new JSONObject() : data);
        if (content != null) {
            View v = build(root.getContext(), content, ctx, result);
            if (v != null) {
                root.addView(v);
            }
        }
        result.view = root;
        return result;
    }

    void postEvent(String name, DXEvent event, Object[] args, DXRuntimeContext ctx) {
        EventHandler h = eventHandler;
        if (h != null) {
            h.handleEvent(name, event, args, ctx);
        }
    }

    private View build(Context context, JSONObject node, final DXRuntimeContext ctx, DXRenderResult result) {
        String type = node.getString("type");
        View view;
        JSONObject attrs = new JSONObject();
        for (String key : node.keySet()) {
            if (!"children".equals(key) && !"onTap".equals(key)) {
                attrs.put(key, resolve(node.get(key), ctx, result));
            }
        }
        if ("text".equals(type)) {
            TextView tv = new TextView(context);
            Object text = attrs.get("text");
            tv.setText(text == null ? "" : String.valueOf(text));
            if (attrs.getString("textColor") != null) {
                try {
                    tv.setTextColor(Color.parseColor(attrs.getString("textColor")));
                } catch (IllegalArgumentException e) {
                    result.items.add(new DXRenderResult.Error(3, "bad colour " + attrs.getString("textColor")));
                }
            }
            if (attrs.get("textSize") != null) {
                tv.setTextSize(Float.parseFloat(String.valueOf(attrs.get("textSize"))));
            }
            view = tv;
        } else if ("image".equals(type)) {
            ImageView iv = new ImageView(context);
            DXConfig config = sConfig;
            if (config != null && config.webImageAdapter != null) {
                config.webImageAdapter.setImage(iv, attrs.getString("src"));
            }
            view = iv;
        } else if ("linear".equals(type) || "frame".equals(type)) {
            ViewGroup group;
            if ("linear".equals(type)) {
                LinearLayout ll = new LinearLayout(context);
                ll.setOrientation("horizontal".equals(attrs.getString("orientation")) ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                group = ll;
            } else {
                group = new FrameLayout(context);
            }
            JSONArray children = node.getJSONArray("children");
            if (children != null) {
                for (int i = 0; i < children.size(); i++) {
                    View child = build(context, children.getJSONObject(i), ctx, result);
                    if (child != null) {
                        group.addView(child);
                    }
                }
            }
            view = group;
        } else {
            DXConfig config = sConfig;
            DXWidgetNodeBuilder builder = config == null || type == null ? null : config.widgets.get(DXHashUtil.hash(type));
            DXWidgetNode widgetNode = builder == null ? null : builder.build(null);
            if (widgetNode == null) {
                result.items.add(new DXRenderResult.Error(4, "unknown node type " + type));
                return null;
            }
            view = widgetNode.onCreateView(context);
            widgetNode.onRenderView(view, attrs);
        }
        final JSONObject onTap = node.getJSONObject("onTap");
        if (onTap != null && !TextUtils.isEmpty(onTap.getString("event"))) {
            JSONArray rawArgs = onTap.getJSONArray("args");
            final Object[] args = new Object[rawArgs == null ? 0 : rawArgs.size()];
            for (int i = 0; i < args.length; i++) {
                args[i] = resolve(rawArgs.get(i), ctx, result);
            }
            final String event = onTap.getString("event");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postEvent(event, new DXEvent(event, ctx.getData()), args, ctx);
                }
            });
        }
        return view;
    }

    private Object resolve(Object raw, DXRuntimeContext ctx, DXRenderResult result) {
        if (!(raw instanceof String)) {
            return raw;
        }
        String s = ((String) raw).trim();
        if (s.startsWith("${") && s.endsWith("}")) {
            return path(ctx.getData(), s.substring(2, s.length() - 1).trim());
        }
        if (s.startsWith("@") && s.endsWith(")") && s.indexOf('(') > 1) {
            String name = s.substring(1, s.indexOf('('));
            String inner = s.substring(s.indexOf('(') + 1, s.length() - 1);
            DXConfig config = sConfig;
            DXDataParser parser = config == null ? null : config.parsers.get(DXHashUtil.hash(name));
            if (parser == null) {
                result.items.add(new DXRenderResult.Error(5, "unknown parser " + name));
                return null;
            }
            List<Object> args = new ArrayList<>();
            if (!inner.trim().isEmpty()) {
                for (String part : inner.split(",")) {
                    String p = part.trim();
                    if (p.length() > 1 && p.startsWith("'") && p.endsWith("'")) {
                        args.add(p.substring(1, p.length() - 1));
                    } else {
                        args.add(resolve(p, ctx, result));
                    }
                }
            }
            try {
                return parser.evalWithArgs(args.toArray(), ctx);
            } catch (RuntimeException e) {
                result.items.add(new DXRenderResult.Error(6, name + ": " + e.getMessage()));
                return null;
            }
        }
        return raw;
    }

    private static Object path(JSONObject data, String path) {
        Object cur = data;
        for (String key : path.split("\\.")) {
            if (!(cur instanceof JSONObject)) {
                return null;
            }
            cur = ((JSONObject) cur).get(key);
        }
        return cur;
    }
}
