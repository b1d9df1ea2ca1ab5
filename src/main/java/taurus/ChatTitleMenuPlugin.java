package taurus;

import android.app.Activity;

import com.alibaba.android.dingtalk.extension.action.MenuObject;
import com.alibaba.wukong.im.Conversation;

/**
 * A menu entry on the chat screen's title bar: bound to the screen's conversation, it gives its
 * icon and title and acts when clicked.
 */
public abstract class ChatTitleMenuPlugin {
    public abstract void bindData(Object data);

    public abstract void bindContext(MenuContext context);

    public abstract boolean isEnabled();

    public abstract MenuObject getMenuObject();

    public abstract void onMenuClick(Activity activity);

    public abstract boolean isVisible();

    /**
     * What the chat screen hands a title menu: itself, its conversation, the icon colour (0 for
     * the default) and the seed of its menu.
     */
    public static class MenuContext {
        public Activity activity;
        public Conversation conversation;
        public int iconColor;
        public long menuSeed;

        public MenuContext(Activity activity, Conversation conversation, int iconColor, long menuSeed) {
            this.activity = activity;
            this.conversation = conversation;
            this.iconColor = iconColor;
            this.menuSeed = menuSeed;
        }
    }
}
