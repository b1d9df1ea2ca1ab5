// Stand-in for the template renderer's custom widget node: makes the view of one template node and binds its attributes.
package taurus;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

public abstract class DXWidgetNode {
    public abstract View onCreateView(Context context);

    /** Binds the node's resolved attributes to the view it made. */
    public abstract void onRenderView(View view, JSONObject attrs);
}
