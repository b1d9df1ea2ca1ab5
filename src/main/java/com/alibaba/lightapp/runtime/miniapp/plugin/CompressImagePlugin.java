/*
 * Handles the compressImage bridge call from an H5 page. It reads a list of local resource URLs
 * and a compression level, compresses each image on a background task, registers each output as a
 * new local image resource, and posts the resulting URLs back on the main thread. The level is
 * brought into 0 to 3 before the task starts. Images that cannot be resolved or registered are
 * skipped, and apart from missing input an error is sent only when none succeed.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.laiwang.photokit.compress.Compressor;
import com.alibaba.lightapp.runtime.feature.RuntimeGrayReleaseManager;
import com.alibaba.lightapp.runtime.miniapp.model.LocalResModel;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.miniapp.res.LocalResManager;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import taurus.MainThreadHandler;
import taurus.ThreadManager;

public class CompressImagePlugin extends H5SimplePlugin {
	private static final String TAG = "CompressImagePlugin";

	public static final String METHOD_COMPRESS_IMAGE = "compressImage";

	/**
	 * Level codes the page sends as compressLevel. Values 0 to 3 are used directly, and 4 becomes
	 * 3 on tablets and 1 elsewhere.
	 */
	private static final int QUALITY_COMPRESS_25  = 0;
	private static final int QUALITY_COMPRESS_50  = 1;
	private static final int QUALITY_COMPRESS_75  = 2;
	private static final int QUALITY_COMPRESS_100 = 3;
	private static final int QUALITY_COMPRESS_AUTO = 4;

	@Override
	public void onPrepare(H5EventFilter h5EventFilter) {
		String[] actions = {METHOD_COMPRESS_IMAGE};
		for (String action: actions) {
			h5EventFilter.addAction(action);
		}

	}

	@Override
	public boolean handleEvent(final H5Event h5Event, final H5BridgeContext h5BridgeContext) {
		String action = h5Event.getAction();
		// Events whose target is not a page get an invalid-parameter error and are still reported
		// as handled.
		if (!(h5Event.getTarget() instanceof H5Page)) {
			MiniLogger.traceApi(TAG, "not from h5 page.");
			h5BridgeContext.sendError(h5Event, H5Event.Error.INVALID_PARAM);
			return true;
		}
		MiniLogger.traceApi(TAG, "onActionCalled:" + action);
		return onActionCalled(action, h5Event, h5BridgeContext, new Bundle());
	}

	protected boolean onActionCalled(String action, H5Event h5Event, H5BridgeContext h5BridgeContext, Bundle bundle) {
		if (METHOD_COMPRESS_IMAGE.equals(action)) {
			onCompressImageCalled(h5Event, h5BridgeContext);
			return true;
		}

		return false;
	}

	private void onCompressImageCalled(final H5Event h5Event, final H5BridgeContext h5BridgeContext) {
		JSONObject jsonObject = h5Event.getParam();
		if (jsonObject == null) {
			h5BridgeContext.sendError(1, "params is null");
			return;
		}

		final LocalResManager manager = LocalResManager.getInstance();
		JSONArray tmpPaths = null;
		try {
			// filePaths wins, and apFilePaths is read only when filePaths is absent. A parse
			// failure leaves tmpPaths null, which ends in the "no image selected" error below.
			tmpPaths = jsonObject.getJSONArray("filePaths");
			if (tmpPaths == null) {
				tmpPaths = jsonObject.getJSONArray("apFilePaths");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		final JSONArray images = tmpPaths;
		if (images == null || images.size() == 0) {
			h5BridgeContext.sendError(11, "no image selected");
			return;
		}

		final List<String> compressed = new ArrayList<String>();
		int quality = 0;
		try {
			// A missing compressLevel makes getInteger return null, unboxing it throws, and the
			// catch then picks automatic mode.
			quality = jsonObject.getInteger("compressLevel");
		} catch (Throwable e) {
			e.printStackTrace();
			quality = QUALITY_COMPRESS_AUTO;
		}

		if (quality == QUALITY_COMPRESS_AUTO) {
			if (ThreadManager.isTabletDevice(h5Event.getActivity())) {
				quality = QUALITY_COMPRESS_100;
			} else {
				quality = QUALITY_COMPRESS_50;
			}
		}

		// Clamp after auto resolution, e.g. 7 becomes 3 and -2 becomes 0, so (qualityIndex + 1) *
		// 0.25 below stays between 0.25 and 1.0.
		if (quality > QUALITY_COMPRESS_100) {
			quality = QUALITY_COMPRESS_100;
		}

		if (quality < QUALITY_COMPRESS_25) {
			quality = QUALITY_COMPRESS_25;
		}
		final int qualityIndex = quality;


		// Compression and registration run on one background task. The compressed list is filled
		// only there and read only after the post back to the main thread.
		ThreadManager.createTask("CompressImagePlugin", 1).start(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < images.size(); i++) {
					// Entries with no local id, no stored resource or no file path are skipped
					// without failing the call.
					String localId = LocalResManager.urlToLocalId(images.getString(i));
					if (localId == null) {
						MiniLogger.traceApp(TAG, "file localid not found  :" + images.getString(i));
						continue;
					}

					LocalResModel localResModel = LocalResManager.getInstance().getRes(localId);
					String imgFile = localResModel == null ? null: localResModel.filePath;
					if (imgFile == null) {
						continue;
					}
					String newPath = "";

					// The feature flag chooses level-based compression or the quality form, where
					// level 1 gives (1 + 1) * 0.25 = 0.5.
					if (RuntimeGrayReleaseManager.getInstance().isFeatureOpen("ga_506x_compress_image_upgrade")) {
						newPath = Compressor.getInstance().compressByLevel(imgFile, qualityIndex);
					} else {
						newPath = Compressor.getInstance().compressByQuality(imgFile, 1.0f, (qualityIndex + 1) * 0.25f);
					}

					LocalResModel model = null;
					try {
						// Registering the output gives the page a URL for it instead of a raw
						// path. A missing output file skips that image.
						model = manager.addRes(newPath, LocalResManager.FileType.IMAGE);
					} catch (FileNotFoundException e) {
						MiniLogger.traceApp(TAG, "file not found addRes error");
						continue;
					}

					if (model != null) {
						compressed.add(LocalResManager.getInstance().localResModelToUrl(model));
					}
				}

				MainThreadHandler.getInstance().post(new Runnable() {
					@Override
					public void run() {
						// Success is reported if at least one image made it through, even when
						// others were skipped.
						if (compressed.size() > 0) {
							notifySuccess(h5BridgeContext, compressed);
						} else {
							h5BridgeContext.sendError(11, "no file selected to compress");
						}
					}
				});

			}
		});

	}



	/**
	 * The same URL list goes under both apFilePaths and filePaths, matching the two input keys
	 * accepted above.
	 */
	private JSONObject genJsonObject(List<String> selectedFiles) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("success", true);
		try {
			jsonObject.put("apFilePaths", JSONArray.toJSON(selectedFiles));
			jsonObject.put("filePaths", JSONArray.toJSON(selectedFiles));
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	private void notifySuccess(H5BridgeContext h5BridgeContext, List<String> selectedFiles) {

		JSONObject jsonObject = genJsonObject(selectedFiles);
		jsonObject.put("scene", "assets");
		h5BridgeContext.sendBridgeResult(jsonObject);
	}

}
