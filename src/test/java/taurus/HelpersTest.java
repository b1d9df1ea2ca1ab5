/*
 * Robolectric tests for small helpers: time formatting, the IM upload size limit, lottie
 * shape-group parsing and paged integer data sources. Each test calls one helper directly and
 * compares the output with fixed values.
 */
package taurus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.JsonReader;

import com.airbnb.lottie.model.content.ShapeGroup;
import com.alibaba.taurus.config.ConfigService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.StringReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void timeIsJustNowTodayOrADate() {
        long now = ThreadManager.getCurrentTime();
        // A time equal to the current clock formats as "Just now", while a time one year back must
        // show its year.
        assertEquals("Just now", TimeFormatter.INSTANCE.formatTime(now));
        java.util.Calendar lastYear = java.util.Calendar.getInstance();
        lastYear.add(java.util.Calendar.YEAR, -1);
        String date = TimeFormatter.INSTANCE.formatTime(lastYear.getTimeInMillis());
        assertTrue(date, date.contains(String.valueOf(lastYear.get(java.util.Calendar.YEAR))));
    }

    @Test
    public void uploadLimitIsCappedByTheImService() {
        // 1073741824 bytes (1024 × 1024 × 1024) is the limit when there is neither a tenant value
        // nor an ImFileSizeConfig.
        assertEquals(1073741824L, UploadSizeLimits.getImMaxUploadSize());
        Map<String, String> tenant = new HashMap<>();
        tenant.put("max_send_file_size_im", "1024");
        // A tenant value of 1024 lowers the limit to 1024.
        ServiceLocator.get(ConfigService.class).update("tenant_config", tenant);
        assertEquals(1024L, UploadSizeLimits.getImMaxUploadSize());
        // A registered ImFileSizeConfig of 512 lowers the limit again; it is unregistered
        // afterwards so that later tests do not see the override.
        ServiceLocator.register(ImFileSizeConfig.class, new ImFileSizeConfig(512L));
        assertEquals(512L, UploadSizeLimits.getImMaxUploadSize());
        ServiceLocator.unregister(ImFileSizeConfig.class);
    }

    @Test
    public void shapeGroupKeepsItsNameAndDropsUnknownItems() throws Exception {
        JsonReader reader = new JsonReader(new StringReader("{\"it\":[{\"ty\":\"zz\"}],\"nm\":\"group\",\"x\":1}"));
        // beginObject is consumed here because parseGroup is handed a reader that is already
        // inside the object.
        reader.beginObject();
        ShapeGroup group = ShapeGroupParser.parseGroup(reader, null);
        assertEquals("group", group.getName());
        // The item of unknown type zz and the extra x field are skipped, leaving the name and an
        // empty item list.
        assertTrue(group.getItems().isEmpty());
    }

    @Test
    public void integerPagesHoldConsecutiveNumbers() {
        DataSource<Integer, Integer> source = new IntegerDataSourceFactory(
                Arrays.asList(new PageParam<>(0, 2), new PageParam<>(10, 3))).create();
        // Each PageParam gives a start and a count: (0, 2) yields 0, 1 and (10, 3) yields 10, 11,
        // 12, joined in page order.
        assertEquals(Arrays.asList(0, 1, 10, 11, 12), source.loadAll());
    }
}
