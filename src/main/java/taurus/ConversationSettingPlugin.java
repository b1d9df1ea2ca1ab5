package taurus;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.wukong.im.Conversation;

/**
 * A row of the conversation-settings screen: the screen binds it to its conversation, then asks
 * for its view, which the plugin builds once.
 */
public abstract class ConversationSettingPlugin {
    protected PluginContext pluginContext;
    protected View pluginView;

    public void bindContext(PluginContext context) {
        pluginContext = context;
    }

    public abstract int getLayoutId();

    public abstract View createPluginView();

    /**
     * Inflates the layout as this plugin's view.
     */
    protected View inflatePluginView(int layoutId) {
        pluginView = LayoutInflater.from(pluginContext.activity).inflate(layoutId, null);
        return pluginView;
    }

    /**
     * What the settings screen hands a row: itself, the conversation and its extras.
     */
    public static class PluginContext {
        public final Activity activity;
        public final Conversation conversation;
        public final Bundle extras;

        public PluginContext(Activity activity, Conversation conversation, Bundle extras) {
            this.activity = activity;
            this.conversation = conversation;
            this.extras = extras;
        }
    }
}
