package taurus;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.model.ClientUpgradeInfo;

/**
 * Offers a new version. "Upgrade" starts the download through the registered
 * {@link UpgradeService} and the dialog then shows its progress; a forced upgrade cannot be put
 * off.
 */
public class UpgradeDialog implements DownloadCallback {

    private final Activity activity;
    private final ClientUpgradeInfo info;
    private final DialogInterface owner;
    private final AlertDialog dialog;

    public UpgradeDialog(final Activity activity, final ClientUpgradeInfo info, DialogInterface owner) {
        this.activity = activity;
        this.info = info;
        this.owner = owner;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.upgrade_title) + " " + info.newestVersion)
                .setMessage(TextUtils.isEmpty(info.guideMemo) ? info.memo : info.guideMemo)
                .setCancelable(!info.isForce)
                .setPositiveButton(R.string.upgrade_now, null);
        if (!info.isForce) {
            builder.setNegativeButton(R.string.upgrade_later, null);
        }
        dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> startUpdate());
            }
        });
        dialog.show();
    }

    private void startUpdate() {
        if (owner != null) {
            owner.dismiss();
        }
        UpgradeService service = ServiceLocator.get(UpgradeService.class);
        if (service != null) {
            service.startUpdate(info, this);
        }
    }

    @Override
    public void onStart() {
        ui(() -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            dialog.setMessage(activity.getString(R.string.downloading) + " 0%");
        });
    }

    @Override
    public void onProgress(final int progress) {
        ui(() -> dialog.setMessage(activity.getString(R.string.downloading) + " " + progress + "%"));
    }

    @Override
    public void onError(int errorCode, final String errMsg) {
        ui(() -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
            dialog.setMessage(activity.getString(R.string.download_exception));
            ToastUtil.show(activity, activity.getString(R.string.download_exception));
        });
    }

    @Override
    public void onFinish(String file) {
        ui(dialog::dismiss);
    }

    private void ui(Runnable r) {
        activity.runOnUiThread(r);
    }
}
