package com.alibaba.lightapp.runtime.notification;

import com.alibaba.lightapp.runtime.idl.model.OACheckInPushActionModel;

/**
 * A button of a check-in popup: its title and the url a click opens.
 */
public class DakaPopupAction {
    public String title;
    public String url;

    public static DakaPopupAction fromModel(OACheckInPushActionModel model) {
        DakaPopupAction action = new DakaPopupAction();
        if (model != null) {
            action.title = model.title;
            action.url = model.url;
        }
        return action;
    }
}
