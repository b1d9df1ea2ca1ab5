/*
 * Runs as a started Android service that routes each incoming intent by its action to a handler
 * object, runs task commands and stored auto-try tasks, and keeps an access-token refresh alarm
 * going. Handler classes are registered statically by action, then instantiated by reflection once
 * per service instance, in onCreate or at registration time if the service is already running.
 * Task commands arrive as Parcelable extras and are keyed by a business id. They stay in two maps
 * while running, and CommandTaskListener drops them when they finish, fail or are cancelled.
 * Connectivity broadcasts that report a connection restart the default account's stored auto-try
 * tasks.
 */
package com.alibaba.alimei.framework;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.alimei.framework.account.AccountApi;
import com.alibaba.alimei.framework.db.AutoTryTaskDatasource;
import com.alibaba.alimei.framework.exception.AlimeiSdkException;
import com.alibaba.alimei.framework.model.UserAccountModel;
import com.alibaba.alimei.framework.task.AbsTask;
import com.alibaba.alimei.framework.task.AbstractTaskCommand;
import com.alibaba.alimei.framework.task.AutoTryTask;
import com.alibaba.alimei.framework.task.AutoTryTaskPolicy;
import com.alibaba.alimei.framework.task.TaskExecutor;
import com.alibaba.alimei.framework.task.TaskListener;
import com.alibaba.alimei.framework.utils.AlarmUtils;
import com.alibaba.alimei.framework.utils.CMailLogger;
import com.alibaba.alimei.framework.utils.FrameworkUtility;
import com.alibaba.alimei.framework.utils.SDKLogger;
import com.alibaba.alimei.framework.utils.StringUtil;
import com.alibaba.alimei.sdk.threadpool.AlimeiThread;
import com.alibaba.alimei.sdk.threadpool.AlimeiThreadFactory;
import com.alibaba.alimei.sdk.threadpool.ThreadPriority;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 需要在后台长期运行的事情放在此service，通过调用startService接口分发处理。
 * <p/>
 * 该服务为统一服务，需要保证在该服务上堵塞的工作尽量减少，简单工作尽量放在本线程中执行，明显耗时的工作尽量通过自定义IntentService来进行处理
 */
public class AlimeiService extends Service {

    /**
     * Time of the last token-refresh attempt in epoch ms. It is static, so the one-hour gate
     * outlasts a destroyed and recreated service in the same process. The initial -1 lets the
     * first check pass, since any current time minus -1 is at least ONE_HOUR.
     */
    private static long sPreviousTime = -1;

    /** 注册Service的Intent action handler */
    private static HashMap<Class<? extends ServiceIntentHandler>, HandlerPair> sHandlerMap =
        new HashMap<Class<? extends ServiceIntentHandler>, HandlerPair>();

    /** 注册的Service的Intent 真实的intent handler */
    private HashMap<Class<? extends ServiceIntentHandler>, ServiceIntentHandler> sIntentHandlerClassMap;

    /**
     * Action-to-handler routing table read by onStartCommand, seeded in onCreate with the two
     * task-command actions. If two classes register the same action, the class initialized last
     * wins, because put overwrites.
     */
    private HashMap<String, ServiceIntentHandler> mIntentHandler = null;

    /** 执行的后台指令 */
    private HashMap<String, AbstractTaskCommand> executingCommandMaps = new HashMap<String, AbstractTaskCommand>();

    /**
     * Running tasks by key, for both task commands and auto-try tasks; auto-try tasks go only
     * here, not into executingCommandMaps. Both maps are read and written under the
     * mStakCommandHanlder lock.
     */
    private HashMap<String, AbsTask> executingCommandTaskMaps = new HashMap<String, AbsTask>();

    /**
     * Set in onCreate and cleared in onDestroy; registerServiceIntentHandler uses it to tell
     * whether a live service needs the new handler right away.
     */
    static AlimeiService sInstance;

    /**
     * Outcome codes passed from CommandTaskListener to handleAutoTryTask.
     */
    private static final int FAILURE = 3;

    private static final int CANCEL = 4;

    private static final int SUCCESS = 2;

    /**
     * 3,600,000 ms. It is both the minimum gap between token refreshes and the delay used to
     * re-arm the watch alarm.
     */
    private static final long ONE_HOUR = 1000 * 60 * 60;

    /**
     * 1000 * 60 * 20 = 1,200,000 ms, passed to refreshAllAccountToken as its first argument.
     */
    private static final long HALF_HOUR = 1000 * 60 * 20;

    /**
     * Action of the alarm PendingIntent. onStartCommand intercepts it before the handler table
     * lookup, so it needs no registered handler.
     */
    private static final String CHECK_REFRESH_WATCH_ACTION = "_com.alibaba.alimei.accesstoken.watch.ACTION";

    /** 后台指令相关action */
    private static final String ACTION_EXECUTE_TASK_COMMAND = "com.alibaba.alimei.ACTION_EXECUTE_TASK_COMMAND";

    private static final String ACTION_CANCEL_TASK_COMMAND = "com.alibaba.alimei.ACTION_CANCEL_TASK_COMMAND";

    private static final String KEY_TASK_COMMAND = "key_taskcmmd";

    private static final String KEY_TASK_COMMAND_UUID = "key_taskcmmd_uuid";

    /** 内部实现的处理指令的服务，统一封装继承自后台服务的命令 */
    private ServiceIntentHandler mStakCommandHanlder = new ServiceIntentHandler() {

        @Override
        public boolean runningInBackgroundThread() {
            // Returning false makes onStartCommand run handleIntent on a new thread from
            // getServiceThread rather than on the calling thread.
            return false;
        }

        // Synchronized on this handler object, the same lock used by removeExecuteTaskByCommandKey
        // and the auto-try loop, so checking a key and recording it in the maps happen as one
        // step.
        @Override
        public synchronized void handleIntent(Context context, String action, Intent intent) {
            if (ACTION_EXECUTE_TASK_COMMAND.equals(action)) {
                Parcelable t = intent.getParcelableExtra(KEY_TASK_COMMAND);
                // A missing extra, or a Parcelable of any other type, is logged and dropped.
                if (t == null || !(t instanceof AbstractTaskCommand)) {
                    CMailLogger.e("handle intent failed for parcelable is not abstractTaskCommand");
                    return;
                }

                AbstractTaskCommand command = (AbstractTaskCommand) t;

                // The business id is the dedupe key: while a command or auto-try task with the
                // same id is tracked in either map, a second request is ignored rather than
                // queued.
                String bizUUID = command.genBizUUID(sInstance);
                if (AlimeiService.this.hasTaskInExecuting(bizUUID)) {
                    if (SDKLogger.isWarnEnabled()) {
                        CMailLogger.i("command key " + bizUUID + " is executing, ignore the same handle command");
                    }
                    return;
                }

                if (SDKLogger.isWarnEnabled()) {
                    CMailLogger.i("handle command with " + bizUUID);
                }
                AbsTask task = command.buildCommandTask(getApplicationContext());
                // Both entries are recorded before the task starts, so a repeat intent arriving
                // meanwhile is rejected; the listener removes them by the same key when the task
                // ends.
                executingCommandMaps.put(bizUUID, command);
                executingCommandTaskMaps.put(bizUUID, task);
                TaskExecutor.getSyncTaskExecutor().startSyncTask(task,
                    new CommandTaskListener(bizUUID));
            } else if (ACTION_CANCEL_TASK_COMMAND.equals(action)) {
                String commandBizUUID = intent.getStringExtra(KEY_TASK_COMMAND_UUID);
                if (TextUtils.isEmpty(commandBizUUID)) {
                    CMailLogger.e("commandBizUUID is null, can not cancel task");
                    return;
                }

                // Only tasks still tracked can be cancelled; unknown or already finished ids are
                // ignored.
                AbsTask taskToCancel = executingCommandTaskMaps.get(commandBizUUID);
                if (taskToCancel == null) {
                    if (SDKLogger.isWarnEnabled()) {
                        CMailLogger.v("Command task is not exist with command bizUUID-->>"
                            + commandBizUUID);
                    }
                    return;
                }

                // Entries are removed before cancelling, so a new command with this id is accepted
                // at once; a later removal by the listener's onCancel is then a no-op.
                removeExecuteTaskByCommandKey(commandBizUUID);
                // 确保任务被取消
                TaskExecutor.getSyncTaskExecutor().cancelSyncTask(taskToCancel, true);

                if (SDKLogger.isWarnEnabled()) {
                    CMailLogger.i("Handle cancel task with bizUUID-->" + commandBizUUID
                        + ", taskClassName: " + taskToCancel.getClass().getName());
                }
            } else {
                CMailLogger.e(StringUtil.getAppendString("can not handle action: ", action));
            }
        }

        @Override
        public void onServiceDestroy(Context context) {

        }

    };

    /**
     * Delivers the command through startService with the command as a Parcelable extra. Any
     * exception from building or sending the intent is logged and swallowed, so the caller gets no
     * signal of failure.
     */
    public static void sendTaskCommand(Context context, AbstractTaskCommand command) {
        if (context == null) {
            CMailLogger.e("AlimeiService cannot send task command by a null context");
            return;
        }
        try {
            Intent it = new Intent(context, AlimeiService.class);
            it.setClass(context, AlimeiService.class);
            it.setAction(ACTION_EXECUTE_TASK_COMMAND);
            it.putExtra(KEY_TASK_COMMAND, command);
            context.startService(it);
        } catch (Throwable t) {
            t.printStackTrace();
            CMailLogger.e("AlimeiService sendTaskCommand fail", t);
        }
    }

    /**
     * Sends a cancel request keyed by the id that genBizUUID produced for the command; a null
     * context or an empty id returns without sending anything.
     */
    public static void cancelCommandByBizUUID(Context context, String commandBizUUID) {
        if (context == null) {
            if (SDKLogger.isWarnEnabled()) {
                CMailLogger.e("AlimeiService cannot cancel a command by a null context");
            }
            return;
        }

        if (TextUtils.isEmpty(commandBizUUID)) {
            CMailLogger.e("AlimeiService cannot cancel a command by an empty command bizUUID");
            return;
        }

        Intent it = new Intent(context, AlimeiService.class);
        it.setClass(context, AlimeiService.class);
        it.setAction(ACTION_CANCEL_TASK_COMMAND);
        it.putExtra(KEY_TASK_COMMAND_UUID, commandBizUUID);
        context.startService(it);
    }

    /** 注册Service Intent的action处理类 */
    public static void registerServiceIntentHandler(String action,
                                                    Class<? extends ServiceIntentHandler> clazz) {

        // A null class or an empty action is ignored silently.
        if (clazz == null || TextUtils.isEmpty(action)) {
            return;
        }

        // One HandlerPair per class; repeated registrations only add new actions to it.
        HandlerPair pair = sHandlerMap.get(clazz);
        if (pair == null) {
            pair = new HandlerPair(clazz, action);
            sHandlerMap.put(clazz, pair);
        } else {
            pair.addAction(action);
        }

        // if service is run,then init handler
        if (sInstance != null) {
            sInstance.initActionsHandler(clazz, action);
        }
    }

    /**
     * Creates one handler per class through its no-argument declared constructor, made accessible
     * so non-public constructors work, and caches it. Later calls for the same class reuse that
     * instance and only map the extra actions to it. If construction fails, the error is logged
     * and no action is mapped. mIntentHandler must already exist, which onCreate ensures before
     * its replay loop.
     */
    synchronized private void initActionsHandler(Class<? extends ServiceIntentHandler> clazz,
                                                 String... actions) {
        if (sIntentHandlerClassMap == null) {
            sIntentHandlerClassMap = new HashMap<Class<? extends ServiceIntentHandler>, ServiceIntentHandler>();
        }

        ServiceIntentHandler handler = sIntentHandlerClassMap.get(clazz);
        if (handler == null) {
            try {
                Constructor<? extends ServiceIntentHandler> constructor = clazz
                    .getDeclaredConstructor();
                constructor.setAccessible(true);
                handler = constructor.newInstance();
                sIntentHandlerClassMap.put(clazz, handler);
            } catch (Throwable t) {
                CMailLogger.e("AlimeiService init action " + actions[0] + " handler error--->>", t);
            }
        }

        if (handler != null) {
            for (String action : actions) {
                mIntentHandler.put(action, handler);
            }
        }
    }

    @Override
    public void onCreate() {
        sInstance = this;

        if (sIntentHandlerClassMap == null) {
            sIntentHandlerClassMap = new HashMap<Class<? extends ServiceIntentHandler>, ServiceIntentHandler>();
        }

        if (mIntentHandler == null) {
            mIntentHandler = new HashMap<String, ServiceIntentHandler>();
            // 后台指令事务的处理类
            mIntentHandler.put(ACTION_EXECUTE_TASK_COMMAND, mStakCommandHanlder);
            mIntentHandler.put(ACTION_CANCEL_TASK_COMMAND, mStakCommandHanlder);
        }

        CMailLogger.i("AlimeiService onCreate...");

        // Replays every static registration, so each action maps to a live handler before intents
        // are dispatched.
        for (HandlerPair p : sHandlerMap.values()) {
            String[] strArr = new String[p.actions.size()];
            String[] realStrArr = p.actions.toArray(strArr);

            initActionsHandler(p.clazz, realStrArr);
        }
        
        super.onCreate();

        // Each startup step is wrapped on its own, so a failure in one still lets the others run
        // and onCreate complete.
        try {
            startExecuteAutoTryTask();
        } catch (Throwable t) {
            CMailLogger.e("startExecuteAutoTryTask error-->", t);
        }
        try {
            IntentFilter itFilter = new IntentFilter();
            itFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mConnectionReceiver, itFilter);
        } catch (Throwable t) {
            t.printStackTrace();
            CMailLogger.e("AlimeiService register connection receiver error-->", t);
        }
    }

    /**
     * Runs at most once per ONE_HOUR, counted from the last attempt. sPreviousTime is set before
     * the result is known, so a failed refresh still blocks another try for an hour. The alarm is
     * cancelled first and re-armed for an hour later whatever the result.
     */
    private synchronized void runCheckoutAccountAccessToken() {
        try {
            long curTime = System.currentTimeMillis();
            // Example: an attempt at t=0 sets sPreviousTime to 0; a call at t=3,599,999 is
            // skipped, and one at t=3,600,000 refreshes.
            if (curTime - sPreviousTime >= ONE_HOUR) {
                sPreviousTime = curTime;
                AccountApi accountApi = AlimeiFramework.getAccountApi();
                // With no AccountApi, nothing is refreshed and no alarm is re-armed, though
                // sPreviousTime has already been updated.
                if (accountApi != null) {
                    cancelCheckoutWatchAlarm();
                    accountApi.refreshAllAccountToken(HALF_HOUR, new SDKListener<SDKListener.Void>() {
                        @Override
                        public void onSuccess(SDKListener.Void data) {
                            CMailLogger.i("refreshAllAccountToken success-->");
                            updateCheckoutWatchAlarm(ONE_HOUR);
                        }

                        @Override
                        public void onException(AlimeiSdkException e) {
                            updateCheckoutWatchAlarm(ONE_HOUR);
                        }

                    });
                }
            }
        } catch (Throwable t) {
            CMailLogger.e("runCheckoutAccountAccessToken error-->", t);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding returns no interface.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling is a no-op if no alarm PendingIntent was ever created.
        cancelCheckoutWatchAlarm();
        sInstance = null;
        try{
            // Exceptions are ignored, including the one unregisterReceiver throws when
            // registration failed in onCreate.
            unregisterReceiver(mConnectionReceiver);
        }catch(Throwable t){
            
        }
        // Each cached handler gets onServiceDestroy, and one that throws does not stop the rest.
        // The cache is then cleared, so a new service instance builds fresh handlers.
        if (sIntentHandlerClassMap != null && sIntentHandlerClassMap.size() > 0) {
            for (ServiceIntentHandler handler : sIntentHandlerClassMap.values()) {
                try {
                    handler.onServiceDestroy(this);
                } catch (Throwable e) {
                }
            }
            sIntentHandlerClassMap.clear();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int iRet = super.onStartCommand(intent, flags, startId);
        // A sticky restart can deliver a null intent; such calls return the superclass result
        // without dispatching.
        if (intent == null || intent.getAction() == null) {
            CMailLogger.e("AlimeiService onStartCommand fail for intent or action is null");
            return iRet;
        }

        final String action = intent.getAction();
        // Alarm-driven token check, handled inline on the calling thread.
        if (CHECK_REFRESH_WATCH_ACTION.equals(action)) {
            runCheckoutAccountAccessToken();
            return START_STICKY;
        }
        final ServiceIntentHandler handler = mIntentHandler.get(action);

        if (handler != null) {
            // True runs handleIntent directly on the thread calling onStartCommand; false hands it
            // to a new thread from getServiceThread.
            if (handler.runningInBackgroundThread()) {
                handler.handleIntent(getApplicationContext(), action, intent);
            } else {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        handler.handleIntent(getApplicationContext(), action, intent);
                    }
                };
                getServiceThread().start(r);
            }
        } else {
            CMailLogger.e("AlimeiService onStartCommand ServiceIntentHandler is null");
        }

        return START_STICKY;
    }

    private AlimeiThread getServiceThread() {
        // Asks the factory for a new thread at NORMAL priority on every call.
        return AlimeiThreadFactory.newThread(ThreadPriority.NORMAL);
    }

    /**
     * Restarts pending auto-try tasks on connectivity changes. With extras, it acts only when the
     * reported NetworkInfo state is CONNECTED; with no extras at all it acts unconditionally,
     * since startExecuteAutoTryTask checks connectivity itself.
     */
    private BroadcastReceiver mConnectionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                return;
            }

            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                NetworkInfo network = (NetworkInfo) bundle.get(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (network == null) {
                    return;
                }
                State state = network.getState();
                if (state == State.CONNECTED) {
                    // 开启有网络时候执行的命令事务
                    try {
                        startExecuteAutoTryTask();
                    } catch (Throwable t) {
                        CMailLogger.e("startExecuteAutoTryTask error-->", t);
                    }
                }
            } else {
                // 开启有网络时候执行的命令事务
                try {
                    startExecuteAutoTryTask();
                } catch (Throwable t) {
                    CMailLogger.e("startExecuteAutoTryTask error-->", t);
                }
            }
        }
    };

    /**
     * Only the connectivity check runs under the service lock; the lookup and the task starts run
     * later on a new thread, outside that lock.
     */
    private synchronized void startExecuteAutoTryTask() {
        if (!FrameworkUtility.isNetworkConnected(getApplicationContext())) {
            if (SDKLogger.isWarnEnabled()) {
                CMailLogger.e("startExecuteAutoTryTask NO NetworkConnected");
            }
            return;
        }
        Runnable r = new Runnable() {

            @Override
            public void run() {
                // 默认用户
                AccountApi accountApi = AlimeiFramework.getAccountApi();
                // Auto-try tasks are restarted only for the default account; with no default
                // account nothing runs.
                UserAccountModel userAccount = accountApi.getDefaultUserAccount();
                if (userAccount == null) {
                    if (SDKLogger.isWarnEnabled()) {
                        CMailLogger.e("startExecuteAutoTryTask no default user");
                    }
                    return;
                }

                long accountId = userAccount.getId();
                if (SDKLogger.isWarnEnabled()) {
                    CMailLogger.e("startExecuteAutoTryTask accountId " + accountId);
                }

                // 默认用户下的，需要尝试的自动任务
                if (AutoTryTaskDatasource.hasShouldAutoTryTask(accountId)) {
                    Map<String, AutoTryTask> allMap = AutoTryTaskDatasource
                        .queryAllShouldTryTask(accountId);
                    if (allMap != null && allMap.size() > 0) {
                        boolean isWifi = FrameworkUtility.isWifi(getApplicationContext());
                        for (Map.Entry<String, AutoTryTask> entry : allMap.entrySet()) {
                            String taskBizUUID = entry.getKey();
                            AutoTryTask task = entry.getValue();

                            // 任务若不是所有网络都可以执行，则该任务只能在wifi环境下开启
                            if (!isWifi
                                && task.getAutoTryNetwork() != AutoTryTaskPolicy.AutoTryNetwork.All) {
                                continue;
                            }

                            // Skips tasks still running, for example ones started by an earlier
                            // connectivity event. The maps are checked and filled under the
                            // command handler's lock, as handleIntent does.
                            synchronized (mStakCommandHanlder) {
                                if (hasTaskInExecuting(taskBizUUID)) {
                                    continue;
                                }

                                executingCommandTaskMaps.put(taskBizUUID, task);
                            }
                            // The listener keyed by the task id removes the map entry and records
                            // the outcome through AutoTryTaskDatasource.
                            TaskExecutor.getSyncTaskExecutor().startSyncTask(task,
                                new CommandTaskListener(taskBizUUID));
                        }
                    }
                } else {
                    CMailLogger.e("AlimeiService has no auto try task");
                }
            }
        };
        getServiceThread().start(r);
    }

    /**
     * True if the key is tracked in either map. It takes no lock itself; both callers hold the
     * mStakCommandHanlder lock.
     */
    private boolean hasTaskInExecuting(String taskKey) {
        if (executingCommandMaps.containsKey(taskKey)) {
            return true;
        }

        if (executingCommandTaskMaps.containsKey(taskKey)) {
            return true;
        }

        return false;
    }

    /**
     * Removing an absent key is a no-op, so both cancel and the completion listener can call this
     * for the same task.
     */
    private void removeExecuteTaskByCommandKey(String executingTaskKey) {
        synchronized (mStakCommandHanlder) {
            executingCommandMaps.remove(executingTaskKey);
            executingCommandTaskMaps.remove(executingTaskKey);
        }
    }

    /**
     * Replaces any pending watch alarm with one that fires updateTime ms from now.
     */
    private void updateCheckoutWatchAlarm(long updateTime) {
        cancelCheckoutWatchAlarm();
        setCheckWatchAlarm(updateTime);
    }

    /**
     * Created lazily by the first setCheckWatchAlarm and reused for every later set and cancel, so
     * a cancel matches the alarm that was set.
     */
    private PendingIntent mWaitchPendingIntent = null;

    private void setCheckWatchAlarm(long updateTime) {
        // Absolute trigger time in epoch ms: with now at 1,000,000 and updateTime at ONE_HOUR, it
        // is 4,600,000.
        long calendar = System.currentTimeMillis() + updateTime;
        if (mWaitchPendingIntent == null) {
            Intent intent = new Intent(this, AlimeiService.this.getClass());
            intent.setAction(CHECK_REFRESH_WATCH_ACTION);
            // Targets this service with CHECK_REFRESH_WATCH_ACTION, so a fired alarm reaches
            // onStartCommand and then runCheckoutAccountAccessToken.
            mWaitchPendingIntent = PendingIntent.getService(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        if(mWaitchPendingIntent != null){
            try{
                AlarmUtils
                .setAlarm((AlarmManager) getSystemService(ALARM_SERVICE), 0, calendar, mWaitchPendingIntent);
            }catch(Throwable t){
                t.printStackTrace();
            }
        }
    }

    private void cancelCheckoutWatchAlarm() {
        if (mWaitchPendingIntent != null) {
            AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
            manager.cancel(mWaitchPendingIntent);
        }
    }

    /**
     * Ties a running task to its map key. Each terminal callback removes that key and, for
     * AutoTryTask instances, records the outcome.
     */
    class CommandTaskListener implements TaskListener {
        public final String commandKey;

        public CommandTaskListener(String commandKey) {
            this.commandKey = commandKey;
        }

        @Override
        public void onPreExecute(AbsTask task) {

        }

        @Override
        public void onExecuteProgress(AbsTask task, int executeProgress) {

        }

        @Override
        public void onExecuteSuccess(AbsTask task) {
            removeExecuteTaskByCommandKey(commandKey);
            if (task instanceof AutoTryTask) {
                handleAutoTryTask(SUCCESS, commandKey, (AutoTryTask) task);
            }
        }

        @Override
        public void onFailure(AbsTask task) {
            removeExecuteTaskByCommandKey(commandKey);
            if (task instanceof AutoTryTask) {
                handleAutoTryTask(FAILURE, commandKey, (AutoTryTask) task);
            }

        }

        @Override
        public void onCancel(AbsTask task) {
            removeExecuteTaskByCommandKey(commandKey);
            if (task instanceof AutoTryTask) {
                handleAutoTryTask(CANCEL, commandKey, (AutoTryTask) task);
            }

        }
    }

    /**
     * 自动执行命令结束后相应的处理
     */
    private void handleAutoTryTask(int stage, String commandKey, AutoTryTask task) {
        // Success stores true; failure and cancellation both store false, so a cancelled task is
        // recorded the same as a failed one.
        switch (stage) {
            case SUCCESS: {
                AutoTryTaskDatasource.handleAutoTryTaskStatus(true, commandKey, task);
            }
                break;
            case FAILURE: {
                AutoTryTaskDatasource.handleAutoTryTaskStatus(false, commandKey, task);
            }
                break;
            case CANCEL: {
                AutoTryTaskDatasource.handleAutoTryTaskStatus(false, commandKey, task);
            }
                break;
            default:
                break;
        }
    }

    /**
     * Registration record of one handler class and its distinct actions, kept in sHandlerMap until
     * initActionsHandler instantiates the class.
     */
    static class HandlerPair {
        Class<? extends ServiceIntentHandler> clazz;

        ArrayList<String> actions;

        public HandlerPair(Class<? extends ServiceIntentHandler> clazz, String action) {
            super();
            this.clazz = clazz;
            this.actions = new ArrayList<String>(1);
            this.actions.add(action);
        }

        public void addAction(String action) {
            // Duplicate actions are skipped, so the replay in onCreate maps each action once.
            if (actions.contains(action)) {
                return;
            }

            actions.add(action);
        }
    }
}
