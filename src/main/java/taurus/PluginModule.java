package taurus;

import android.content.Context;

import java.util.List;

public interface PluginModule {
    List<Class<? extends PluginRegistry.PluginEntry>> getReceiverClasses();
    int getVersion();
    String getLabel(Context context);
}
