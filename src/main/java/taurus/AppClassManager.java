/*
 * Collects class and domain changes per package in memory and writes them to the installed-apps
 * table on save(). A new package gets an inserted row; a stored one is updated through its id.
 * getInstance builds a new manager each time, so pending changes belong to that instance and are
 * lost if save() is never called on it.
 */
package taurus;

import android.content.Context;

import com.obvivex.emmsdk.base.db.dao.LocalAppInstalledDao;
import com.obvivex.emmsdk.base.model.LocalAppInstalledModel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The class and domain the server gives each app, kept in LOCAL_APP_INSTALLED. Changes are held
 * until save().
 */
public final class AppClassManager {
    private final LocalAppInstalledDao dao;
    private final Map<String, LocalAppInstalledModel> pending = new LinkedHashMap<>();

    private AppClassManager(Context context) {
        dao = new LocalAppInstalledDao(context.getApplicationContext());
    }

    public static AppClassManager getInstance(Context context) {
        return new AppClassManager(context);
    }

    /** domainType -1 keeps the stored domain. */
    public synchronized void setAppClass(String pkgName, int appClass, int domainType) {
        LocalAppInstalledModel model = new LocalAppInstalledModel();
        model.setPkg_name(pkgName);
        model.setAppClass(appClass);
        model.setDomainType(domainType);
        // A second call for the same package replaces the first model, and the LinkedHashMap keeps
        // the package's first position for save.
        pending.put(pkgName, model);
    }

    public synchronized void save() {
        for (LocalAppInstalledModel model : pending.values()) {
            LocalAppInstalledModel stored = dao.findByPkgName(model.getPkg_name());
            if (stored == null) {
                dao.insert(model);
            } else {
                model.setId(stored.getId());
                dao.update(model);
            }
        }
        pending.clear();
    }
}
