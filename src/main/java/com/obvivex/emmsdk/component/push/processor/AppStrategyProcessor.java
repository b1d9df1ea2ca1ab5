/*
 * Handles a pushed app strategy (cmd 29 in its log). A strategy with an app list is stored with
 * one info row per app, and the watch service is started with command 1. A strategy without apps
 * removes the matching stored strategy. Once no type 1 or type 2 strategy is left, watching stops:
 * job 5 is cancelled and command 0 is sent. StraEventNotifier runs after the try block only on the
 * insert path, with the strategy and the package names actually inserted.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.AppStraInfoModel;
import com.obvivex.emmsdk.base.model.AppStraModel;
import com.obvivex.emmsdk.base.model.PushApsModel;
import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.net.response.info.AppInfo;
import com.obvivex.emmsdk.service.WatchBlackItemService;

import java.util.ArrayList;
import java.util.List;

import taurus.AppManager;
import taurus.AppStraDao;
import taurus.AppStraInfoDao;
import taurus.DaoFactory;
import taurus.JobHelper;
import taurus.Logger2;
import taurus.PushApsParser;
import taurus.StraEventNotifier;

public final class AppStrategyProcessor extends PushProcessorBase {


    public AppStrategyProcessor(Context context) {
        super(context);
    }

    @Override
    public int process(PushModel pushModel) {
        Logger2.debug(logTag, "黑白名单cmd=29");
        PushApsModel pushApsModel = PushApsParser.parse(pushModel.getApsCnt());
        Logger2.debug(logTag, "aps=" + pushApsModel);
        // With no parsable payload or an empty app list id, nothing is touched and result is
        // returned unchanged.
        if (pushApsModel == null || TextUtils.isEmpty(pushApsModel.getAppListId())) {
            return result;
        }
        AppStraModel appStraModel = null;
        ArrayList<String> packageNames = new ArrayList<String>();
        AppStraDao appStraDao = null;
        AppStraInfoDao appStraInfoDao = null;
        boolean needNotifyStraEvent = false;

        try {
            appStraDao = DaoFactory.getAppStraDao(context);
            appStraInfoDao = DaoFactory.getAppStraInfoDao(context);

            // If either DAO is missing the method returns 0 directly.
            if (null != appStraDao && null != appStraInfoDao) {
                appStraModel = new AppStraModel(pushApsModel);

                // 插入应用黑白名单列表
                AppInfo[] list = pushApsModel.getAppList();
                if (list != null && list.length > 0) {
                    // Info rows and package names are added only when insert returns a positive
                    // id. needNotifyStraEvent is still set either way, so a failed insert notifies
                    // with an empty package list.
                    int strackId = appStraDao.insert(appStraModel);
                    if (strackId > 0) {
                        appStraModel.setId(strackId);

                        List<AppStraInfoModel> appStraInfoModels;
                        appStraInfoModels = appStraInfoDao.listByStatus(appStraModel.getStra_no());
                        if (null != appStraInfoModels && appStraInfoModels.size() > 0) {

                            appStraInfoDao.existsByType(appStraModel.getStra_no());
                        }

                        for (AppInfo info : list) {
                            AppStraInfoModel model = new AppStraInfoModel(appStraModel, info);
                            appStraInfoDao.insert(model);
                            packageNames.add(info.packageName);
                        }
                    }
                    needNotifyStraEvent = true;

                    Intent intent = new Intent(context, WatchBlackItemService.class);
                    intent.putExtra("command", 1);
                    context.startService(intent);

                } else {
                    // Removal path: the stored strategy is looked up by the pushed number and
                    // type. If none matches, nothing is deleted, but the remaining-strategy check
                    // below still runs.
                    AppStraModel finalAppStraModel = appStraDao.findByTypeAndId(appStraModel.getStra_no(), appStraModel.getStra_type());
                    if (null != finalAppStraModel) {
                        // For a type 2 strategy, the packages of its info rows are passed to
                        // updatePackageState with true before the strategy is deleted.
                        if (2 == appStraModel.getStra_type()) {
                            List<AppStraInfoModel> allAPPList;
                            allAPPList = appStraInfoDao.listByTypeAndStatus(appStraModel.getStra_type(), appStraModel.getStra_no());
                            if (null != allAPPList && allAPPList.size() > 0) {
                                List<String> listPackages = new ArrayList<String>();
                                for (AppStraInfoModel appStraInfoModel : allAPPList) {
                                    listPackages.add(appStraInfoModel.getPak_name());
                                }
                                AppManager mAppManager = AppManager.getInstance(context);
                                mAppManager.updatePackageState(listPackages, true);
                            }
                        }

                        boolean delete = appStraDao.delete(finalAppStraModel);
                        Logger2.debug(logTag, "  delete = delete(appStraModel)   : " + delete);
                        if (delete) {
                            boolean deleteInfo = appStraInfoDao.existsByType(finalAppStraModel.getStra_no());
                            Logger2.debug(logTag, "  delete = deleteByStraNo   : " + deleteInfo);
                        }
                    }
                    // Job 5 is cancelled and command 0 sent only when the type 1 and type 2 lists
                    // are both null or empty.
                    List<AppStraModel> listBlack = appStraDao.listByType(1);
                    List<AppStraModel> listWhite = appStraDao.listByType(2);
                    if (listBlack == null || listBlack.size() <= 0) {
                        if (listWhite == null || listWhite.size() <= 0) {
                            JobHelper.prepare();
                            JobHelper.cancel(5);
                            Intent intent = new Intent(context, WatchBlackItemService.class);
                            intent.putExtra("command", 0);
                            context.startService(intent);
                        }
                    }
                }
                result = 1;
            } else {
                return 0;
            }

        } catch (Exception ex) {
            Logger2.error(logTag, "exception:" + ex);
        } finally {
            if (null != appStraDao) appStraDao.deleteAll();
            if (null != appStraInfoDao) appStraInfoDao.deleteAll();
        }
        if (needNotifyStraEvent) {
            StraEventNotifier.notifyStraEvent(context, appStraModel, packageNames);
        }
        return result;
    }
}
