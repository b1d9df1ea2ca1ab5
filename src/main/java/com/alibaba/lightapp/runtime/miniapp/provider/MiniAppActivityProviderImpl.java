/*
 * Decides which activity class launches a mini app when the H5 container asks to start one. A
 * missing app id opens an error web page instead. With an asyncIndex and the merge-config feature
 * on, page parameters are fetched asynchronously, merged with the app config and delivered again
 * under the same index before launch; otherwise the intent's own mainTask flag decides. A mainTask
 * launch goes to the internal activity. Every other launch goes through handleActivityLaunch,
 * which picks an unused activity class from the task manager's set, or reuses one when the
 * running-task limit is reached.
 */
package com.alibaba.lightapp.runtime.miniapp.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.lightapp.runtime.feature.RuntimeFeatureManager;
import com.alibaba.lightapp.runtime.miniapp.MiniAppTaskManager;
import com.alibaba.lightapp.runtime.miniapp.activity.MiniAppInternalActivity;
import com.alibaba.lightapp.runtime.miniapp.activity.MiniappActivity1;
import com.alibaba.lightapp.runtime.miniapp.model.MiniAppTaskModel;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.miniapp.util.ErrorPageUtil;
import com.alibaba.lightapp.runtime.miniapp.util.MiniAppUtil;
import com.alibaba.lightapp.runtime.monitor.RuntimeStatistics;
import com.alibaba.lightapp.runtime.nav.RuntimeNavigatorUtil;
import com.alibaba.lightapp.runtime.task.MultiTaskManager;
import com.alipay.mobile.nebula.provider.H5ActivityProvider;
import com.alipay.mobile.nebulacore.data.H5ParamHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 实现h5容器的Activity启动代理。
 *
 *
 */
public class MiniAppActivityProviderImpl implements H5ActivityProvider {
    private static final String TAG = "MiniAppActivityProviderImpl";

    @Override
    public void handlerStartActivity(final Context context, final Intent intent) {
        if (context == null || intent == null) {
            MiniLogger.traceTask(TAG, "handlerStartActivity", "context null or intent null");
            return;
        }

        // Set on the intent before the id check, so every route that launches this intent carries
        // it.
        intent.putExtra("needAnimInTiny", false);
        final String miniAppId = intent.getStringExtra("appId");
        if (TextUtils.isEmpty(miniAppId)) {
            MiniLogger.traceTask(TAG, "handlerStartActivity", "miniAppId null");
            Bundle params = new Bundle();
            // Uses the top mini app activity as host for the error page, and the given context
            // when there is none.
            params.putString("url", ErrorPageUtil.getMiniAppNotOpenUrl());
            Activity activity = MiniAppTaskManager.getInstance().getTopActivity();
            if (activity != null) {
                RuntimeNavigatorUtil.openWebPage(activity, params);
            } else {
                RuntimeNavigatorUtil.openWebPage(context, params);
            }
            return;
        }

        String asyncIndex = intent.getStringExtra("asyncIndex");
        // 开关打开时，异步获取页面参数并合并应用配置，否则直接启动
        if (!TextUtils.isEmpty(asyncIndex) && RuntimeFeatureManager.getInstance().isFeatureOpen("hybrid_enable_merge_app_config", true)) {
            final String finalAsyncIndex = asyncIndex;
            // The launch happens inside this callback, so on this route handlerStartActivity
            // returns before any activity starts.
            H5ParamHolder.retrievePageParam(asyncIndex, new H5ParamHolder.PageParamListener() {
                @Override
                public void onPageParam(Bundle bundle) {
                    // The merged bundle is registered and delivered under the original index
                    // before the launch below.
                    Bundle mergedBundle = MiniAppUtil.mergeAppConfigInfo(bundle);
                    H5ParamHolder.addPageParam(finalAsyncIndex);
                    H5ParamHolder.deliveryPageParam(finalAsyncIndex, mergedBundle);
                    boolean mainTask = false;
                    // A null merged bundle is treated as not mainTask.
                    if (mergedBundle != null) {
                        mainTask = mergedBundle.getBoolean("mainTask", false);
                    }
                    if (mainTask) {
                        // 走miniAppInternal流程
                        RuntimeStatistics.commitMiniAppContainerType(miniAppId, "mainTask");
                        MiniAppUtil.doStartActivity(intent, context, MiniAppInternalActivity.class, false);
                    } else {
                        handleActivityLaunch(intent, context);
                    }
                }
            });
        } else {
            // Without the asynchronous route, mainTask is read straight from the intent extras.
            if (intent.getBooleanExtra("mainTask", false)) {
                // 走miniAppInternal流程
                MiniAppUtil.doStartActivity(intent, context, MiniAppInternalActivity.class, false);
                RuntimeStatistics.commitMiniAppContainerType(miniAppId, "mainTask");
                return;
            }
            handleActivityLaunch(intent, context);
        }
    }

    /**
     * 根据运行中的小程序任务选择要启动的Activity并启动。
     *
     * @param intent    要启动的intent
     * @param context   上下文
     */
    private void handleActivityLaunch(Intent intent, Context context) {
        Class<?> st = null;
        // 根据运行中的小程序任务进行判断
        List<MiniAppTaskModel> taskInfo = MiniAppTaskManager.getInstance().getRunningMiniAppTaskInfo(context);
        // 运行中的任务数已达上限
        if (taskInfo != null && taskInfo.size() >= MiniAppTaskManager.getInstance().getMaxMiniAppActivities()) {
            MiniAppTaskModel oldestTaskModel = MiniAppTaskManager.getInstance().getOldestTaskModel(taskInfo);
            if (oldestTaskModel != null) {
                // 复用最老任务的Activity，并结束该任务
                String baseActivityName = oldestTaskModel.getBaseActivityName();
                // The new launch reuses the oldest task's activity class, and that task's existing
                // activity is finished through the multi-task manager first.
                st = MiniAppTaskManager.getInstance().getClassByName(baseActivityName);
                MiniLogger.traceTask(TAG, "handlerStartActivity", "oldestTaskModel not null & startActivity Name=" + st);
                Activity activity = oldestTaskModel.getBaseActivity();
                if (activity != null) {
                    MiniLogger.traceTask(TAG, "handlerStartActivity", "finishAndRemove oldTask");
                    MultiTaskManager.handleMultiTaskFinish(activity);
                }
            } else {
                // taskInfo is non-null on this path, because the size check above passed.
                MiniLogger.traceTask(TAG, "oldestTaskModel is null");
                String startActivityName = null;
                Activity topActivity = MiniAppTaskManager.getInstance().getTopActivity();
                // A task whose base activity class matches the top activity is remembered. Every
                // other task whose activity and component are known is finished.
                for (MiniAppTaskModel model : taskInfo) {
                    if (model != null) {
                        Activity activity = model.getBaseActivity();
                        if (activity != null && topActivity != null && topActivity.getComponentName() != null && activity.getComponentName() != null) {
                            if (TextUtils.equals(topActivity.getComponentName().getClassName(), activity.getComponentName().getClassName())) {
                                startActivityName = topActivity.getComponentName().getClassName();
                            } else {
                                // 结束与栈顶不一致的任务
                                activity.finish();
                            }
                        }
                    }
                }
                if (TextUtils.isEmpty(startActivityName)) {
                    // 栈顶不在运行任务中时启动MiniappActivity1
                    st = MiniappActivity1.class;
                } else {
                    // Picks the first registered class whose name differs from the top activity's,
                    // in the set's iteration order.
                    Set<String> miniAppActivities = MiniAppTaskManager.getInstance().getMiniAppActivities();
                    if (miniAppActivities != null && !miniAppActivities.isEmpty()) {
                        Iterator<String> stringIterator = miniAppActivities.iterator();
                        while (stringIterator.hasNext()) {
                            String pageNames = stringIterator.next();
                            if (!TextUtils.equals(startActivityName, pageNames)) {
                                // 选取与栈顶不同的Activity
                                st = MiniAppTaskManager.getInstance().getClassByName(pageNames);
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            // 未达上限时选取未被占用的Activity
            List<String> allMiniActivities = new ArrayList<>();
            // Starts from every registered activity class and removes those already used as task
            // bases; for example, with three registered classes and one in use, the first of the
            // other two in iteration order is chosen.
            allMiniActivities.addAll(MiniAppTaskManager.getInstance().getMiniAppActivities());
            // A null task list counts as no running tasks.
            for (MiniAppTaskModel model : taskInfo != null ? taskInfo : new ArrayList<MiniAppTaskModel>()) {
                if (allMiniActivities.contains(model.getBaseActivityName())) {
                    allMiniActivities.remove(model.getBaseActivityName());
                }
            }
            if (allMiniActivities.size() > 0) {
                String classname = allMiniActivities.get(0);
                st =
                        MiniAppTaskManager.getInstance().getClassByName(classname);
            } else {
                MiniLogger.traceTask(TAG, "allMiniActivities size <= 0");
                // Fallback when every registered class is already in use.
                st = MiniappActivity1.class;
            }
            MiniLogger.traceTask(TAG, "handlerStartActivity", "new Activity & startActivity Name=" + st);
        }
        // 用传进来的intent拉起Activity
        MiniAppUtil.doStartActivity(intent, context, st, true);
    }


}
