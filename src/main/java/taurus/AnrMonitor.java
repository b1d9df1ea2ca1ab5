/*
 * Listens for the system ANR broadcast. When the error-state entry for this process reports
 * NOT_RESPONDING, it builds a ViolationInfo and hands it to TaskScheduler. The record holds the
 * system's long message and a stack dump of every live thread. The receiver is registered with
 * OlympicContext's handler, so onReceive runs on that background thread. OlympicContext.init must
 * already have run, because both registration and the service lookup read its context.
 */
package taurus;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import java.util.List;
import java.util.Map;

public class AnrMonitor {
    public void registerAnrReceiver() {
        IntentFilter filter = new IntentFilter("android.intent.action.ANR");
        OlympicContext.getInstance().getContext().registerReceiver(new AnrReceiver(), filter, null, OlympicContext.getInstance().getHandler());
    }

    static class AnrReceiver extends BroadcastReceiver {
        private AnrReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("ANRAnalyzer", "ANR Happened!");
            ActivityManager activityManager = (ActivityManager)
                    OlympicContext.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
            // getSystemService may return null, and then nothing is reported.
            if (activityManager == null) {
                return;
            }
            // Any RuntimeException from querying or building the report is swallowed, so a failed
            // lookup ends the call with no record and without crashing the receiver thread.
            try {
                List<ActivityManager.ProcessErrorStateInfo> processErrorStateInfoList =
                        activityManager.getProcessesInErrorState();
                if (processErrorStateInfoList == null) {
                    return;
                }
                for (ActivityManager.ProcessErrorStateInfo processErrorStateInfo : processErrorStateInfoList) {
                    // The list can contain other processes and crash entries; only this process's
                    // ANR entry produces a record.
                    if (processErrorStateInfo.pid == Process.myPid()) {
                        if (processErrorStateInfo.condition ==
                                ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                            //数据收集
                            TaskScheduler.getInstance().dispatch(buildAnrInfo(processErrorStateInfo));
                        }
                    }
                }
            } catch (RuntimeException e) {
            }
        }

        private ViolationInfo buildAnrInfo(ActivityManager.ProcessErrorStateInfo processErrorStateInfo) {
            // Output starts with the system's longMsg, then one block per thread: a header such as
            // "worker" prio=5 tid=12 WAITING, where tid is Thread.getId(), followed by one
            // tab-indented "at" line per frame.
            StringBuilder builder = new StringBuilder(processErrorStateInfo.longMsg);
            builder.append("\n");
            Thread mainThread = Looper.getMainLooper().getThread();
            StackTraceElement[] mainThreadStackTrace = mainThread.getStackTrace();
            Map<Thread, StackTraceElement[]> allThreadStackTrace = Thread.getAllStackTraces();
            // The main thread's trace is captured separately and written into the map, so the main
            // thread is always present; blocks follow the map's iteration order, so main is not
            // necessarily first.
            allThreadStackTrace.put(mainThread, mainThreadStackTrace);
            for (Map.Entry<Thread, StackTraceElement[]> entry : allThreadStackTrace.entrySet()) {
                builder.append("\n");
                Thread thread = entry.getKey();
                StackTraceElement[] stackTrace = entry.getValue();
                builder.append(String.format("\"%s\" prio=%d tid=%d %s",
                        thread.getName(),
                        thread.getPriority(),
                        thread.getId(),
                        thread.getState().toString()));
                builder.append("\n");
                for (StackTraceElement e : stackTrace) {
                    builder.append("\tat " + e);
                    builder.append("\n");
                }
            }
            // The ANR entry's tag goes into exceptionMessage; policy, stackTrace and throwable
            // stay unset.
            ViolationInfo.ViolationInfoBuilder violationInfoBuilder = new ViolationInfo.ViolationInfoBuilder("HA_ANR_INFO");
            violationInfoBuilder.setMessage(builder.toString());
            violationInfoBuilder.setExceptionMessage(processErrorStateInfo.tag);
            return violationInfoBuilder.build();
        }
    }
}
