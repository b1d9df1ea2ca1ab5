/*
 * Caches the user id in a static field and stores it under 'user_id_for_dd'.
 */
package taurus;

import android.text.TextUtils;

public class UserIdPrefs extends PrefsBase {
    private static String userId;

    public static void setUserId(String v){
        userId = v;
        store.putString("user_id_for_dd", v);
    }

    public static String getUserId(){
        // Only a non-empty cache is trusted; an empty or null id sends each call back to the
        // store.
        if (!TextUtils.isEmpty(userId)){
            return userId;
        }
        userId = store.getString("user_id_for_dd");
        return userId;
    }
}
