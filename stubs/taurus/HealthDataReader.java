// Stand-in for the phone maker's health app: the steps it recorded, held in memory; a query of a type not granted answers error 1 without data.
package taurus;

import android.content.Context;

import com.huawei.hihealthkit.HiHealthDataQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class HealthDataReader {
    private static final List<long[]> STEPS = new CopyOnWriteArrayList<>();

    private HealthDataReader() {
    }

    /** The health app records steps at a time. */
    public static void record(long time, int steps) {
        STEPS.add(new long[]{time, steps});
    }

    /** The steps of the query's span as one record; the code is the data type when it may be read. */
    public static void query(Context context, HiHealthDataQuery query, int timeout, HealthQueryCallback callback) {
        if (!HealthPermissionRequester.GRANTED_READ.contains(query.getSampleType())) {
            callback.onResult(1, null);
            return;
        }
        int sum = 0;
        for (long[] s : STEPS) {
            if (s[0] >= query.getStartTime() && s[0] <= query.getEndTime()) {
                sum += (int) s[1];
            }
        }
        ArrayList<HealthStepRecord> records = new ArrayList<>();
        records.add(new HealthStepRecord(sum));
        callback.onResult(query.getSampleType(), records);
    }
}
