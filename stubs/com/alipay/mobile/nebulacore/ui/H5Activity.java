// Stand-in for the web container's own page screen.
package com.alipay.mobile.nebulacore.ui;

import android.app.Activity;

public class H5Activity extends Activity {
}
