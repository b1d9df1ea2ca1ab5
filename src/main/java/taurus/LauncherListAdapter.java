/*
 * Adapts a list of home activities for a single-choice ListView: each row is a framework
 * CheckedTextView showing the label, checked when its class name equals the selected one. Neither
 * setter notifies the list, so the owner calls notifyDataSetChanged after changing the list or the
 * selection.
 */
package taurus;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The home apps to choose from, the selected one checked.
 */
public class LauncherListAdapter extends BaseAdapter {

    /** One home activity. */
    public static class ShowAttr {
        public final String className;
        public final String label;

        public ShowAttr(String className, String label) {
            this.className = className;
            this.label = label;
        }
    }

    private final Activity activity;
    /**
     * Starts empty so getCount is 0 before setLaunchers; a null list must not be passed in later,
     * since getCount reads its size.
     */
    private List<ShowAttr> launchers = new ArrayList<>();
    /**
     * Null until setSelected, and then no row is checked because equals(null) is false.
     */
    private String selected;

    public LauncherListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setLaunchers(List<ShowAttr> launchers) {
        // Keeps the caller's list itself, so later changes to it show after the next refresh.
        this.launchers = launchers;
    }

    public void setSelected(String className) {
        this.selected = className;
    }

    public ShowAttr getShowAttr(int position) {
        return launchers.get(position);
    }

    @Override
    public int getCount() {
        return launchers.size();
    }

    @Override
    public Object getItem(int position) {
        return launchers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because every row is inflated from simple_list_item_single_choice, whose
        // root is a CheckedTextView.
        CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                : activity.getLayoutInflater().inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        ShowAttr attr = launchers.get(position);
        view.setText(attr.label);
        view.setChecked(attr.className.equals(selected));
        return view;
    }
}
