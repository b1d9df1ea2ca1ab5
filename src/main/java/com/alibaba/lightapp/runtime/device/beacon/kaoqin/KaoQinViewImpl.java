/*
 * Shows and hides one attendance notification popup driven by beacon scanning, through a singleton
 * created on first use. The constructor registers a listener with KaoQinManager. Entering range
 * may upload the beacon and log an event, range changes decide when an admin popup appears, and
 * stopping the scan clears admin records and hides an enter-range popup. The show methods and
 * dismissPopWindow first call checkAndReset to cancel a pending auto-dismiss timer, then set mType
 * and hand a DDPopupWindowShowObject tagged with mPopupTag to PopupWindowManager. The popup
 * callback can still refuse to show on some screens, and clicks are logged and navigate to a given
 * url or to an organization micro-app page.
 */
package com.alibaba.lightapp.runtime.device.beacon.kaoqin;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.android.dingtalk.guardinterface.DeviceModelBean;
import com.alibaba.android.dingtalk.smartwork.idl.model.DingAtmInfoModel;
import com.alibaba.android.dingtalkbase.tools.DDPopupWindowShowObject;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDPopupWindow;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.oabase.models.MicroAPPObject;
import com.alibaba.dingtalk.oabase.models.OrgMicroAPPObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.activity.CommonWebViewActivity;
import com.alibaba.lightapp.runtime.cache.RuntimeAppInfoCacheMananger;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.config.BeaconConfig;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.view.KaoQinView;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.lightapp.runtime.notification.DakaPopupAction;
import com.alibaba.lightapp.runtime.notification.DakaPopupWindow;
import com.laiwang.protocol.media.MediaIdEncodingException;
import com.laiwang.protocol.media.MediaIdManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import taurus.DingAtmListener;
import taurus.ServiceRegistry;
import taurus.PopupWindowManager;
import taurus.TrackManager;
import taurus.TextJoiner;
import taurus.TaskExecutor;

/**
 * One popup state is kept for the whole singleton: mType, mPopupTag, mDelayRunnable and
 * mAdminShowMap are shared between the listener callbacks, the runnables posted to TaskExecutor
 * and the public show and dismiss methods.
 */
public class KaoQinViewImpl implements KaoQinView {

    // 考勤状态
    private static int KAOQIN_TYPE_DEFAULT = 0;
    /**
     * mType takes one of these three values. Default means no popup is believed to be showing,
     * while success and enter-region name the kind last requested; the admin range logic only
     * opens a new popup while mType is default.
     */
    private static int KAOQIN_TYPE_SUCCESS = 1;
    private static int KAOQIN_TYPE_ENTER_REGION = 2;
    private static final String TAG = "KaoQinViewImpl";

    // 考勤通知弹窗显示时间
    private static final int SUCCESS_DISPLAY_INTERVAL = 5000;
    // 微应用appId考勤通知弹窗使用
    private static long DD_ATM_APPID = 1976;
    /**
     * Micro-app id used for the default click target when the popup carries no device uid
     * (deviceUid 0 or less); DD_ATM_APPID is used instead when a device uid is present.
     */
    private static long DD_KAOQIN_APPID = 158;
    /**
     * Service id that selects the M2 detail fragment when the click builds the device page
     * address; any other service id gets the plain detail fragment.
     */
    private static final int M2_SERVER_ID = 15;
    // 管理员弹窗开启距离阈值
    private static final int MAX_SHOW_ADMIN_POPWINDOW_DISTANCE = 10;
    // 管理员弹窗动态开启距离阈值
    private static final int MAX_SHOW_ADMIN_POPWINDOW_MOMENT_DISTANCE = 6;
    // 管理员进入范围后记录的离开计数
    private static final int ADMIN_POPWINDOW_OUT_TIMES = 2;
    // 管理员离开范围的距离最小值
    private static final int ADMIN_POPWINDOW_OUT_MIN_DISTANCE = 20;
    // 管理员离开范围的距离最大值
    private static final int ADMIN_POPWINDOW_OUT_MAX_DISTANCE = 35;
    // 设备激活页面类名，用于在弹窗中排除设备激活页
    private static final String DEVICE_BIND_ACTIVITY_NAME = "com.alibaba.android.dingtalk.guard.ui.activity.DeviceBindActivity";
    // 首页类名
    private static final String HOME_ACTIVITY_NAME = "com.alibaba.android.rimet.biz.home.activity.HomeActivity";
    // 判断是否为考勤应用页面的判断条件
    private static final String ATTEND_URL_HOST = "attend.dingtalk.com";
    // 考勤通知弹窗标识（重复操作时，清除之前显示的弹窗）
    private String mPopupTag;
    // 考勤通知弹窗延迟自动消失
    private Runnable mDelayRunnable;
    /**
     * Set before each show, and put back to default when a show is refused, the timer fires, a
     * dismiss method closes the popup or the window reports its own dismissal.
     */
    private int mType = KAOQIN_TYPE_DEFAULT;
    /**
     * Maps a device key (serviceId:deviceId) to the number of far readings still needed before an
     * admin popup may show again for that device. A missing entry or a null value means the device
     * may pop. The map is cleared when scanning stops.
     */
    private Map<String, Integer> mAdminShowMap = new HashMap<String, Integer>(3);


    private static KaoQinViewImpl sInstance;

    /**
     * Creates the instance on the first call. The method is synchronized so concurrent first calls
     * get one instance and the constructor registers only one listener.
     */
    public static synchronized KaoQinViewImpl getInstance() {
        if (sInstance == null) {
            sInstance = new KaoQinViewImpl();
        }
        return sInstance;
    }

    private KaoQinViewImpl() {
        // The listener lives as long as the singleton and is the only source of admin popups and
        // of the scan-stop reset.
        KaoQinManager.getInstance().registerDingAtmListener(new DingAtmListener() {
            @Override
            public void onStartScan() {

            }

            @Override
            public void onStopScan() {
                // Clearing the map means every admin device counts as not yet shown when the next
                // scan starts.
                mAdminShowMap.clear();
                // Runs later on TaskExecutor. It only closes a popup whose mType is enter-region,
                // so a success popup and its timer are left alone.
                TaskExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        dismissEnterRangePopWindow();
                    }
                });
            }

            @Override
            public void onEnterRange(DeviceModelBean deviceModelBean, DingAtmInfoModel dingAtmInfoModel) {
                // Upload and tracking need both models and the corp's auto-upload switch; the
                // trace below is written either way. In the tracked parameters, d0 is the ATM
                // model's distance, while d1 and d2 are the bean's distance and moment distance.
                if (dingAtmInfoModel != null && deviceModelBean != null &&
                        KaoQinManager.getInstance().isEnableAutoUploadBeacon(dingAtmInfoModel.corpId)) {
                    KaoQinManager.getInstance().uploadBeacon(deviceModelBean);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("corp_id", dingAtmInfoModel.corpId);
                    params.put("duid", String.valueOf(dingAtmInfoModel.deviceUid));
                    params.put("sid", String.valueOf(dingAtmInfoModel.devServiceId));
                    params.put("d0", String.valueOf(dingAtmInfoModel.distance));
                    params.put("d1", String.valueOf(deviceModelBean.distance));
                    params.put("d2", String.valueOf(deviceModelBean.momentDistance));
                    params.put("rssi", String.valueOf(deviceModelBean.rssi));
                    params.put("tx", String.valueOf(deviceModelBean.txPower));
                    TrackManager.getInstance().ctrlClicked(null, "oa_cloud_attendance_bluetooth_danmu_show", params);
                }
                RuntimeTrace.trace("Beacon", TAG, "[Beacon] [KQView] onEnterRange");
            }

            @Override
            public void onExitRange(DeviceModelBean deviceModelBean) {
                RuntimeTrace.trace("Beacon", TAG, "[Beacon] [KQView] onExitRange");
            }

            @Override
            public void onRangeChange(DeviceModelBean deviceModelBean, DingAtmInfoModel dingAtmInfoModel) {
                // Null models are ignored, and so is every reading for a user who is not an admin
                // of that device.
                if (deviceModelBean != null && dingAtmInfoModel != null) {
                    // 非考勤机管理员，不弹出提示
                    if (!dingAtmInfoModel.isAtmAdmin) {
                        return;
                    }
                    // 距离或动态距离小于开启弹窗阈值，根据情况弹出弹窗
                    // 同一设备在范围内只弹一次，离开足够远后恢复弹窗条件
                    if (deviceModelBean.distance > 0 && deviceModelBean.distance <= MAX_SHOW_ADMIN_POPWINDOW_DISTANCE
                            || deviceModelBean.momentDistance > 0 && deviceModelBean.momentDistance <= MAX_SHOW_ADMIN_POPWINDOW_MOMENT_DISTANCE) {
                        // Near branch, taken when distance is in 1..10 or moment distance is in
                        // 1..6. For example, distance 8 with moment distance 0 qualifies, but
                        // distance 0 with moment distance 0 falls through to the far branch.
                        String key = getDeviceModelBeanKey(deviceModelBean);
                        Integer integer = mAdminShowMap.get(key);
                        // The count is reset to 2 before the busy check below. A device seen near
                        // while another popup is up is therefore counted as shown, and it will not
                        // pop until it has moved far enough away.
                        mAdminShowMap.put(key, ADMIN_POPWINDOW_OUT_TIMES);
                        // 同一时间只能存在一个弹窗
                        if (mType != KAOQIN_TYPE_DEFAULT) {
                            return;
                        }
                        // Only a device with no record, or with a count of zero, gets a popup; a
                        // device already counted stays silent while it remains near.
                        if (integer == null || integer == 0) {
                            final DingAtmInfoModel atmInfo = dingAtmInfoModel;
                            final DeviceModelBean bean = deviceModelBean;
                            TaskExecutor.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The device name goes into the userName slot and the settings
                                    // string into the deviceName slot. The bean's deviceUid and
                                    // serviceId make a click on the popup open that device's
                                    // detail page.
                                    KaoQinViewImpl.this.showEnterRangePopWindowAsAdmin(atmInfo.corpId, atmInfo.deviceName, ServiceRegistry.getInstance().getContext().getString(R.string.dt_oa_attend_dd_atm_settings), bean.deviceUid, bean.serviceId);
                                }
                            });
                        }
                    } else {
                        // Far branch: the larger of the two distances decides. Readings of 20 or
                        // less change nothing, including the case where both distances are zero or
                        // negative.
                        int max = Math.max(deviceModelBean.distance, deviceModelBean.momentDistance);
                        if (max <= ADMIN_POPWINDOW_OUT_MIN_DISTANCE) {
                            return;
                        } else {
                            String key = getDeviceModelBeanKey(deviceModelBean);
                            Integer integer = mAdminShowMap.get(key);
                            // Only devices that have popped are tracked further; a device with no
                            // record is ignored.
                            if (integer != null) {
                                // 距离变远时计数减一，减到0或超过最大距离时移除记录，之后可再次弹窗
                                if (max <= ADMIN_POPWINDOW_OUT_MAX_DISTANCE) {
                                    // Worked trace: after a popup the count is 2. A reading of 25
                                    // makes it 1, and a second reading of 25 makes it 0, which is
                                    // stored as null so the next near reading pops again. One
                                    // reading above 35, such as 40, clears it at once.
                                    integer = integer - 1;
                                    integer = integer == 0 ? null : integer;
                                } else {
                                    integer = null;
                                }
                                // HashMap keeps the key with a null value. get then returns null,
                                // which the near branch treats like a missing record.
                                mAdminShowMap.put(key, integer);
                            } else {
                                return;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Joins serviceId and deviceId with a colon, so each pair of service id and device id gets its
     * own entry.
     */
    private String getDeviceModelBeanKey(DeviceModelBean deviceModelBean) {
        DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
        return builder.append(deviceModelBean.serviceId).append(":").append(deviceModelBean.deviceId).toString();
    }

    @Override
    public void showSuccessPopWindow(String corpId, String userName, String deviceName) {
        // Uses the default display interval of 5000 ms.
        showSuccessPopWindow(corpId, userName, deviceName, SUCCESS_DISPLAY_INTERVAL);
    }

    @Override
    public void showSuccessPopWindow(String corpId, String userName, String deviceName, int duration) {
        // No custom icon, click url or actions, so the popup uses the built-in icon and the
        // default click routing.
        showSuccessPopWindow(corpId, userName, deviceName, duration, null, null, null);
    }

    @Override
    public void showSuccessPopWindow(String corpId, String userName, String deviceName, int duration, String icon, String url, List<DakaPopupAction> actions) {
        checkAndReset();
        // A positive duration schedules auto-dismissal; for example, 5000 closes the popup five
        // seconds later. A zero or negative duration leaves the popup up until something else
        // dismisses it.
        if (duration > 0) {
            mDelayRunnable = new Runnable() {
                @Override
                public void run() {
                    // The runnable reads mPopupTag when it runs, which is the tag of the latest
                    // popup shown. Each later show calls checkAndReset, which removes this
                    // runnable so it cannot close a newer popup.
                    PopupWindowManager.getInstance().dismiss(DDPopupWindowShowObject.SHOW_TYPE.LIGHT_APP_DAKA, mPopupTag);
                    mType = KAOQIN_TYPE_DEFAULT;
                }
            };
            TaskExecutor.getInstance().postDelayed(mDelayRunnable, duration);
        }
        // mType is set before showPopupWindow so the callback sees the success type. Success
        // popups skip the bind-activity and attendance-host filters, but the micro-app filter
        // still applies.
        mType = KAOQIN_TYPE_SUCCESS;
        showPopupWindow(corpId, R.string.icon_checkbox_fill, R.color.fast_success, userName, deviceName, false, 0, 0, icon, url, actions);
        RuntimeTrace.trace("Beacon", TAG, "[Beacon] [KQView] showSuccessPopWindow");
        Map<String, String> params = new HashMap<String, String>();
        params.put("corp_id", corpId);
        TrackManager.getInstance().ctrlClicked("Page_Beacon", "oa_cloud_attendance_bluetooth_pop_show", params);

    }

    @Override
    public void showEnterRangePopWindow(String corpId, String userName, String deviceName) {
        checkAndReset();
        mType = KAOQIN_TYPE_ENTER_REGION;
        // deviceUid 0 here means a click on the popup opens the default micro-app page rather than
        // a device page.
        showPopupWindow(corpId, R.string.icon_bluetooth, R.color.text_color_blue, userName, deviceName, false, 0, 0);
    }

    @Override
    public void showEnterRangePopWindowAsAdmin(String corpId, String userName, String deviceName, long deviceUid, int devServId) {
        checkAndReset();
        mType = KAOQIN_TYPE_ENTER_REGION;
        // Passing the device uid and service id routes a click to that device's detail page and
        // adds them to every click log.
        showPopupWindow(corpId, R.string.icon_bluetooth, R.color.text_color_blue, userName, deviceName, false, deviceUid, devServId);
        Map<String, String> params = new HashMap<String, String>();
        params.put("corp_id", corpId);
        params.put("dev_uid", String.valueOf(deviceUid));
        params.put("dev_sid", String.valueOf(devServId));
        TrackManager.getInstance().ctrlClicked("Page_Beacon", "oa_cloud_attendance_bluetooth_pop_admin_show", params);
    }

    @Override
    public void dismissPopWindow() {
        // Cancels the timer, then dismisses by the current tag whatever kind of popup is showing.
        checkAndReset();
        PopupWindowManager.getInstance().dismiss(DDPopupWindowShowObject.SHOW_TYPE.LIGHT_APP_DAKA, mPopupTag);
        mType = KAOQIN_TYPE_DEFAULT;
        RuntimeTrace.trace("Beacon", TAG, "[Beacon] [KQView] dismissPopWindow");
    }

    @Override
    public void dismissEnterRangePopWindow() {
        // Only an enter-region popup is closed, and only then is the timer cancelled, so a success
        // popup and its countdown survive a scan stop.
        if (KAOQIN_TYPE_ENTER_REGION == mType) {
            checkAndReset();
            PopupWindowManager.getInstance().dismiss(DDPopupWindowShowObject.SHOW_TYPE.LIGHT_APP_DAKA, mPopupTag);
            mType = KAOQIN_TYPE_DEFAULT;
        }
        // Logs the mType value left after the check, so the trace shows whether a popup was
        // closed.
        RuntimeTrace.trace("Beacon", TAG, TextJoiner.join(new String[]{"[Beacon] [KQView] dismissEnterRangePopWindow ", String.valueOf(mType)}));
    }

    private void showPopupWindow(final String corpId, final int iconId, final int iconColorId, final String userName, final String deviceName, boolean showSettings, final long deviceUid, final int devServId) {
        // Delegates with no custom icon, url or actions.
        showPopupWindow(corpId, iconId, iconColorId, userName, deviceName, showSettings, deviceUid, devServId, null, null, null);
    }

    private void showPopupWindow(final String corpId, final int iconId, final int iconColorId, final String userName, final String deviceName, final boolean showSettings, final long deviceUid, final int devServId, final String icon, final String url, final List<DakaPopupAction> actions) {
        DDPopupWindowShowObject ddPopupWindowShowObject = new DDPopupWindowShowObject();
        // A fresh tag from the current time identifies this popup to PopupWindowManager. The timer
        // and the dismiss methods use whichever tag was set most recently.
        mPopupTag = Long.toString(System.currentTimeMillis());
        ddPopupWindowShowObject.setType(DDPopupWindowShowObject.SHOW_TYPE.LIGHT_APP_DAKA);
        ddPopupWindowShowObject.setTag(mPopupTag);
        ddPopupWindowShowObject
                .setCallback(new DDPopupWindowShowObject.PopupCallback() {
                    @Override
                    public boolean shouldShow(DDPopupWindowShowObject object) {
                        // The manager is always told to show; all filtering happens in show below.
                        return true;
                    }

                    @Override
                    public DDPopupWindow show(final Activity activity, DDPopupWindow popupWindow) {
                        // Returning null shows nothing. Each refusal path resets mType so the
                        // admin logic, which waits for the default type, is not blocked.
                        if (activity == null) {
                            // 异常情况，主动重设mType
                            mType = KAOQIN_TYPE_DEFAULT;
                            RuntimeTrace.trace("Beacon", TAG, "[Beacon] [KQView] show popWindow fail, activity null");
                            return null;
                        }

                        // The activity is matched by its class name as a string, so only that
                        // exact class is excluded.
                        if (mType == KAOQIN_TYPE_ENTER_REGION
                                && DEVICE_BIND_ACTIVITY_NAME.equals(activity.getClass().getName())) {
                            // 添加设备页面不显示进入考勤区域弹窗
                            mType = KAOQIN_TYPE_DEFAULT;
                            RuntimeTrace.trace("Beacon", TAG, "[Beacon] [KQView] show popWindow fail, bind activity show");
                            return null;
                        }

                        // Only web view activities with a non-empty page url go through the page
                        // checks.
                        if (activity instanceof CommonWebViewActivity) {
                            String url = ((CommonWebViewActivity) activity).getUrl();
                            if (!TextUtils.isEmpty(url)) {
                                // 考勤H5进入考勤区域时不显示
                                if (mType == KAOQIN_TYPE_ENTER_REGION
                                        && url.contains(ATTEND_URL_HOST)) {
                                    mType = KAOQIN_TYPE_DEFAULT;
                                    RuntimeTrace.trace("Beacon", TAG, "[Beacon] [KQView] show popWindow fail, attend app show");
                                    return null;
                                }
                                // 考勤机微应用页面在webView中显示则不显示考勤提示
                                if (BeaconConfig.isEnableCheckAtmPopwindow()) {
                                    RuntimeAppInfoCacheMananger.TempMicroAppInfo tempMicroAppInfo =
                                            RuntimeAppInfoCacheMananger.getInstance().getTempMicroAppInfo(url);
                                    if (null != tempMicroAppInfo) {
                                        if (String.valueOf(DD_ATM_APPID).equals(tempMicroAppInfo.appId)) {
                                            mType = KAOQIN_TYPE_DEFAULT;
                                            RuntimeTrace.trace("Beacon", TAG, "[Beacon] [KQView] show popWindow fail, atm app show");
                                            return null;
                                        }
                                    }
                                }
                            }
                        }

                        // The window offered by the manager is reused only if it is a
                        // DakaPopupWindow; otherwise a new one is created.
                        if (popupWindow == null || !(popupWindow instanceof DakaPopupWindow)) {
                            popupWindow = new DakaPopupWindow();
                        }
                        // An empty user name falls back to a fixed title string resource.
                        String titleShow = userName;
                        if (TextUtils.isEmpty(titleShow)) {
                            titleShow = ServiceRegistry.getInstance().getContext().getString(R.string.dt_oa_attend_checkin_fail_title);
                        }
                        // The icon address is the caller's icon if it is non-empty, and null
                        // otherwise. It goes through MediaIdManager.transferToHttpUrl, and if that
                        // throws MediaIdEncodingException the unconverted value is kept.
                        String urlNew = null;
                        if (!TextUtils.isEmpty(icon)) {
                            urlNew = icon;
                        }
                        try {
                            urlNew = MediaIdManager.transferToHttpUrl(urlNew);
                        } catch (MediaIdEncodingException e) {
                            // just ignore this
                        }
                        DakaPopupWindow dakaPopupWindow = (DakaPopupWindow) popupWindow;
                        // Every caller in this class passes showSettings as false.
                        dakaPopupWindow.show(activity, iconId, iconColorId, titleShow, deviceName, showSettings, urlNew, actions);
                        dakaPopupWindow
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Each click is logged with the corp and device ids; the
                                        // ids are 0 for popups that carry no device.
                                        Map<String, String> param = new HashMap<String, String>();
                                        param.put("corp_id", corpId);
                                        param.put("dev_uid", String.valueOf(deviceUid));
                                        param.put("dev_sid", String.valueOf(devServId));
                                        TrackManager.getInstance().ctrlClicked("Page_Beacon", "oa_cloud_attendance_bluetooth_pop_click", param);

                                        // A url supplied by the caller takes priority and is
                                        // opened through the main module, and any exception is
                                        // only traced. This is the showPopupWindow parameter, not
                                        // the page url read in the web view check, whose scope
                                        // ended with that block.
                                        if (!TextUtils.isEmpty(url)) {
                                            try {
                                                MainModuleInterface.getInterfaceImpl().navigateFromUrlInternally((Activity) v.getContext(), Uri.parse(url), null);
                                            } catch (Exception e) {
                                                RuntimeTrace.trace("Beacon", TAG, CommonUtils.getAppendString("[Beacon] [KQView] navigateFromUrlInternally error,", CommonUtils.getStackMsg(e)));
                                            }
                                        } else {
                                            // Without a url, the click needs both a corp id and
                                            // its organization record; otherwise it only logs.
                                            if (!TextUtils.isEmpty(corpId)) {
                                                OrgMicroAPPObject orgMicroAPPObject = OAInterface.getInterfaceImpl().getOrgInfoByCorpId(corpId);
                                                if (null != orgMicroAPPObject) {
                                                    // A positive device uid opens that device's detail
                                                    // page; zero or a negative value opens the default
                                                    // page.
                                                    if (deviceUid > 0) {
                                                        //点击卡片跳转页面定位到 当前考勤机页面
                                                        MicroAPPObject microAPPObject = OAInterface.getInterfaceImpl().getMicroAppByScene(orgMicroAPPObject.orgId, DD_ATM_APPID, 1);
                                                        if (null != microAPPObject && !TextUtils.isEmpty(microAPPObject.rawHomepage)) {
                                                            String replaceUrl = OAInterface.getInterfaceImpl().replaceUrlHolder(microAPPObject.rawHomepage, corpId);
                                                            if (!TextUtils.isEmpty(replaceUrl)) {
                                                                Uri u = Uri.parse(replaceUrl);
                                                                // The homepage, after its placeholders are filled,
                                                                // carries the page address in its url query
                                                                // parameter. Everything from the first '#' is
                                                                // dropped and a detail fragment with a device query
                                                                // is appended, so P#home with devServId 15 and
                                                                // deviceUid 42 becomes
                                                                // P#attendanceMachineDetailM2?deviceUid=42&devServId=15.
                                                                String uri = u.getQueryParameter("url");
                                                                if (!TextUtils.isEmpty(uri)) {
                                                                    int index = uri.indexOf('#');
                                                                    String finalUrl = (index != -1) ? uri.substring(0, index) : uri;
                                                                    DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
                                                                    builder.append(finalUrl);
                                                                    if (devServId == M2_SERVER_ID) {
                                                                        builder.append("#attendanceMachineDetailM2");
                                                                    } else {
                                                                        builder.append("#attendanceMachineDetail");
                                                                    }
                                                                    builder.append('?')
                                                                            .append("deviceUid=")
                                                                            .append(deviceUid)
                                                                            .append("&devServId=")
                                                                            .append(devServId);
                                                                    final String urlString = builder.toString();
                                                                    // The web view page is opened with the built address
                                                                    // and tagged with DD_ATM_APPID as its micro app.
                                                                    Bundle bundle = new Bundle();
                                                                    bundle.putString("url", urlString);
                                                                    bundle.putLong("micro_app", DD_ATM_APPID);
                                                                    bundle.putBoolean("from_work_stat", true);
                                                                    MainModuleInterface.getInterfaceImpl().nav2WebViewPage((Activity) v.getContext(), bundle);
                                                                } else {
                                                                    RuntimeTrace.trace("Beacon", TAG, "[Beacon] [KQView] dd atm url is null!");
                                                                }
                                                            }
                                                        } else {
                                                            RuntimeTrace.trace("Beacon", TAG, "[Beacon] [KQView] microAPPObject is null or rawHomepage is empty!");
                                                        }
                                                    } else {
                                                        //点击卡片默认直接进入考勤首页
                                                        MicroAPPObject microAPPObject = OAInterface.getInterfaceImpl().getMicroAppByScene(orgMicroAPPObject.orgId, DD_KAOQIN_APPID, 1);
                                                        if (null != microAPPObject && !TextUtils.isEmpty(microAPPObject.rawHomepage)) {
                                                            String replaceUrl = OAInterface.getInterfaceImpl().replaceUrlHolder(microAPPObject.rawHomepage, corpId);
                                                            if (!TextUtils.isEmpty(replaceUrl)) {
                                                                OAInterface.getInterfaceImpl().navigator2OaPage((Activity) v.getContext(), replaceUrl, null, null);
                                                            }
                                                        } else {
                                                            RuntimeTrace.trace("Beacon", TAG, "[Beacon] [KQView] microAPPObject is null or rawHomepage is empty!");
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                });
                        // The close button only logs here; resetting mType on close is left to the
                        // dismiss listener below.
                        dakaPopupWindow
                                .setCloseClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        RuntimeTrace.trace("Beacon", TAG, "[Beacon] [KQView] close popWindow");

                                        Map<String, String> param = new HashMap<String, String>();
                                        param.put("corp_id", corpId);
                                        param.put("dev_uid", String.valueOf(deviceUid));
                                        param.put("dev_sid", String.valueOf(devServId));
                                        TrackManager.getInstance().ctrlClicked("Page_Beacon", "oa_cloud_attendance_bluetooth_pop_close_click", param);
                                    }
                                });
                        dakaPopupWindow
                                .setActionClickListener(new DakaPopupWindow.OnActionClickListener() {
                                    @Override
                                    public void onClick(View v, DakaPopupAction action) {
                                        // A null action is ignored. A null title is logged as the
                                        // text "null" because of String.valueOf.
                                        if (action == null) {
                                            return;
                                        }
                                        RuntimeTrace.trace("Beacon", TAG, "[Beacon] [KQView] click popWindow action");

                                        Map<String, String> param = new HashMap<String, String>();
                                        param.put("corp_id", corpId);
                                        param.put("dev_uid", String.valueOf(deviceUid));
                                        param.put("dev_sid", String.valueOf(devServId));
                                        param.put("title", String.valueOf(action.title));
                                        TrackManager.getInstance().ctrlClicked("Page_Beacon", "oa_cloud_attendance_bluetooth_pop_action_click", param);
                                    }
                                });
                        // However the window closes, this resets mType so that the next admin
                        // popup can open.
                        popupWindow
                                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        mType = KAOQIN_TYPE_DEFAULT;
                                    }
                                });
                        return popupWindow;
                    }

                    @Override
                    public void dismiss(DDPopupWindow popupWindow) {
                        // The manager's dismiss request closes the window only if one was created.
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                });
        // Hands the request to the manager, which decides whether and when the callback's show
        // runs.
        PopupWindowManager.getInstance().show(ddPopupWindowShowObject);
    }

    /**
     * Cancels and clears any pending auto-dismiss runnable so that it cannot close the popup about
     * to be shown or left open.
     */
    private void checkAndReset() {
        // Outside release running mode, the thread check runs first, before any state is touched.
        if (Doraemon.MODE_RELEASE != Doraemon.getRunningMode()) {
            CommonUtils.throwExceptionNotMainThread();
        }
        if (mDelayRunnable != null) {
            TaskExecutor.getInstance().removeCallbacks(mDelayRunnable);
            mDelayRunnable = null;
        }
    }
}
