/*
 * Debounces calendar-widget requests for a month, fetches daily calendar items for that month's
 * six-week grid over RPC, and merges them into a date-keyed cache that the view reads.
 * `getOACalendarInfo` runs on the main thread and posts an `RpcRunnable` after 500 ms, cancelling
 * any pending one. When it runs, the runnable skips the fetch if every grid day is already cached.
 * It also skips when the corp id is empty or maps to no org, unless a remote config switch turns
 * that check off. On success, each returned item is stored under the `CalendarBean` of its date
 * and the fragment view is told to redraw.
 */
package com.alibaba.lightapp.runtime.mvp.presenter;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.lightapp.runtime.cache.OACalDailyItemCache;
import com.alibaba.lightapp.runtime.idl.OACalendarIService;
import com.alibaba.lightapp.runtime.idl.model.OACalDailyItem;
import com.alibaba.lightapp.runtime.idl.model.OACalRequest;
import com.alibaba.lightapp.runtime.idl.model.OACalResponse;
import com.alibaba.lightapp.runtime.idl.object.OACalDailyItemObject;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.lightapp.runtime.mvp.contract.CalendarWidgetContract;
import com.laiwang.idl.client.ServiceFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import taurus.CalendarBean;
import taurus.CalendarHelper;
import taurus.CalendarMath;
import taurus.MainThreadHandler;
import taurus.RpcCallback;
import taurus.StringUtils;

public class CalendarWidgetPresent implements CalendarWidgetContract.CalendarWidgetMVPPresenter{


    /**
     * Written by the RPC success callback and read by `isDataInCache`; the same instance is handed
     * out through `getOACalDailyItemCache`.
     */
    private OACalDailyItemCache mOACalDailyItemCache = new OACalDailyItemCache();
    /**
     * Last scheduled fetch, kept only so that a newer call can remove it from the handler before
     * it fires.
     */
    private RpcRunnable mRpcRunnable;
    private String mCorpId;
    private int[] mBizTypes;
    private static final String LEMON_MODULE_NAME = "general";
    private static final String KEY_CALENDAR_DISABLE_CHECK_CORP_ID = "calendar_disable_check_corp_id";

    /**
     * Registers this presenter with the view straight away, so the view can call back as soon as
     * construction returns.
     */
    public CalendarWidgetPresent(String corpId, int[] bizTypes, CalendarWidgetContract.CalendarWidgetMVPView view) {
        mCorpId = corpId;
        mBizTypes = bizTypes;
        if (view != null) {
            view.setPresenter(this);
        }
    }

    @Override
    public void getOACalendarInfo(CalendarBean calendarBean, CalendarWidgetContract.CalendarWidgetFragmentMVPView view) {
        // The pending runnable is swapped only here, and it runs on the main handler, so no
        // locking is needed as long as this check holds.
        CommonUtils.throwExceptionNotMainThread();
        if(calendarBean == null || mBizTypes == null){
            return;
        }
        // Calls made less than 500 ms apart collapse into one request for the last month asked.
        // For example, swiping through three months quickly fetches only the third.
        if (mRpcRunnable != null) {
            MainThreadHandler.get().removeCallbacks(mRpcRunnable);
        }
        mRpcRunnable = new RpcRunnable(calendarBean, view);
        MainThreadHandler.get().postDelayed(mRpcRunnable, 500);
    }

    @Override
    public OACalDailyItemCache getOACalDailyItemCache() {
        return mOACalDailyItemCache;
    }

    class RpcRunnable implements Runnable {

        private CalendarBean mCalendarBean;
        private CalendarWidgetContract.CalendarWidgetFragmentMVPView mFragmentMVPView;


        RpcRunnable(CalendarBean calendarBean, CalendarWidgetContract.CalendarWidgetFragmentMVPView view){
            mCalendarBean = calendarBean;
            mFragmentMVPView = view;
        }

        @Override
        public void run() {
            if (this.mCalendarBean == null) {
                return;
            }

            int year = this.mCalendarBean.getYear();
            int month = this.mCalendarBean.getMonth();

            CalendarBean fromBean = null, endBean = null;

            // The grid spans 42 cells: `weekEmptyNum` leading days from the previous month, then
            // this month, then trailing days. Day numbers below 1 or past the month's length are
            // handed to `CalendarBean` and `Calendar` unchanged.
            if (!isDataInCache(year, month)) {
                int weekEmptyNum = CalendarMath.getWeekOffset(year, month, 1);
                fromBean = new CalendarBean(year, month, 0 - weekEmptyNum);
                // Example: with `weekEmptyNum` 3, the range runs from day -3 to day 40 of the
                // month.
                endBean = new CalendarBean(year, month, 42 - (weekEmptyNum - 1));
            }

            if (fromBean == null || endBean == null) {
                return;
            }
            // When the config switch is on, the corp-id and org-id checks are skipped and the
            // request goes out with whatever `mCorpId` holds.
            boolean disableCheckCorpId = isDisableCheckCorpIdValid();
            if (!disableCheckCorpId){
                if (TextUtils.isEmpty(mCorpId)) {
                    RuntimeTrace.trace("SW", "CalendarBean", "OACalendarIService.get ignore, corpId empty");
                    return;
                }

                // An org id of 0 means the corp id is unknown locally, so no request is sent.
                long orgId = ContactInterface.getInterfaceImpl().getOrgIdByCorpId(mCorpId);
                if (orgId == 0) {
                    RuntimeTrace.trace("SW", "CalendarBean", StringUtils.concat("OACalendarIService.get fail, corpId invalid, corpId=", mCorpId));
                    return;
                }
            }

            OACalRequest request = new OACalRequest();
            // Bean months go straight into `Calendar.MONTH`, and `convertToCalendarBean` reads
            // them back the same way, so cached keys and request dates use one month convention.
            Calendar cal = CalendarHelper.getCalendar();
            cal.set(Calendar.YEAR, fromBean.getYear());
            cal.set(Calendar.MONTH, fromBean.getMonth());
            cal.set(Calendar.DAY_OF_MONTH, fromBean.getDay());
            request.startDate = cal.getTimeInMillis();
            cal.set(Calendar.YEAR, endBean.getYear());
            cal.set(Calendar.MONTH, endBean.getMonth());
            cal.set(Calendar.DAY_OF_MONTH, endBean.getDay());
            request.endDate = cal.getTimeInMillis();
            request.corpId = mCorpId;
            List<Integer> bizTypes = new ArrayList<Integer>();
            if (mBizTypes != null && mBizTypes.length > 0){
                for (int bizType : mBizTypes){
                    bizTypes.add(bizType);
                }
            }
            request.bizTypes = bizTypes;
            // The offset is sent in whole hours and the remainder is truncated. UTC+8 gives
            // 28800000 / 3600000 = 8, and UTC+5:30 gives 5.
            request.timezone = TimeZone.getDefault().getRawOffset() / 3600000;
            final OACalendarIService service = ServiceFactory.get(OACalendarIService.class);
            service.get(request, new RpcCallback<OACalResponse>() {
                @Override
                public void onLoadSuccess(OACalResponse result) {
                    if (result != null && result.items != null) {
                        List<OACalDailyItem> items = result.items;
                        // An empty list leaves the cache untouched and does not trigger
                        // `updateUI`.
                        if (items.size() > 0) {
                            for (OACalDailyItem item : items) {
                                OACalDailyItemObject object = OACalDailyItemObject.fromIDLModel(item);
                                if (object != null) {
                                    CalendarBean calendarBean = convertToCalendarBean(object);
                                    mOACalDailyItemCache.merge(calendarBean, object);
                                }
                            }
                            mFragmentMVPView.updateUI();
                        }
                    }
                }

                @Override
                public void onException(String s, String s1, Throwable throwable) {
                    // On failure the error is only traced. The cache is not changed, and the next
                    // request for this month will try again.
                    RuntimeTrace.trace("SW", "uploadLocByBeacon", StringUtils.concat("uploadLocByBeacon exception ", s, s1));
                }
            });
        }
    }

    /**
     * Reads the remote boolean, which defaults to false, so the corp-id check stays on unless it
     * is explicitly enabled.
     */
    private boolean isDisableCheckCorpIdValid() {
        return MainModuleInterface.getInterfaceImpl().getLemonBooleanValue(LEMON_MODULE_NAME, KEY_CALENDAR_DISABLE_CHECK_CORP_ID, false);
    }

    /**
     * 判断当月数据是否都缓存
     */
    private boolean isDataInCache(int year, int month) {
        // An empty cache can never cover a month, so it answers false without walking the days.
        if (mOACalDailyItemCache.size() == 0) {
            return false;
        }
        int weekEmptyNum = CalendarMath.getWeekOffset(year, month, 1);
        int maxDay = CalendarMath.getDaysInMonth(year, month);
        CalendarBean calendarBean = null;
        // 判断当月数据是否都缓存
        for (int i = weekEmptyNum - 1; i > 0; i--) {
            if (calendarBean == null) {
                calendarBean = new CalendarBean(year, month, 1 - i);
            } else {
                calendarBean.set(year, month, 1 - i);
            }
            if (mOACalDailyItemCache.query(calendarBean) == null) {
                return false;
            }
        }
        for (int i = 1; i <= maxDay; i++) {
            if (calendarBean == null) {
                calendarBean = new CalendarBean(year, month, i);
            } else {
                calendarBean.set(year, month, i);
            }
            if (mOACalDailyItemCache.query(calendarBean) == null) {
                return false;
            }
        }
        // Trailing days run up to the same end the fetch uses. With `weekEmptyNum` 3 and a 31-day
        // month, days 32 to 40 are checked.
        int end = 42 - (weekEmptyNum - 1);
        for (int i = maxDay + 1; i <= end; i++) {
            if (calendarBean == null) {
                calendarBean = new CalendarBean(year, month, i);
            } else {
                calendarBean.set(year, month, i);
            }
            if (mOACalDailyItemCache.query(calendarBean) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Turns an item's timestamp into year, month and day in the device's default time zone. That
     * yields the same kind of key `isDataInCache` queries.
     */
    private CalendarBean convertToCalendarBean(OACalDailyItemObject calDailyItemObject) {
        Calendar gregorianCalendar = Calendar.getInstance();
        gregorianCalendar.setTimeInMillis(calDailyItemObject.itemDate);
        CalendarBean calendarBean =
                new CalendarBean(gregorianCalendar.get(Calendar.YEAR), gregorianCalendar.get(Calendar.MONTH), gregorianCalendar.get(Calendar.DAY_OF_MONTH));
        return calendarBean;
    }
}
