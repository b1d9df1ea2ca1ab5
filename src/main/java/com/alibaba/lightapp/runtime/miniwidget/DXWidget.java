/*
 * Renders a mini widget through the inherited DX renderer. init stores the info and data, gives
 * the renderer the widget info and the assembled template data with scale set to "1", then creates
 * the view through the UI-thread helper. update calls init when no info is set yet and ignores
 * input that has not changed.
 */
package com.alibaba.lightapp.runtime.miniwidget;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.doraemon.utils.CallbackUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.miniwidget.dx.MiniDXWidgetUtil;

import taurus.WidgetInfo;

public class DXWidget extends MiniDXWidget {

	private final static String TAG = "DXWidget";
	/**
	 * Key added to the assembled template data; init and update both set it to the string "1".
	 */
	private static final String DX_TEMPLATE_IN_DATA_SCALE = "scale";

	public DXWidget(Context context) {
		super(context);
	}

	@Override
	public void init(WidgetInfo info, JSONObject data) {
		MiniLogger.traceWidget(TAG, "[init] info =", info, ", data =", data);
		setInfo(info);
		this.mData = data;
		
		mDXRenderer.setWidgetInfo(mInfo, false);
		JSONObject assembledData =  MiniDXWidgetUtil.prepareDXData(mInfo, this.mData);
		assembledData.put(DX_TEMPLATE_IN_DATA_SCALE, "1");
		mDXRenderer.setData(assembledData);
		CallbackUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Runs after the renderer already holds the info and data set above.
				mDXRenderer.initCreateDXView();
			}
		});
	}

	@Override
	public void update(WidgetInfo info, JSONObject data) {
		MiniLogger.traceWidget(TAG, "[update] info =", info, ", data =", data, ", prevInfo =", mInfo);
		// A null mInfo means init has not run yet.
		if (mInfo == null) {
			init(info, data);
			return;
		}

		// info 和 data 都未变化时无需更新
		if (MiniWidgetUtil.isWidgetInfoEquals(mInfo, info)
				&& MiniWidgetUtil.isInfoDataEquals(this.mData, data)) {
			MiniLogger.traceWidget(TAG, "update same info & data");
			return;
		}

		// Read before setInfo replaces mInfo, so the old name is compared with the new one.
		boolean widgetNameChanged = !TextUtils
				.equals(info.widgetName, mInfo.widgetName);

		// 更新 info 和 mData
		setInfo(info);
		this.mData = data;

		mDXRenderer.setWidgetInfo(info, false);
		JSONObject assembledData =  MiniDXWidgetUtil.prepareDXData(mInfo, this.mData);
		assembledData.put(DX_TEMPLATE_IN_DATA_SCALE, "1");
		mDXRenderer.setData(assembledData);
		
		// Example: a widgetName change from "a" to "b" rebuilds the view, while the same name with
		// new data only refreshes the data.
		if (widgetNameChanged) {
			MiniLogger.traceWidget(TAG, "update widgetName change");
			CallbackUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mDXRenderer.updateCreateDXView();
				}
			});
		} else {
			MiniLogger.traceWidget(TAG, "just update data");
			CallbackUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mDXRenderer.updateNewData();
				}
			});
		}
	}

}
