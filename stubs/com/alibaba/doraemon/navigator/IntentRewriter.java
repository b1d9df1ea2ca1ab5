// Stand-in for the base SDK's navigator hook: changes the intent a navigation builds.
package com.alibaba.doraemon.navigator;

import android.content.Intent;

public interface IntentRewriter {
    Intent onIntentRewrite(Intent intent);
}
