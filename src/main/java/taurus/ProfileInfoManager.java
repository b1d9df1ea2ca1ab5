package taurus;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;

/**
 * The signed-in user's own profile facts, from the contact module.
 */
public final class ProfileInfoManager {
    private static final ProfileInfoManager INSTANCE = new ProfileInfoManager();

    private ProfileInfoManager() {
    }

    public static ProfileInfoManager getInstance() {
        return INSTANCE;
    }

    /** The user's avatar media id; null when unknown. */
    public String getAvatarMediaId() {
        ContactInterface contact = ContactInterface.getInterfaceImpl();
        UserProfileExtensionObject profile = contact == null ? null : contact.getCurrentUserProfileExtentionObject();
        return profile == null ? null : profile.avatarMediaId;
    }
}
