/*
 * Supplies a plugin module's database settings: a fixed file name, schema version 107, and an
 * ordered list of entry classes whose tables belong in that database. getInstance creates a single
 * shared instance lazily on first use. getEntryClasses rebuilds the list on every call, so a
 * caller that changes its list does not change what later calls return.
 */
package taurus;

import android.content.Context;

import com.obvivex.emmsdk.base.db.dao.AppStraDAOImpl;
import com.obvivex.emmsdk.base.db.dao.AppStraInfoDAOImpl;
import com.obvivex.emmsdk.base.db.dao.DeviceViolationDAOImpl;
import com.obvivex.emmsdk.base.db.dao.LocalAppInstalledDao;
import com.obvivex.emmsdk.base.db.dao.ProcessStrategyDAOImpl;
import com.obvivex.emmsdk.base.db.dao.PushAppInfoDAOImpl;
import com.obvivex.emmsdk.base.db.dao.PushAppliInfoTipDAOImpl;
import com.obvivex.emmsdk.base.db.dao.SensitiveWordsDAOImpl;
import com.obvivex.emmsdk.base.db.dao.UrlListDAOImpl;
import com.obvivex.emmsdk.base.db.dao.ViolationDAOImpl;
import com.obvivex.emmsdk.component.knox.db.dao.KnoxDAOImpl;

import java.util.ArrayList;
import java.util.List;

public final class AppDatabaseConfig implements PluginModule {

    /**
     * Stays null until the first getInstance call, then holds the instance every later call
     * returns.
     */
    private static AppDatabaseConfig instance;

    public static AppDatabaseConfig getInstance() {
        if (instance == null) {
            instance = new AppDatabaseConfig();
        }
        return instance;
    }

    @Override
    public final String getDatabaseName(Context context) {
        // The context argument is ignored, so every caller gets the same file name.
        return "nq_pineapple_app.db";
    }

    @Override
    public final int getDatabaseVersion() {
        return 107;
    }

    @Override
    public final List<Class<? extends PluginRegistry.PluginEntry>> getEntryClasses() {
        List<Class<? extends PluginRegistry.PluginEntry>> list = new ArrayList<Class<? extends PluginRegistry.PluginEntry>>();

        // Entries are added in a fixed order, and any code that walks the list sees them in this
        // order.
        list.add(PushAppInfoDAOImpl.class);
        list.add(PushAppliInfoTipDAOImpl.class);
        list.add(AppStraDAOImpl.class);
        list.add(AppStraInfoDAOImpl.class);
        list.add(ViolationDAOImpl.class);
        list.add(DeviceViolationDAOImpl.class);
        list.add(SensitiveWordsDAOImpl.class);
        list.add(ProcessStrategyDAOImpl.class);
        list.add(UrlListDAOImpl.class);
        list.add(LocalAppInstalledDao.class);
        // 加上knox插件的表
        list.add(KnoxDAOImpl.class);
        return list;
    }

}
