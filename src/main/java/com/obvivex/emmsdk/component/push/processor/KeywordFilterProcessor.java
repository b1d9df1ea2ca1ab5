/*
 * Records an app keyword filter push and then scans device images in the background. The keywords
 * and flow number go to PolicyRecordHelper, the flow number is also kept in preferences, and the
 * policy flow is saved under the keywords policy code. A worker thread then queries MediaStore for
 * JPEG and PNG images, newest modified first, and logs each file path. The method returns success
 * without waiting for that thread.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.policy.PolicyTypeEnums;

import taurus.PreferenceStore;
import taurus.PolicyRecordHelper;
import taurus.KeywordManager;
import taurus.Logger2;

/**
 * @description: 下发应用关键字过滤配置
 */

public final class KeywordFilterProcessor extends PushProcessorBase {

	public KeywordFilterProcessor(Context context) {
		super(context);
	}

	@Override
	public final int process(PushModel pushModel) {
		Logger2.debug("KeywordsProcessor", "  下发应用关键字过滤配置cmd=99");

		KeywordManager.getInstance();
		PolicyRecordHelper.saveAppKeywords(context,pushModel.getFlownum(), pushModel.getKeywords());

		// The preference key is used exactly as spelled here, so any code reading this value must
		// use the same string.
		PreferenceStore.getInstance().putString("last_key__flow_num_workds",
		    pushModel.getFlownum());
		PolicyRecordHelper.savePolicyFlow(context, PolicyTypeEnums.POLICY_KEYWORDS.getCode(), pushModel.getFlownum());
		PolicyRecordHelper.saveAppKeywords(context,pushModel.getFlownum(), pushModel.getKeywords());

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Only the row id and the file path columns are fetched, which is all the loop
				// below reads.
				String[] projection = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
                /*
                 * 这里的sortOrder可以用作升序(ASC)降序(DESC) * 也可以用作order by后面的条件
                 */
				Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
						+ MediaStore.Images.Media.MIME_TYPE + "=?", new String[] { "image/jpeg", "image/png", "image/jpg" }, MediaStore.Images.Media.DATE_MODIFIED + " desc");

				// A ContentResolver query may return null, for example when the provider is
				// unavailable; the thread then ends without logging anything.
				if (cursor == null) {

					return;
				}

				while (cursor.moveToNext()) {
                    /*
                     * 获取图片的路径 *
                     * MediaStore.Images.Media.DATA:图片文件的真实路径。
                     */
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

					Logger2.debug("KeywordsProcessor","path:"+path);
				}
				// Closes the cursor once every row has been read so its resources are released.
				cursor.close();
			}
		}).start();
		return SUCCESS_CODE;
	}
}
