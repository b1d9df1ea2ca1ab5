package taurus;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

/** Opens the screen of a page Uri, or a web address in the web screen. */
public interface NavigationService {
    void navigate(Context from, Uri page);

    void navigate(Context from, Uri page, Bundle parameters);
}
