/*
 * Implements the screenshot bridge call. It first makes sure storage read and write permissions
 * are held. It then captures the screen, the page's content view or the whole web document into a
 * bitmap on a high-priority background task. The bitmap is scaled, optionally recompressed and
 * optionally saved to external storage, then returned as a local resource URL, a data URL or a
 * bare success flag. Capture, save and encode failures become bridge results with success false.
 * The imagePath field is written by saveImage and read right after by handleSnapshot to show where
 * the file went.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.Toast;

import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.model.LocalResModel;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.miniapp.res.LocalResManager;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.R;
import com.alipay.mobile.nebula.provider.H5EnvProvider;
import com.alipay.mobile.nebula.util.H5FileUtil;
import com.alipay.mobile.nebula.util.H5ImageUtil;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulacore.env.H5Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import taurus.MainThreadHandler;
import taurus.PermissionCallback;
import taurus.PermissionUtils;
import taurus.TaskUtils;

public class H5SnapshotPlugin extends H5SimplePlugin {
	
	public static final String TAG = "H5SnapshotPlugin";

	/**
	 * 截屏
	 */
	private static final String SCREENSHOT = "screenshot";
	/**
	 * screen 屏幕，document 整个文档，viewport 	可见区域
	 */
	private static final String RANGE_VIEWPORT = "viewport";
	private static final String RANGE_DOCUMENT = "document";
	private static final String RANGE_SCREEN = "screen";
	private static final String SAVETOGALLERY = "saveToGallery";//是否保存到本地相册，默认true
	private static final String MAXWIDTH = "maxWidth";//图片最大宽度
	private static final String MAXHEIGHT = "maxHeight";//图片最大高度
	private static final String RANGE = "range";//屏幕类型，包含: screen, viewport, document, 默认screen
	private static final String DATATYPE = "dataType";
	private static final String FILEURL =  "fileURL";
	private static final String DATAURL = "dataURL";
	private static final String IMAGEFORMAT = "imageFormat";//图片的格式, jpg 和 png，默认jpg
	private static final String QUALLTY = "quality";//压缩图片的质量, 0到100, 默认75
	
	private static final String SNOPSHOT_JPG = "jpg";
	/**
	 * Set by saveImage to the full external-storage path of the last saved image and read by
	 * handleSnapshot for the confirmation toast. It belongs to the plugin instance, not to a
	 * single call.
	 */
	private String imagePath;//图片保存路径

	@Override
	public void onPrepare(H5EventFilter h5EventFilter) {
		h5EventFilter.addAction(SCREENSHOT);
	}

	@Override
	public boolean handleEvent(final H5Event event, final H5BridgeContext h5BridgeContext) {
		
		// The event is handled and answered only when the action matches and it carries an
		// activity. Otherwise returning false lets another plugin take it.
		if (TextUtils.equals(SCREENSHOT, event.getAction())) {
			final Activity activity = event.getActivity();
			if (activity != null){
				String[] permissions = new String[]{
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE
				};
				// Granted access ends in postSnapshot. Denial and never-ask both answer with error
				// 3 instead of capturing.
				if (!PermissionUtils.hasPermissions(activity, permissions)) {
					PermissionUtils.requestPermissions(activity, 0, permissions, new PermissionCallback() {
						@Override
						public void grant() {
							postSnapshot(event, h5BridgeContext);
						}

						@Override
						public void onDenied() {
							super.onDenied();
							MiniLogger.traceApi(TAG, "no pemission");
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("success", false);
							jsonObject.put("error", 3);
							jsonObject.put("errorMessage", "no pemission");
							h5BridgeContext.sendBridgeResult(jsonObject);
						}

						@Override
						public void onNeverAsk() {
							super.onNeverAsk();
							MiniLogger.traceApi(TAG, "no pemission");
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("success", false);
							jsonObject.put("error", 3);
							jsonObject.put("errorMessage", "no pemission");
							h5BridgeContext.sendBridgeResult(jsonObject);
						}
					});

				} else {
					postSnapshot(event, h5BridgeContext);
				}
				return true;
			}
		}
		return false;
	}

	private void postSnapshot(final H5Event event, final H5BridgeContext h5BridgeContext) {
		// Capture and encoding run off the calling thread. Any exception thrown by snapshot
		// becomes an error-3 result, so the page still gets an answer.
		TaskUtils.createTask(TAG, 1, Priority.HIGH).start(new Runnable() {
			@Override
			public void run() {
				try {
					snapshot(event, h5BridgeContext);
				}catch (Exception e){
					MiniLogger.traceApi(TAG, CommonUtils.getStackMsg(e));

					JSONObject jsonObject = new JSONObject();
					jsonObject.put("success", false);
					jsonObject.put("error", 3);
					jsonObject.put("errorMessage", "内部错误");
					h5BridgeContext.sendBridgeResult(jsonObject);
				}
			}
		});
	}

	private void snapshot(H5Event event, final H5BridgeContext h5BridgeContext){
		final H5Page h5Page;
		if (event.getTarget() instanceof H5Page) {
			h5Page = (H5Page) event.getTarget();
		} else {
			h5Page = null;
		}

		// Without a page target the method returns without sending any result.
		if (h5Page == null){
			return;
		}

		Activity activity1;
		// The activity stays null when the page context is not an activity. In that case
		// captureScreen yields null and toasts are skipped.
		if(h5Page.getContext().getContext() instanceof Activity) {
			activity1 = (Activity) h5Page.getContext().getContext();
		}else {
			activity1 = null;
		}

		final Activity activity = activity1;

		JSONObject param = event.getParam();
		final JSONObject resp = new JSONObject();
		
		MiniLogger.traceApi(TAG,"param:",param);

		// A negative size limit means keep the captured size. A dataType of none returns only a
		// success flag.
		final int maxWidth = H5Utils.getInt(param, MAXWIDTH, -1);
		final int maxHeight = H5Utils.getInt(param, MAXHEIGHT, -1);
		String range = H5Utils.getString(param, RANGE, RANGE_SCREEN);
		final boolean saveToGallery = H5Utils.getBoolean(param, SAVETOGALLERY,true);

		final String dataType = H5Utils.getString(param, DATATYPE, "none");
		final String imageFormat = H5Utils.getString(param, IMAGEFORMAT, SNOPSHOT_JPG);
		final int quality = H5Utils.getInt(param, QUALLTY, 75);
		Bitmap output = null;

		// An unrecognized range leaves output null, which handleSnapshot reports as a capture
		// failure.
		if (TextUtils.equals(range, RANGE_SCREEN)){
			output = captureScreen(activity);
		}else if (TextUtils.equals(range, RANGE_VIEWPORT)){
			output = captureView(h5Page.getContentView(), activity);
		}else if (TextUtils.equals(range, RANGE_DOCUMENT)){
			output = captureDocument(h5Page.getWebView(), activity);
		}

		MiniLogger.traceApi(TAG, "capture bitmap success=", output != null);
		handleSnapshot(h5BridgeContext, activity, resp, maxWidth, maxHeight, saveToGallery, dataType, imageFormat, quality, output);

	}

	private void handleSnapshot(final H5BridgeContext h5BridgeContext, Activity activity, JSONObject resp, int maxWidth, int maxHeight, boolean saveToGallery, String dataType, final String imageFormat, final int quality, Bitmap bitmap) {
		if (bitmap == null) {
			resp.put("success", false);
			resp.put("error", "2");
			resp.put("errorMessage", H5Environment.getResources().getString(R.string.h5_getpicfailed));
			h5BridgeContext.sendBridgeResult(resp);
			return;
		}

		// A negative limit takes the bitmap's own dimension, so scaling happens only when a given
		// limit differs. For example, maxWidth 500 on a 1080x1920 capture with no maxHeight calls
		// scaleBitmap with 500 and 1920.
		if (maxWidth < 0) {
			maxWidth = bitmap.getWidth();
		}

		if (maxHeight < 0) {
			maxHeight = bitmap.getHeight();
		}

		if (maxHeight != bitmap.getHeight() || maxWidth != bitmap.getWidth()){
			bitmap = H5ImageUtil.scaleBitmap(bitmap, maxWidth, maxHeight);
		}

		// Only jpg output below quality 100 is recompressed. The quality value does not affect png
		// output.
		if (bitmap != null && SNOPSHOT_JPG.equals(imageFormat) && quality != 100){
			bitmap = H5ImageUtil.imageQuality(bitmap, quality);
		}
		
		if (saveToGallery) {
			// saveImage returns 0 on success, 12 when external storage is not mounted and 13 for
			// other failures. The return code only picks the message text; the result always
			// carries error 13 with the message under both errorMsg and errorMessage.
			final int ret = saveImage(bitmap, imageFormat);
			MiniLogger.traceApi(TAG, "saveToGallery ret=", ret);
			if (ret != 0){
				String errorMessage = H5Environment.getResources().getString(R.string.h5_save_image_failed);
				if (activity != null && !activity.isFinishing()) {
					if (ret == 12) {
						errorMessage = H5Environment.getResources().getString(R.string.h5_snap_sd_error);
					} else if (ret == 13) {
						errorMessage = H5Environment.getResources().getString(R.string.h5_snap_error);
					}
					final String finalMsg = errorMessage;
					// Toasts are posted to the main thread because this runs on a background task.
					// They are skipped when the activity is finishing.
					MainThreadHandler.getInstance().post(new Runnable() {
						@Override
						public void run() {
							TaskUtils.showToast(finalMsg, Toast.LENGTH_SHORT);
						}
					});
				}

				resp.put("success", false);
				resp.put("error", 13);
				resp.put("errorMsg", errorMessage);
				resp.put("errorMessage", errorMessage);
				h5BridgeContext.sendBridgeResult(resp);
				return;
			}
			if (activity != null  && !activity.isFinishing()){
				final String message = H5Environment.getResources().getString(R.string.h5_save_image_to, imagePath);
				MainThreadHandler.getInstance().post(new Runnable() {
					@Override
					public void run() {
						TaskUtils.showToast(message, Toast.LENGTH_SHORT);
					}
				});
			}
		}

		if (FILEURL.equals(dataType)) {
			final String imageTempDir = H5ImageUtil.getImageTempDir(H5Environment.getContext());
			// This local name shadows the imagePath field, so the temp file never changes what
			// saveImage recorded. The format comes from the caller, and isSingleFileName rejects
			// any value that would turn the name into a path.
			final String imagePath = System.currentTimeMillis() + "." + imageFormat;
			if (!isSingleFileName(imagePath)) {
				resp.put("success", false);
				resp.put("error", 11);
				resp.put("errorMessage", H5Environment.getResources().getString(R.string.h5_savepicfailed));
				h5BridgeContext.sendBridgeResult(resp);
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				return;
			}
			H5FileUtil.mkdirs(imageTempDir);
			String fullPath = imageTempDir + imagePath;
			// Any format other than jpg is written as PNG. The existence check that follows is the
			// only test that the write worked.
			H5ImageUtil.writeImage(bitmap, imageFormat.equals("jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, fullPath);
			boolean exist = H5FileUtil.exists(fullPath);
			if (!exist) {
				resp.put("success", false);
				resp.put("error", 11);
				resp.put("errorMessage", H5Environment.getResources().getString(R.string.h5_savepicfailed));
			} else {
				try {
					// Registering the file yields the URL handed back as fileURL. If registration
					// reports the file missing, fileURL is empty while success is still true.
					LocalResModel res = LocalResManager.getInstance().addRes(fullPath, LocalResManager.FileType.IMAGE);
					String fakePath = LocalResManager.getInstance().localResModelToUrl(res);
					MiniLogger.traceApi(TAG, "fileUrl fakePath=", fakePath);
					resp.put(FILEURL, fakePath);
				} catch (FileNotFoundException e) {
					resp.put(FILEURL, "");
				}

				resp.put("success", true);
			}

			h5BridgeContext.sendBridgeResult(resp);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		} else if (DATAURL.equals(dataType)) {
			// String encoding runs on the URGENT executor. The bitmap is recycled there after the
			// result is sent, so this branch does not recycle it itself.
			final Bitmap img = bitmap;

			H5Utils.getExecutor("URGENT").execute(new Runnable() {
				@Override
				public void run() {
					String ret = H5ImageUtil.bitmapToString(img, imageFormat);
					MiniLogger.traceApi(TAG, "dataUrl size=", ret.length());
					JSONObject json = new JSONObject();
					json.put(DATAURL, ret);
					json.put("success", true);
					h5BridgeContext.sendBridgeResult(json);
					if (img != null) {
						img.recycle();
					}
				}
			});
		} else {
			// A dataType of none, or any unknown value, returns only success after the optional
			// gallery save.
			h5BridgeContext.sendBridgeResult("success", true);
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}

	/**
	 * Captures the decor view's drawing cache and crops off the top inset reported by the visible
	 * display frame. For example, with frame.top 72 on a 1080x2340 display, the result is the
	 * 1080x2268 region starting at row 72. Returns null for a null activity or on any exception.
	 */
	public static Bitmap captureScreen(Activity activity) {
		if (activity == null) {
			return null;
		}
		Bitmap bitmap = null;
		try {
			activity.getWindow().getDecorView().buildDrawingCache();
			View v = activity.getWindow().getDecorView();
			Rect frame = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			int statusBarHeight = frame.top;
			Display display = activity.getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();
			v.setDrawingCacheEnabled(true);

			// When the display is taller than the cache, a copy of the cache bitmap is returned
			// uncropped.
			if (height > v.getDrawingCache().getHeight()) {
				// The status bar is not exists
				return v.getDrawingCache().copy(v.getDrawingCache().getConfig(), false);
			}
			bitmap = Bitmap.createBitmap(v.getDrawingCache(), 0,
					statusBarHeight, width, height
							- statusBarHeight);
			v.destroyDrawingCache();
		}catch (Exception e){
			MiniLogger.traceApi(TAG, CommonUtils.getStackMsg(e));
		}
		return bitmap;
	}

	public static Bitmap captureView(View view, Activity activity) {
		try {
			// Copies the drawing cache so the bitmap stays valid after the cache is disabled. A
			// null view or cache throws into the catch, which falls back to a full-screen capture.
			view.setDrawingCacheEnabled(true);
			Bitmap b = view.getDrawingCache().copy(
					view.getDrawingCache().getConfig(), false);
			view.setDrawingCacheEnabled(false);
			return b;
		}catch (Exception e){
			MiniLogger.traceApi(TAG, CommonUtils.getStackMsg(e));
		}
		return captureScreen(activity);
	}

	private Bitmap captureDocument(APWebView apWebView, Activity activity) {
		// Renders the whole document at its own size. A null picture returns null, while an
		// exception retries with the web view's view, or returns null when there is no web view.
		try {
			//使用已经废弃的Picture类截取网页截图
			Picture picture = apWebView.capturePicture();
			if (picture == null) {
				return null;
			}
			Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
			picture.draw(new Canvas(bitmap));
			return bitmap;
		}catch (Exception e){
			MiniLogger.traceApi(TAG, CommonUtils.getStackMsg(e));
			if (apWebView != null) {
				return captureView(apWebView.getView(), activity);
			}
			return null;
		}
	}

	private int saveImage(Bitmap bitmap, String imageFormat) {
		// Returns 12 before writing anything when external storage is not mounted.
		if (!TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
			return 12;
		}

		try {

			// The save folder comes from the environment provider when it supplies one, otherwise
			// from a fixed folder under the external storage root. It is joined by plain
			// concatenation, so it needs leading and trailing separators.
			H5EnvProvider h5EnvProvider = (H5EnvProvider) H5Utils.getProvider(H5EnvProvider.class.getName());
			String path;
			if (h5EnvProvider != null) {
				path = h5EnvProvider.getSnapshotJsapiSavePath();
			} else {
				path = null;
			}
			if (TextUtils.isEmpty(path)) {
				path = "/DCIM/Dingtalk/";
			}

			String fileName = System.currentTimeMillis() + "." + imageFormat;
			if (!isSingleFileName(fileName)) {
				return 13;
			}
			imagePath = Environment.getExternalStorageDirectory() + path + fileName;
			H5FileUtil.create(imagePath);
			FileOutputStream fos = new FileOutputStream(imagePath);
			boolean isSucceed;
			try {
				// The gallery copy is always written at quality 100, so for jpg only the earlier
				// imageQuality step changes the result. The stream is closed even when compress
				// throws.
				isSucceed = bitmap.compress(SNOPSHOT_JPG.equals(imageFormat) ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, fos);
			} finally {
				fos.close();
			}
			if (isSucceed) {
				// Media scanning makes the new file visible to gallery apps. A false compress
				// result counts as failure 13.
				MediaScannerConnection.scanFile(H5Environment.getContext(),
						new String[] { imagePath }, new String[] { "image/*" }, null);
			} else {
				return 13;
			}
		}catch (Exception e){
			MiniLogger.traceApi(TAG, CommonUtils.getStackMsg(e));
			return 13;
		}

		return 0;
	}

	private static boolean isSingleFileName(String name) {
		// True only when the name has no directory part. "123.jpg" passes, while a name holding a
		// separator differs from File.getName and fails.
		return name.equals(new File(name).getName());
	}
}
