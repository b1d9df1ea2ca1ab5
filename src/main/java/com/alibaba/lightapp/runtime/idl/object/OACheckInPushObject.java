package com.alibaba.lightapp.runtime.idl.object;

import android.text.TextUtils;

import com.alibaba.lightapp.runtime.idl.model.OACheckInPushModel;
import com.laiwang.protocol.android.LWP;

import java.io.Serializable;
import java.util.Map;

/**
 * A fast check-in plan as the app keeps it, with the matching figures of its tries (-1 until the
 * first try).
 */
public class OACheckInPushObject implements Serializable {
    public long mPlanId;
    public String mCorpId;
    public long mStartDate;
    public long mEndDate;
    /** JSON array of {latitude, longitude, offset}. */
    public String mPositionList;
    /** JSON array of BSSIDs. */
    public String mWifiList;
    public Map<Integer, Double> mAccuracyMap;
    public int mMaxOffset;

    public int mCheckTimes = -1;
    public int mHasMatched = -1;
    public int mFuzzyMatch = -1;
    public float mMiniDistance = -1;

    private boolean mFinished;

    public static OACheckInPushObject fromIDLModel(OACheckInPushModel model) {
        if (model == null) {
            return null;
        }
        OACheckInPushObject object = new OACheckInPushObject();
        object.mPlanId = model.planId == null ? 0 : model.planId;
        object.mCorpId = model.corpId;
        object.mStartDate = model.startDate == null ? 0 : model.startDate;
        object.mEndDate = model.endDate == null ? 0 : model.endDate;
        object.mPositionList = model.positionList;
        object.mWifiList = model.wifiList;
        object.mAccuracyMap = model.accuracyMap;
        object.mMaxOffset = model.maxOffset == null ? 0 : model.maxOffset;
        return object;
    }

    /** A plan with an id, a corp, a window and somewhere to match (positions or Wi-Fi). */
    public boolean isValid() {
        return mPlanId > 0 && !TextUtils.isEmpty(mCorpId) && mEndDate > mStartDate
                && (!TextUtils.isEmpty(mPositionList) || !TextUtils.isEmpty(mWifiList));
    }

    /** True once the plan's window has ended by the server's clock. */
    public boolean isExpire() {
        return mEndDate < LWP.currentServerTime();
    }

    public boolean isFinished() {
        return mFinished;
    }

    public void setFinished(boolean finished) {
        mFinished = finished;
    }
}
