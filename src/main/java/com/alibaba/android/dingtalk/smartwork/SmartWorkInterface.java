package com.alibaba.android.dingtalk.smartwork;

import taurus.ServiceRegistry;

/**
 * What the attendance (smart work) module offers the runtime; the implementation is registered
 * in {@link ServiceRegistry} under this class's name.
 */
public abstract class SmartWorkInterface {
    public static SmartWorkInterface getInterfaceImpl() {
        return (SmartWorkInterface) ServiceRegistry.getInstance().getService(SmartWorkInterface.class.getName());
    }

    /** Whether punch events may be triggered without the user. */
    public abstract boolean enablePunchEventTouchOff();

    /** Whether punch event data is kept. */
    public abstract boolean enablePunchEventSaveData();

    /** A push with the result of a punch event arrived. */
    public abstract void onReceiveEventResultPush(String outerId, String bizCode);

    /** The success popup of a punch event was shown. */
    public abstract void commitSuccessPopupWindowShown(String outerId, String bizCode);

    /** A punch-event step (point) succeeded after rt milliseconds. */
    public void commitPunchEventLwpSuccess(String point, long rt) {
        com.alibaba.doraemon.statistics.Statistics s = (com.alibaba.doraemon.statistics.Statistics)
                com.alibaba.doraemon.Doraemon.getArtifact(com.alibaba.doraemon.statistics.Statistics.ARTIFACT_NAME);
        if (s != null) {
            s.commitRateSuccess("smartwork", "punch_event_" + point);
        }
    }

    /** A punch-event step (point) failed with the code after rt milliseconds. */
    public void commitPunchEventLwpFail(String point, long rt, String code) {
        com.alibaba.doraemon.statistics.Statistics s = (com.alibaba.doraemon.statistics.Statistics)
                com.alibaba.doraemon.Doraemon.getArtifact(com.alibaba.doraemon.statistics.Statistics.ARTIFACT_NAME);
        if (s != null) {
            s.commitRateFail("smartwork", "punch_event_" + point, code, rt + "ms");
        }
    }

    /** Face detection of the scene starts. */
    public void startDetectFace(String scene) {
        com.alibaba.lightapp.runtime.monitor.RuntimeTrace.trace("smartwork", "SmartWorkInterface", "start detect face ", scene);
    }

    /** The face photo taken for the scene's check of the corp. */
    public void addFaceSession(String scene, String corpId,
                               com.alibaba.android.dingtalk.smartwork.idl.model.PhotoCheckModel photo) {
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("scene", scene);
        params.put("corpId", corpId);
        params.put("photoType", photo == null ? null : photo.photoType);
        taurus.StatisticsTracker.getInstance().customEvent("smartwork_face_session", params);
    }

    /** The popup of a punch event's notice, on the activity. */
    public taurus.PunchEventNotifyPopupWindow getNewPunchEventNotifyPopupWindow(android.app.Activity activity) {
        return new taurus.PunchEventNotifyPopupWindow(activity);
    }
}
