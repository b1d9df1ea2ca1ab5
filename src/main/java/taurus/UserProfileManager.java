package taurus;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;

/**
 * The signed-in user's profile, from the contact module.
 */
public final class UserProfileManager {
    private static final UserProfileManager INSTANCE = new UserProfileManager();

    private UserProfileManager() {
    }

    public static UserProfileManager getInstance() {
        return INSTANCE;
    }

    /** Null when not signed in or the profile is not known. */
    public UserProfileExtensionObject getUserProfile() {
        ContactInterface contact = ContactInterface.getInterfaceImpl();
        return contact == null ? null : contact.getCurrentUserProfileExtentionObject();
    }
}
