package taurus;

import android.app.Activity;
import android.content.Intent;

public interface ShareHandler {

    /**
     * 处理分享内容
     *
     * @param i        分享的intent
     * @param activity 宿主activity
     */
    void handle(Intent i, Activity activity);

}
