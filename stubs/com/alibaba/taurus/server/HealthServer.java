// Stand-in for the health server behind the gateway: keeps the step counts uploaded to it, one per day (the highest), and answers today's.
package com.alibaba.taurus.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.lightapp.runtime.idl.model.StepModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HealthServer {
    private static final String BASE = "/r/Adaptor/HealthIService/";
    private static HealthServer instance;

    /** The day's step count by "yyyy-MM-dd". */
    private final Map<String, StepModel> days = new ConcurrentHashMap<>();

    private HealthServer() {
        LocalServer s = LocalServer.getInstance();
        s.route(BASE + "getStepInfo", r -> ok(days.get(day(System.currentTimeMillis()))));
        s.route(BASE + "uploadSteps", r -> {
            JSONArray args = JSON.parseArray(r.params.get("data"));
            List<StepModel> steps = args == null || args.isEmpty() ? null
                    : JSON.parseArray(JSON.toJSONString(args.get(0)), StepModel.class);
            if (steps == null || steps.isEmpty()) {
                return LocalServer.Response.json(GatewayServer.envelope(false, null, "400", "no steps"));
            }
            for (StepModel m : steps) {
                if (m == null || m.count == null || m.timestamp == null) {
                    continue;
                }
                days.merge(day(m.timestamp), m, (old, now) -> now.count >= old.count ? now : old);
            }
            return ok(null);
        });
    }

    public static synchronized HealthServer getInstance() {
        if (instance == null) {
            instance = new HealthServer();
        }
        return instance;
    }

    /** The count held for the day of the time; null when none was uploaded. */
    public StepModel getSteps(long time) {
        return days.get(day(time));
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    private static LocalServer.Response ok(Object value) {
        return LocalServer.Response.json(GatewayServer.envelope(true, value, null, null));
    }
}
