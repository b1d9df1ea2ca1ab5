/*
 * Frees local copies of downloaded dentries by deleting a share of the files the datasource lists
 * and clearing their stored local paths. The share shrinks the list to 50 when it is longer, and
 * otherwise removes half.
 */
package com.alibaba.alimei.cspace.task;

import com.alibaba.alimei.cspace.db.datasource.DatasourceCenter;
import com.alibaba.alimei.cspace.db.datasource.IDentryDatasource;
import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.alimei.framework.task.AbsTask;

import java.io.File;
import java.util.List;

public class ClearCacheTask extends AbsTask {

    private static final String TAG = "ClearCacheTask";

    private String accountName;

    private IDentryDatasource dentryDatasource;

    public ClearCacheTask(String accountName) {
        this.accountName = accountName;
    }
    @Override
    public boolean execute() {
        dentryDatasource = DatasourceCenter.getDentryDatasouce();
        List<DentryModel> downloadedList = dentryDatasource.queryDownloadFile();
        int deleteCount = 0;
        if(downloadedList != null){
            // More than 50 entries trims the list down to 50, so 80 gives 30 deletions. Two to 50
            // entries removes half rounded down, so 7 gives 3. A single entry is removed, and an
            // empty list removes none.
            if(downloadedList.size() > 50){
                deleteCount = downloadedList.size() - 50;
            }else if (downloadedList.size() > 1){
                deleteCount = (int) (downloadedList.size() * 0.5);
            }else if(downloadedList.size() == 1){
                deleteCount = 1;
            }
            DentryModel dentryModel;
            // Entries are taken from the front of the list, so which ones are removed depends on
            // the datasource's query order.
            for(int i = 0;i < deleteCount;i++){
                dentryModel = downloadedList.get(i);
                if(dentryModel != null && dentryModel.getLocalUrl() != null){
                    File file = new File(dentryModel.getLocalUrl());
                    if(file.exists()){
                        // The stored path is cleared first, and the file is deleted only if that
                        // update succeeds. A failed update therefore never leaves a record
                        // pointing at a deleted file.
                        boolean success = dentryDatasource.updateLocalUrl(dentryModel.getId(), null);
                        if(success){
                            file.delete();
                        }
                    }else{
                        // A file that is already gone just gets its stored path cleared.
                        dentryDatasource.updateLocalUrl(dentryModel.getId(), null);
                    }
                }
            }
        }
        return true;
    }

}
