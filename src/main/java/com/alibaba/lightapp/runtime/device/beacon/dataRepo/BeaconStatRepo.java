package com.alibaba.lightapp.runtime.device.beacon.dataRepo;

import com.alibaba.lightapp.runtime.device.beacon.contract.BeaconContract;
import com.alibaba.lightapp.runtime.idl.ATBeaconIService;
import com.alibaba.lightapp.runtime.idl.model.ATBeaconMonitorModel;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.laiwang.idl.client.ServiceFactory;

import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import taurus.RpcCallback;

/**
 * The iBeacon regions of the user, from the server: each becomes a Region (unique id
 * "uuid_major_minor"), and its corps and location need are kept by that id.
 */
public final class BeaconStatRepo {
    private static final BeaconStatRepo INSTANCE = new BeaconStatRepo();

    private final Map<String, ATBeaconMonitorModel> models = new ConcurrentHashMap<>();

    private BeaconStatRepo() {
    }

    public static BeaconStatRepo getInstance() {
        return INSTANCE;
    }

    /** Fetches the regions; the callback gets them, or null when the request fails. */
    public void listMonitorBeacon(final BeaconContract.DataSource.GetBeaconDataCallback callback) {
        ServiceFactory.get(ATBeaconIService.class).listMonitorBeacon(new RpcCallback<List<ATBeaconMonitorModel>>() {
            @Override
            public void onLoadSuccess(List<ATBeaconMonitorModel> list) {
                List<Region> regions = new ArrayList<>();
                if (list != null) {
                    for (ATBeaconMonitorModel m : list) {
                        if (m == null || m.uuid == null || m.major == null || m.minor == null) {
                            continue;
                        }
                        String id = m.uuid.toLowerCase() + "_" + m.major + "_" + m.minor;
                        models.put(id, m);
                        regions.add(new Region(id, Identifier.parse(m.uuid), Identifier.fromInt(m.major),
                                Identifier.fromInt(m.minor)));
                    }
                }
                if (callback != null) {
                    callback.listMonitorBeaconCallback(regions);
                }
            }

            @Override
            public void onException(String code, String reason, Throwable error) {
                RuntimeTrace.trace("SW", "BeaconStatRepo", "listMonitorBeacon failed ", code, " ", reason);
                if (callback != null) {
                    callback.listMonitorBeaconCallback(null);
                }
            }
        });
    }

    /** Whether a check-in in the region needs a location fix. */
    public boolean getRequireLocation(Region region) {
        ATBeaconMonitorModel m = region == null ? null : models.get(region.getUniqueId());
        return m != null && m.requireLocation != null && m.requireLocation;
    }

    /** JSON {"corpIds": [...]} of the region's corps; "{}" when the region is unknown. */
    public String getAtContext(String uniqueId) {
        ATBeaconMonitorModel m = uniqueId == null ? null : models.get(uniqueId);
        JSONObject o = new JSONObject();
        if (m != null && m.corpIds != null) {
            try {
                o.put("corpIds", new JSONArray(m.corpIds));
            } catch (JSONException ignored) {
                // a list of text
            }
        }
        return o.toString();
    }
}
