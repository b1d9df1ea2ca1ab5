/*
 * Rebuilds the function grid on each bind, turning each item into a text entry that shows its
 * title and runs its click listener on tap; setVisible shows or collapses the whole row.
 */
package taurus;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wukong.im.Conversation;

import java.util.List;

/**
 * Fills the function grid of the one-to-one settings row with one entry per item.
 */
public class FuncMenuAdapter {
    private final Activity activity;
    private final View root;

    public FuncMenuAdapter(Activity activity, View root) {
        this.activity = activity;
        this.root = root;
    }

    /**
     * The conversation and extras are not read here; only the item list shapes the grid.
     */
    public void bind(Conversation conversation, Bundle extras, List<FuncMenuItem> items) {
        ViewGroup grid = root.findViewById(R.id.func_menu_grid);
        // Clearing first keeps a repeated bind from stacking duplicate entries.
        grid.removeAllViews();
        for (FuncMenuItem item : items) {
            TextView entry = new TextView(activity);
            entry.setText(item.title);
            entry.setOnClickListener(item.onClick);
            grid.addView(entry);
        }
    }

    public void setVisible(boolean visible) {
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
