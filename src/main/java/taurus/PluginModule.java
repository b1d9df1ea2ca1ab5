/*
 * Describes a plugin: the PluginRegistry entry classes it contributes, plus its database name and
 * version.
 */
package taurus;

import android.content.Context;

import java.util.List;

public interface PluginModule {
    List<Class<? extends PluginRegistry.PluginEntry>> getEntryClasses();
    int getDatabaseVersion();
    String getDatabaseName(Context context);
}
