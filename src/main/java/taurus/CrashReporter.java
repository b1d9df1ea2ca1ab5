/*
 * Stores each uncaught exception as a record keyed by a checksum of its stack trace, then passes
 * the crash on and ends the process. getInstance returns a shared reporter that is created on
 * first use and remembers the default handler present at that moment. install makes it the new
 * default. uncaughtException saves the record through the exception store before delegating to the
 * remembered handler.
 */
package taurus;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.zip.CRC32;

public class CrashReporter implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashReporter() {
        // The handler is captured once, at construction, so install chains to whatever handler was
        // the default before this reporter replaced it.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * Computes a CRC32 over the string's bytes and returns the unsigned value in decimal, from 0
     * to 4294967295. Identical stack traces therefore get identical keys.
     */
    private String checksum(String input) {
        CRC32 crc32 = new CRC32();
        crc32.update(input.getBytes());
        String checksum = String.valueOf(crc32.getValue());
        return checksum;
    }

    public static CrashReporter getInstance() {
        return InstanceHolder.instance;
    }

    private void reportCrash(Throwable ex) {
        if (ex == null) {
            return;
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        long serverTime = StatConfig.getServerTime();
        try {
            ex.printStackTrace(printWriter);
            String exceptionStack = stringWriter.toString();
            if (!TextUtil.isEmpty(exceptionStack)) {
                ExceptionRecord _exception = new ExceptionRecord();
                String checksum = checksum(exceptionStack);
                _exception.key = checksum;
                // Line breaks become <br> tags for storage; the key was already computed over the
                // raw text.
                _exception.stack = exceptionStack.replaceAll("\n", "<br>");
                // A new record starts with equal first and current times and a count of 1.
                _exception.firstTime = serverTime;
                _exception.currentTime = serverTime;
                _exception.count = 1;
                ExceptionStore.getInstance().save(_exception);
            }
        } catch (Exception e) {
            // A failure to build or save the record is only logged, so uncaughtException still
            // reaches the delegate and the kill.
            StatLog.error(e.getMessage(), e, new Object[0]);
        } finally {
            try {
                stringWriter.close();
            } catch (IOException ioException) {

            }
            printWriter.close();

        }
    }

    public void install() {
        try {
            Thread.setDefaultUncaughtExceptionHandler(this);
        } catch (Exception e) {
            StatLog.debug(e.getMessage(), e, new Object[0]);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The crash is recorded first, before the previous handler has a chance to end the
        // process.
        reportCrash(ex);

        if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, ex);
        } else if (ex != null) {
            ex.printStackTrace();
        }

        // This runs after the delegate returns, so the process ends even when no handler ended it.
        android.os.Process.killProcess(android.os.Process.myPid());

    }

    static class InstanceHolder {
        private static CrashReporter instance = new CrashReporter();

        private InstanceHolder() {
        }
    }

    /**
     * The CrashReporter built by ExtensionRegistry.CrashReporterFactory; nested so it may call the
     * private constructor. getInstance() still serves the one installed reporter.
     */
    public static class CrashReporterImpl extends CrashReporter implements PluginImpl {
    }

}
