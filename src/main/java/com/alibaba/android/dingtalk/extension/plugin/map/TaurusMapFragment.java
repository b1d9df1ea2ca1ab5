package com.alibaba.android.dingtalk.extension.plugin.map;

import android.support.v4.app.Fragment;

import taurus.MapResult;
import taurus.ResultCallback;

/**
 * 地图页面的Fragment。
 */
@Deprecated
public abstract class TaurusMapFragment extends Fragment {

    /**
     * 设置地图回调
     */
    public abstract void setMapCallback(ResultCallback<MapResult> mapCallback);

}
