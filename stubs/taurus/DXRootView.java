// Stand-in for the template renderer's root view: the frame a template is rendered into.
package taurus;

import android.content.Context;
import android.widget.FrameLayout;

public class DXRootView extends FrameLayout {
    DXTemplateItem template;

    public DXRootView(Context context) {
        super(context);
    }
}
