/*
 * Takes over the "popTo" bridge action when it comes from a MiniAppMainComponentActivity, and
 * closes the pages above a target page in the current session's page stack. interceptEvent records
 * the app id and session from the event's page and sets mHandleBySelf, which handleEvent then
 * consults; these fields persist between events, so the session used is the one from the last
 * intercepted popTo. doPopTo picks the target from "index", else an exact "url", else a regex
 * "urlPattern", with Integer.MAX_VALUE meaning not found. doPopWindow normalises the index, stores
 * any "data" in the session data under h5_session_pop_param, and sends close events to the pages
 * above the target, topmost first.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.MiniappInstance;
import com.alibaba.lightapp.runtime.miniapp.activity.MiniAppMainComponentActivity;
import com.alibaba.lightapp.runtime.miniapp.manager.MiniAppInstanceManager;
import com.alibaba.lightapp.runtime.miniapp.manager.MiniAppSessionTabManager;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5PatternHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.Nebula;
import com.alipay.mobile.nebulacore.core.H5PageImpl;
import com.alipay.mobile.nebulacore.core.H5SessionImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MiniAppSessionPlugin extends H5SimplePlugin {
    private static final String TAG                = "MiniAppSessionPlugin";

    private H5SessionImpl       mH5Session;
    private String              mAppId;

    /**
     * 标识此事件由当前Plugin处理
     */
    private boolean             mHandleBySelf      = false;

    @Override
    public void onInitialize(H5CoreNode node) {
        super.onInitialize(node);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction("popTo");
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        Activity activity = event.getActivity();
        String action = event.getAction();
        if (activity instanceof MiniAppMainComponentActivity) {
            if (TextUtils.equals("popTo", action)) {
                // Kept for doPopWindow, which uses it to find this app's tab manager.
                mAppId = H5Utils.getString(event.getH5page().getParams(), "appId");
                mHandleBySelf = true;
                // 获取H5Session实例
                H5Session h5Session = event.getH5page().getSession();
                // If the session is not an H5SessionImpl, mH5Session keeps its previous value
                // (null on first use), and the index lookups then find nothing.
                if (h5Session instanceof H5SessionImpl) {
                    mH5Session = (H5SessionImpl) h5Session;
                }
            } else {
                mHandleBySelf = false;
            }
        } else {
            mHandleBySelf = false;
        }

        if (mHandleBySelf) {
            // The action is carried out during interception, and its result is returned directly.
            return handleEvent(event, context);
        }

        return super.interceptEvent(event, context);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        // While the flag is set, any action returns true, but only popTo does any work.
        if (mHandleBySelf) {
            if (TextUtils.equals(action, "popTo")) {
                popTo(event, context);
            }
            return true;
        }
        return super.handleEvent(event, context);
    }

    /**
     * 根据url或者index关闭页面
     * @param event
     * @param context
     */
    private void popTo(final H5Event event, final H5BridgeContext context) {
        // false means no target could be found or the index was out of range; the page then gets
        // error 10.
        boolean ret = doPopTo(event);
        if (!ret) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("error", 10); // 参数错误
            context.sendBridgeResult(jsonObject);
        }
    }

    private boolean doPopTo(H5Event event) {
        JSONObject param = event.getParam();
        // Integer.MAX_VALUE marks "no target yet"; each later source is tried only while the index
        // still holds it.
        int index = Integer.MAX_VALUE;
        if (param != null && param.containsKey("index")) {
            // An explicit index takes priority over url and urlPattern. A negative value counts
            // down from the top of the stack (see doPopWindow).
            index = H5Utils.getInt(param, "index", Integer.MAX_VALUE);
        }

        if (index == Integer.MAX_VALUE) {
            String url = H5Utils.getString(param, "url", null);
            index = getUrlIndex(url, false);
        }

        if (index == Integer.MAX_VALUE) {
            String urlPattern = H5Utils.getString(param, "urlPattern", null);
            index = getUrlIndex(urlPattern, true);
        }

        if (index == Integer.MAX_VALUE) {
            H5Log.e(TAG, "can't find page index");
            return false;
        }

        // doPopWindow returns true when it rejects the index and false after it has sent the close
        // events, so negating it yields success.
        return !doPopWindow(param, index, false, false);
    }

    /**
     * 根据url计算出该页面在堆栈中的位置
     * @param url
     * @param isPattern
     * @return
     */
    private int getUrlIndex(String url, boolean isPattern) {
        int index = Integer.MAX_VALUE;

        if (mH5Session == null) {
            return index;
        }

        Stack<H5Page> stack = mH5Session.getPages();
        if (stack == null) {
            return index;
        }

        // Prerendered pages are filtered out here and in doPopWindow alike, so an index found here
        // points to the same page there.
        stack = Nebula.getSessionPagesWithOutPrerender(stack);

        if (!TextUtils.isEmpty(url) && stack != null && !stack.isEmpty()) {
            int len = stack.size();
            // Scans from index 0 upward and stops at the first match, so when several pages match,
            // the lowest position wins.
            for (int i = 0; i <= len - 1; i++) {
                H5Page h5Page = stack.get(i);
                String pageUrl = h5Page.getUrl();
                if (TextUtils.isEmpty(pageUrl)) {
                    continue;
                }

                boolean matched = false;
                if (!isPattern) { // 完全匹配
                    matched = url.equals(pageUrl);
                } else { // 正则匹配
                    // The pattern is compiled again for each page; if compile returns null, that
                    // page does not match. find() accepts a match anywhere in the URL, not only
                    // one covering the whole URL.
                    Pattern pattern = H5PatternHelper.compile(url);
                    if (pattern != null) {
                        Matcher matcher = pattern.matcher(pageUrl);
                        matched = matcher.find();
                    }
                }
                if (matched) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    private boolean doPopWindow(JSONObject param, int index, boolean checkOnly, boolean isTab) {
        if (mH5Session == null) {
            return false;
        }
        Stack<H5Page> stack = mH5Session.getPages();
        if (stack == null) {
            return false;
        }

        stack = Nebula.getSessionPagesWithOutPrerender(stack);
        int len = stack.size();

        // With 4 pages and checkOnly false, -1 becomes -1 + 3 = 2, which closes only page 3; -2
        // becomes 1, which closes pages 2 and 3.
        if (index < 0) {
            index += len - (checkOnly ? 2 : 1);
        }

        // Valid targets are 0 through len - 2, since targeting the top page would close nothing.
        // When the index is out of range, the top page may be kept alive, and true tells doPopTo
        // that nothing was closed.
        if (index < 0 || index >= len - 1) {
            H5Log.e(TAG, "invalid page index");
            H5Page topPage = stack.peek();
            if (topPage != null && topPage.getContext() != null
                    && topPage.getContext().getContext() != null) {
                Activity activity = (Activity) topPage.getContext().getContext();
                if (Nebula.needPageKeepAlive(topPage, activity)) {
                    Nebula.doKeepAlive(activity, topPage.getParams());
                }
            }
            return true;
        }

        String data = null;
        // When "data" is absent, the default new Object() matches none of the branches, so data
        // stays null and nothing is stored. A BigDecimal goes through double, so 1.50 becomes
        // "1.5".
        Object obj = H5Utils.getValue(param, "data", new Object());
        if (obj != null) {
            try {
                if (obj instanceof JSONObject) {
                    data = ((JSONObject) obj).toJSONString();
                } else if (obj instanceof JSONArray) {
                    data = ((JSONArray) obj).toJSONString();
                } else if (obj instanceof String) {
                    data = (String) obj;
                } else if (obj instanceof Boolean) {
                    data = String.valueOf((Boolean) obj);
                } else if (obj instanceof Double) {
                    data = String.valueOf((Double) obj);
                } else if (obj instanceof Long) {
                    data = String.valueOf((Long) obj);
                } else if (obj instanceof BigDecimal) {
                    data = String.valueOf(((BigDecimal) obj).doubleValue());
                } else if (obj instanceof Integer) {
                    data = String.valueOf((Integer) obj);
                }
            } catch (Throwable throwable) {
                H5Log.e(TAG, "catch exception ", throwable);
            }
        }

        if (!TextUtils.isEmpty(data)) {
            // Stored only when non-empty, so a missing or empty "data" leaves any earlier value
            // untouched.
            mH5Session.getData().set("h5_session_pop_param", data);
        }

        // len now holds the last index to close: with 4 pages and checkOnly false it becomes 3.
        len -= (checkOnly ? 2 : 1);
        List<H5PageImpl> destroyPages = new ArrayList<H5PageImpl>();
        if (!isTab) {
            MiniAppInstanceManager managerInstance = MiniAppInstanceManager.getInstance();
            MiniappInstance miniAppInstance = managerInstance.getMiniAppInstance(mAppId);
            if (miniAppInstance != null) {
                MiniAppSessionTabManager tabManager = miniAppInstance.getSessionTabManager();
                if (tabManager != null) {
                    int tabCount = tabManager.countTabPageInstances();
                    // A target inside the first tabCount positions is raised to tabCount - 1: with
                    // 3 tab pages and index 0, index becomes 2, so positions 0 to 2 are never
                    // closed.
                    if (tabCount > 0 && index + 1 <= tabCount) {
                        index = tabCount - 1;
                    }
                }
            }
        } else { // 关闭tab中的H5Page
            // In tab mode, index -1 and len = size - 2 select every page except the topmost one.
            len = stack.size() - 2;
            index = -1;
        }

        // Collects the pages from just above the target up to len, in stack order.
        for (int i=index+1; i<=len;i++) {
            destroyPages.add((H5PageImpl) stack.get(i));
        }

        // close pages
        for (int i = destroyPages.size() - 1; i >= 0; i--) {
            H5PageImpl h5page = destroyPages.get(i);
            if (!isTab) {
                h5page.sendEvent("h5PageClose", null);
            } else {
                // Pages whose fragmentType is "subtab" get the tab-specific close event; pages
                // without the key default to "normal".
                String framentType = H5Utils.getString(h5page.getParams(), "fragmentType", "normal");
                if (TextUtils.equals("subtab", framentType)) {
                    h5page.sendEvent("h5PageClose_tab", null);
                } else {
                    h5page.sendEvent("h5PageClose", null);
                }
            }
        }

        return false;
    }
}
