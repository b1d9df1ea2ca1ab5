package taurus;

import android.app.job.JobScheduler;
import android.content.Context;

/**
 * The device-management module's scheduled jobs (job 5 watches the black and white lists).
 */
public final class JobHelper {
    private static JobScheduler scheduler;

    private JobHelper() {
    }

    public static synchronized void prepare() {
        if (scheduler == null) {
            scheduler = (JobScheduler) ContextHolder.getContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        }
    }

    public static synchronized void cancel(int jobId) {
        if (scheduler != null) {
            scheduler.cancel(jobId);
        }
    }
}
