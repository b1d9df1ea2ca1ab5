package taurus;

import android.text.TextUtils;

/**
 * The name a user is shown under: the alias the viewer gave, else the real name, else the uid.
 */
public final class NameFormatter {
    private NameFormatter() {
    }

    public static String format(Object situation, String uid, String cid, String realName, String alias) {
        if (!TextUtils.isEmpty(alias)) {
            return alias;
        }
        return TextUtils.isEmpty(realName) ? uid : realName;
    }
}
