/*
 * Converts three kinds of check-in push models into one flat notification object used by the popup
 * code. Each factory returns null for a null model, copies the title, description, corp id, plan
 * id, icon and display flags, and converts each non-null action with DakaPopupAction.fromModel.
 */
package com.alibaba.lightapp.runtime.location.auto;

import com.alibaba.lightapp.runtime.idl.model.OACheckInConfirmPushModel;
import com.alibaba.lightapp.runtime.idl.model.OACheckInPushActionModel;
import com.alibaba.lightapp.runtime.idl.model.OACheckInResultPushModel;
import com.alibaba.lightapp.runtime.idl.model.OANotifyPushModel;
import com.alibaba.lightapp.runtime.notification.DakaPopupAction;

import java.util.ArrayList;
import java.util.List;

import taurus.LongParser;

/**
 * Plain data holder; fields a factory does not set keep their Java defaults of 0, false or null.
 */
public class CheckInNotifyObject {

    public String title;
    public String description;
    public long planId;
    public String corpId;
    /**
     * No factory here sets it, so it stays 0 unless a caller assigns it.
     */
    public float distance;
    /**
     * Null rather than empty when the source model has no actions.
     */
    public List<DakaPopupAction> actions;
    /**
     * Set only from a confirm push model.
     */
    public long recordId;
    public int type;
    public String icon;
    /**
     * Set from notify and result models; a confirm model leaves it at 0.
     */
    public int interval;
    public boolean alwaysShow;

    /**
     * Builds a notification from a general notify push, with the description taken from
     * model.content.
     */
    public static CheckInNotifyObject fromOANotifyPushModel(int type, OANotifyPushModel model) {
        if (model == null) {
            return null;
        }

        CheckInNotifyObject obj = new CheckInNotifyObject();
        obj.type = type;
        obj.title = model.title;
        obj.corpId = model.corpId;
        obj.planId = LongParser.parse(model.planId);
        obj.description = model.content;
        obj.alwaysShow = LongParser.parse(model.alwaysShow);
        obj.interval = LongParser.parse(model.interval);
        obj.icon = model.icon;

        // A null or empty action list leaves actions null, and null entries inside it are skipped,
        // so actions can end up empty.
        if (model.actions != null && !model.actions.isEmpty()) {
            obj.actions = new ArrayList<DakaPopupAction>();

            for (OACheckInPushActionModel action : model.actions) {
                if (action == null) {
                    continue;
                }

                obj.actions.add(DakaPopupAction.fromModel(action));
            }
        }

        return obj;
    }

    /**
     * Builds a notification from a check-in result push, with the title and description taken from
     * the error title and error message.
     */
    public static CheckInNotifyObject fromOANotifyPushModel(int type, OACheckInResultPushModel model) {
        if (model == null) {
            return null;
        }

        CheckInNotifyObject obj = new CheckInNotifyObject();
        obj.type = type;
        obj.title = model.errorTitle;
        obj.corpId = model.corpId;
        obj.planId = LongParser.parse(model.planId);
        obj.description = model.errorMessage;
        obj.alwaysShow = LongParser.parse(model.alwaysShow);
        obj.interval = LongParser.parse(model.interval);
        obj.icon = model.icon;

        if (model.actions != null && !model.actions.isEmpty()) {
            obj.actions = new ArrayList<DakaPopupAction>();

            for (OACheckInPushActionModel action : model.actions) {
                if (action == null) {
                    continue;
                }

                obj.actions.add(DakaPopupAction.fromModel(action));
            }
        }

        return obj;
    }

    /**
     * Builds a notification from a confirm push, which carries recordId instead of interval.
     */
    public static CheckInNotifyObject fromOANotifyPushModel(int type, OACheckInConfirmPushModel model) {
        if (model == null) {
            return null;
        }

        CheckInNotifyObject obj = new CheckInNotifyObject();
        obj.type = type;
        obj.title = model.title;
        obj.corpId = model.corpId;
        obj.planId = LongParser.parse(model.planId);
        obj.description = model.content;
        obj.alwaysShow = LongParser.parse(model.alwaysShow);
        obj.recordId = LongParser.parse(model.recordId);
        obj.icon = model.icon;

        if (model.actions != null && !model.actions.isEmpty()) {
            obj.actions = new ArrayList<DakaPopupAction>();

            for (OACheckInPushActionModel action : model.actions) {
                if (action == null) {
                    continue;
                }

                obj.actions.add(DakaPopupAction.fromModel(action));
            }
        }

        return obj;
    }
}
