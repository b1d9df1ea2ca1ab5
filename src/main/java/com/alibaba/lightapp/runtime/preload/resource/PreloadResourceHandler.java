/*
 * Routes preload work for light apps to per-app PreloadHandler delegates kept in a map keyed by
 * app id. App id 158 is registered at construction, and others are added through register(long,
 * PreloadHandler). Every delegated call is posted to PreloadExecutor, so callers return before the
 * delegate runs. The URL entry point filters a landing-page URL by regex, builds a BizType from
 * it, remembers it per app id and re-enters the BizType entry point; stopLoadResource(long) later
 * finds that remembered BizType. The class is a lazily built singleton reached through
 * getInstance().
 */
package com.alibaba.lightapp.runtime.preload.resource;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.threadpool.Thread;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.lightapp.runtime.preload.PTrace;
import com.alibaba.lightapp.runtime.util.UriUtils;
import com.alibaba.wukong.Callback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;

import org.json.JSONObject;

import taurus.BizType;
import taurus.PerformanceMonitor;
import taurus.PreloadHandler;
import taurus.PrefHelper;

/**
 * 智能预处理资源加载入口
 *
 */
public class PreloadResourceHandler implements PreloadHandler {
    private static final String TAG = "PreloadResourceHandler";
    /**
     * 预处理线程组
     */
    private static final String THREAD_GROUP_PRELOAD_RESOURCE = "thread_group_preload_resource";

    /**
     * volatile so the double-checked locking in getInstance() never hands another thread a partly
     * constructed instance.
     */
    private static volatile PreloadResourceHandler mInstance;

    /**
     * to record preload resource executor
     */
    private final Map<Long, PreloadHandler> mPreloadResourceHandlerMap = new ConcurrentHashMap<>();

    /**
     * to record web biz type by app id
     */
    private final Map<Long, BizType> mWebBizTypeMap = new ConcurrentHashMap<>();

    /**
     * Shared by every entry point; each execute call starts a fresh thread artifact instead of
     * reusing a pool.
     */
    private final PreloadExecutor mPreloadExecutor = new PreloadExecutor();


    private PreloadResourceHandler() {
        register();
    }

    private void register() {
        mPreloadResourceHandlerMap.put(158L, new CheckInResourceHandler());
    }

    /**
     * A null handler is ignored; registering again for an app id replaces the earlier handler,
     * including the built-in one for 158.
     */
    public void register(long appId, PreloadHandler handler) {
        if (handler != null) {
            mPreloadResourceHandlerMap.put(appId, handler);
        }
    }

    public static PreloadResourceHandler getInstance() {
        if (mInstance == null) {
            synchronized (PreloadResourceHandler.class) {
                if (mInstance == null) {
                    mInstance = new PreloadResourceHandler();
                }
            }
        }
        return mInstance;
    }

    /**
     * 考勤专用，需要落地页url
     */
    public void handlePreloadMessage(final long appId, final String url) {
        if (appId != 158L) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The pattern comes from preferences when set, otherwise from the fallback below. The
        // fallback requires the landing-page address and then accepts a URL with no '#' at all, or
        // one ending in "#/" or "#/home". Pattern.matches must match the whole URL, and a
        // malformed configured pattern throws PatternSyntaxException to the caller.
        String urlConfig = PrefHelper.getString("pref_key_attend_preload_url_regex");
        if (TextUtils.isEmpty(urlConfig)) {
            // 静态表达式
            urlConfig = "(?=.*?https://attend.example/attend/index.html{1,})" +
                    ".*((^(?!.*?#).*$)|(#/$)|(#/home$))";
        }
        boolean match = Pattern.matches(urlConfig, url);
        if (!match) {
            return;
        }

        mPreloadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the caller's thread; if the parsed bundle is null, nothing is recorded
                // and no preload starts.
                Bundle data = UriUtils.parseBundleFromUri(Uri.parse(url));
                if (data != null) {
                    JSONObject content = new JSONObject();
                    try {
                        // 其他不需要，直接固定
                        content.put("bizType", 0);
                        // With a query parameter corpId=X the content becomes
                        // {"bizType":0,"corpId":"X"}; if corpId is absent, org.json drops the key
                        // because the value is null.
                        content.put("corpId", data.get("corpId"));
                        BizType bizType = new BizType(appId,content.toString());
                        // Stored before dispatch so stopLoadResource(long) can find this BizType;
                        // a later matching URL for the same app overwrites it.
                        mWebBizTypeMap.put(appId,bizType);
                        // This posts a second task, so the delegate runs two executor hops after
                        // the original call.
                        getInstance().handlePreloadMessage(bizType);
                    } catch (Exception e) {
                        PTrace.trace(TAG,"handlePreloadMessage Exception:"+ CommonUtils.getStackMsg(e));
                        PerformanceMonitor.getInstance().commitRateFail("SmartWork",
                                "attend_preload_performance", "-1", e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void handlePreloadMessage(final BizType bizType) {
        if (bizType == null) {
            PTrace.trace(TAG, "handlePreloadMessage bizType is null");
            return;
        }
        // Unknown app ids are dropped silently here, whereas handleGetResourceMessage reports them
        // to its callback.
        final PreloadHandler preloadResourceHandler = mPreloadResourceHandlerMap.get(bizType.getAppId());
        if (preloadResourceHandler == null) {
            return;
        }
        mPreloadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PTrace.trace(TAG, CommonUtils.getAppendString("handle preload msg, appId=", bizType.getAppId()));
                preloadResourceHandler.handlePreloadMessage(bizType);
            }
        });
    }

    @Override
    public void handleGetResourceMessage(final BizType bizType, Callback<Object> callback) {
        // With no callback there is nobody to report to, so the request is dropped. The two
        // failures below are reported synchronously on the caller's thread with codes "-1" and
        // "-2"; otherwise the callback is handed to the delegate on an executor thread.
        if (callback == null) {
            return;
        }
        if (bizType == null) {
            PTrace.trace(TAG, "handleGetResourceMessage bizType is null");
            callback.onException("-1", "bizType empty");
            return;
        }
        final PreloadHandler preloadResourceHandler = mPreloadResourceHandlerMap.get(bizType.getAppId());
        if (preloadResourceHandler == null) {
            callback.onException("-2","preload handler not found");
            return;
        }
        mPreloadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PTrace.trace(TAG, CommonUtils.getAppendString("handle get preload result, appId=", bizType.getAppId()));
                preloadResourceHandler.handleGetResourceMessage(bizType,callback);
            }
        });
    }


    /**
     * Does something only after handlePreloadMessage(long, String) has recorded a BizType for this
     * app id; otherwise it returns quietly.
     */
    public void stopLoadResource(long appId) {
        BizType bizType = mWebBizTypeMap.get(appId);
        if (bizType != null) {
            stopLoadResource(bizType);
        }
    }

    @Override
    public void stopLoadResource(final BizType bizType) {
        if (bizType == null) {
            PTrace.trace(TAG, "stopLoadResource bizType is null");
            return;
        }
        if (mPreloadResourceHandlerMap == null || mPreloadResourceHandlerMap.isEmpty()) {
            PTrace.trace(TAG, "stopLoadResource mPreloadResourceHandlerMap is null");
            return;
        }
        final PreloadHandler preloadResourceHandler = mPreloadResourceHandlerMap.get(bizType.getAppId());
        if (preloadResourceHandler == null) {
            return;
        }
        mPreloadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                preloadResourceHandler.stopLoadResource(bizType);
            }
        });
    }


    /**
     * 在预加载线程中执行
     *
     * @param runnable 任务
     */
    public void runInPreloadResourceExecutor(final Runnable runnable) {
        if (runnable != null) {
            mPreloadExecutor.execute(runnable);
        }
    }

    class PreloadExecutor implements Executor {
        @Override
        public void execute(Runnable command) {
            createPreloadResourceThread().start(command);
        }
    }

    /**
     * Each task gets its own thread artifact joined to one named group whose concurrency is set to
     * 1, at normal priority.
     */
    private Thread createPreloadResourceThread() {
        final Thread thread = (Thread) Doraemon.getArtifact("THREAD");
        thread.addThread2Group(THREAD_GROUP_PRELOAD_RESOURCE);
        thread.setGroupConcurrents(1);
        thread.setPriority(Priority.NORMAL);
        return thread;
    }


}
