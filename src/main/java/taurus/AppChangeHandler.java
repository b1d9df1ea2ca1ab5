package taurus;

import android.content.Context;
import android.content.Intent;

import com.obvivex.emmsdk.base.db.dao.LocalAppInstalledDao;
import com.obvivex.emmsdk.base.model.LocalAppInstalledModel;

import java.util.List;

/**
 * Brings the safe container's app records in line with the device after an app change: records of
 * apps no longer installed are dropped. A null intent checks every record.
 */
public final class AppChangeHandler {
    private final Context context;
    private final Intent intent;

    public AppChangeHandler(Context context, Intent intent) {
        this.context = context.getApplicationContext();
        this.intent = intent;
    }

    public void handle() {
        String changed = intent == null || intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
        LocalAppInstalledDao dao = new LocalAppInstalledDao(context);
        List<LocalAppInstalledModel> records = dao.findAll();
        if (records == null) {
            return;
        }
        for (LocalAppInstalledModel record : records) {
            if ((changed == null || changed.equals(record.getPkg_name()))
                    && AppUtils.isAppUninstalled(context, record.getPkg_name())) {
                dao.deleteById(record.getId());
            }
        }
    }
}
