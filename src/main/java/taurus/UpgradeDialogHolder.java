/*
 * Creates and holds an UpgradeDialog for the given activity, upgrade info and dialog interface.
 */
package taurus;

import android.app.Activity;
import android.content.DialogInterface;

import com.alibaba.taurus.model.ClientUpgradeInfo;

public class UpgradeDialogHolder {

    private UpgradeDialog upgradeDialog;

    public UpgradeDialogHolder(final Activity activity, final ClientUpgradeInfo info, final DialogInterface dialogInterface) {
        upgradeDialog = new UpgradeDialog(activity,info,dialogInterface);
    }
}
