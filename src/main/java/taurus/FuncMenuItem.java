package taurus;

import android.view.View;

/**
 * One function of the one-to-one settings grid: its title and what a tap does.
 */
public class FuncMenuItem {
    public final String title;
    public final View.OnClickListener onClick;

    public FuncMenuItem(String title, View.OnClickListener onClick) {
        this.title = title;
        this.onClick = onClick;
    }
}
