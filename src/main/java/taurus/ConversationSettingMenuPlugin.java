package taurus;

import android.view.View;
import android.widget.TextView;

/**
 * A settings row with a title, a description and a value that opens a page when tapped. A row
 * that should not display gets a hidden view.
 */
public abstract class ConversationSettingMenuPlugin extends ConversationSettingPlugin {

    public abstract String getPluginName();

    public abstract void setupViews();

    public abstract void openRobotManagePage();

    public abstract boolean shouldDisplay();

    /**
     * Whether the settings screen may keep this row's view between visits.
     */
    public boolean shouldCache() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.con_setting_menu_item_plugin;
    }

    @Override
    public View createPluginView() {
        if (pluginView != null) {
            return pluginView;
        }
        View view = inflatePluginView(getLayoutId());
        if (!shouldDisplay()) {
            view.setVisibility(View.GONE);
            return view;
        }
        setupViews();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRobotManagePage();
            }
        });
        return view;
    }

    public TextView getTitleView() {
        return pluginView == null ? null : (TextView) pluginView.findViewById(R.id.menu_item_title);
    }

    public TextView getDescView() {
        return pluginView == null ? null : (TextView) pluginView.findViewById(R.id.menu_item_desc);
    }

    public TextView getValueView() {
        return pluginView == null ? null : (TextView) pluginView.findViewById(R.id.menu_item_value);
    }
}
