/*
 * Robolectric tests of the logging front ends. Lines are written through CompositeLogger,
 * TLogLogger, Logger and the module facades. They are then read back either from the log files
 * that TLogService uploads or from Robolectric's ShadowLog by tag, which shows how each front end
 * builds its tag from a module and a sub-tag.
 */
package taurus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.taurus.android.metax.inter.bean.FileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggingTest {

    private static String uploadedText() throws Exception {
        List<FileInfo> files = new ArrayList<>();
        // Collects the files handed to the upload callback; each must be of type log, and their
        // bytes are joined into one text for searching.
        ServiceLocator.get(TLogService.class).uploadLogs(0, 0, files::addAll);
        StringBuilder text = new StringBuilder();
        for (FileInfo f : files) {
            assertEquals("log", f.fileType);
            // The bytes are read with the platform default charset, which is enough for the ASCII
            // lines searched.
            text.append(new String(Files.readAllBytes(new File(f.filePath).toPath())));
        }
        return text.toString();
    }

    @Test
    public void linesWrittenThroughTheLoggersAreReadBackFromTheLogFiles() throws Exception {
        new CompositeLogger().logi("Im", "sync", "synced 3 cards");
        new CompositeLogger().logd("Im", "sync", "debug detail");
        new TLogLogger().loge("Web", "page", "load failed", new IllegalStateException("timeout"));
        Logger.w("gaea", "load so failed!");

        String text = uploadedText();
        // The module and sub-tag joined by a dot prefix the message, and an exception's class and
        // message are written along with its line.
        assertTrue(text.contains("Im.sync: synced 3 cards"));
        assertTrue(text.contains("java.lang.IllegalStateException: timeout"));
        // Logger puts the taurus prefix in front of the tag it is given.
        assertTrue(text.contains("taurus.gaea: load so failed!"));
        // the file log keeps info and above
        assertFalse(text.contains("debug detail"));
        // the log service got the debug line too
        assertFalse(ShadowLog.getLogsForTag("Im.sync").isEmpty());
    }

    @Test
    public void facadesLogUnderTheirModule() {
        LightAppLogger.info("runtime", "page opened");
        TLog2.error("upload", "no network");
        SplashLog.logSplash(null, "shown");
        // Facade tags take the form module/sub-tag, so SplashLog with a null sub-tag logs under
        // taurus_splash/.
        assertEquals("page opened", ShadowLog.getLogsForTag("LightApp/runtime").get(0).msg);
        assertEquals("no network", ShadowLog.getLogsForTag("TLog/upload").get(0).msg);
        assertEquals("shown", ShadowLog.getLogsForTag("taurus_splash/").get(0).msg);
    }
}
