package com.alibaba.alimei.sdk;

import com.alibaba.alimei.framework.eventcenter.EventListener;
import com.alibaba.alimei.framework.eventcenter.EventMessage;
import com.alibaba.alimei.framework.utils.CMailLogger;

/**
 * The app's listener of the favourite and cloud-space events: each one goes into the SDK log.
 */
public class EventLogListener implements EventListener {

    public static final String[] TYPES = {
            "favorite_sync", "favorite_loadmore", "favorite_update",
            "cspace_dentry_create_upload_id", "cspace_dentry_upload", "cspace_dentry_download",
            "cspace_dentry_preview_doc"};

    @Override
    public void onEvent(EventMessage message) {
        CMailLogger.i("EventLogListener", message + (message.exception != null
                ? " " + message.exception.getErrorMsg() : ""));
    }
}
