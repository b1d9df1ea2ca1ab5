package taurus;

import android.view.View;

/** Gets the view a {@link ServiceInterface} laid out. */
public interface LayoutCallback {
    void callBack(View view);
}
