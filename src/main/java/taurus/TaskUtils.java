package taurus;

import android.widget.Toast;

import com.alibaba.doraemon.Priority;

/**
 * Named background tasks and toasts, under the name the snapshot plugin uses; held by
 * {@link ThreadManager}.
 */
public final class TaskUtils {
    private TaskUtils() {
    }

    public static ThreadManager.NamedThread createTask(String name, int concurrency, Priority priority) {
        return ThreadManager.createTask(name, concurrency);
    }

    public static void showToast(String text, int duration) {
        Toast.makeText(ContextHolder.getContext(), text, duration).show();
    }
}
