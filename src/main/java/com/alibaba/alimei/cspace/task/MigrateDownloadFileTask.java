/*
 * Moves downloaded dentry files into a folder on external storage and updates their stored paths.
 * execute walks the datasource's download list. For each existing file, saveFileToSDCard copies it
 * under the configured space location, using a name built by getDentryName. Only when a path comes
 * back is the record updated and the old file deleted, and records whose file is missing get their
 * path cleared. After a non-empty list, plain files in the temp folder are removed.
 */
package com.alibaba.alimei.cspace.task;

import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.alimei.cspace.db.datasource.DatasourceCenter;
import com.alibaba.alimei.cspace.db.datasource.IDentryDatasource;
import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.alimei.framework.task.AbsTask;
import com.alibaba.alimei.sdk.AlimeiSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class MigrateDownloadFileTask extends AbsTask {

    private IDentryDatasource dentryDatasource;


    public MigrateDownloadFileTask() {
        dentryDatasource = DatasourceCenter.getDentryDatasouce();
    }

    @Override
    public boolean execute() {
        List<DentryModel> downloads = dentryDatasource.queryDownloadFile();
        if(downloads != null && downloads.size() > 0){
            for(DentryModel model : downloads){
                if(model != null && model.getLocalUrl() != null){
                    File file = new File(model.getLocalUrl());
                    if(file.exists()){
                        // A null path leaves both the record and the old file as they were. A null
                        // comes from missing external storage, a rejected name or a failed copy.
                        String savePath = saveFileToSDCard(model);
                        if(!TextUtils.isEmpty(savePath)){
                            dentryDatasource.updateLocalUrl(model.getId(),savePath);
                            file.delete();
                        }
                    }else{
                        dentryDatasource.updateLocalUrl(model.getId(),null);
                    }
                }
            }
            // Runs only when the download list had entries, so an empty list leaves the temp
            // folder alone.
            clearHistoryTempLocation();
        }
        return true;
    }

    private String saveFileToSDCard(DentryModel model) {
        String filePath = getSavePath(AlimeiSDK.getSDKConfig().getSpaceLocation());
        // External storage not available
        if (filePath == null) {
            return null;
        }
        File docFile = new File(filePath);
        if (!docFile.exists()) {
            // mkdir creates only the last folder level. If the parent is missing, opening the
            // target in fileCopy throws an IOException, which is caught below and turned into
            // null.
            docFile.mkdir();
        }
        String fileName = getDentryName(model,true);
        File file = new File(filePath, fileName);
        try {
            // Compares canonical paths so a name containing ".." or separators cannot place the
            // copy outside the folder. An empty name makes the file equal the folder and is
            // rejected here too, and so is a file already in its place.
            if (!isInsideFolder(docFile, file) || file.getPath().equals(model.getLocalUrl())) {
                return null;
            }
            fileCopy(model.getLocalUrl(),file.getPath());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getPath();
    }

    private boolean isInsideFolder(File folder, File file) throws IOException {
        String folderPath = folder.getCanonicalPath();
        String targetPath = file.getCanonicalPath();
        // Appending the separator stops a sibling such as /sdcard/docs2/x from passing as inside
        // /sdcard/docs.
        return targetPath.startsWith(folderPath + File.separator);
    }

    /**
     * Returns null unless external storage is mounted; both callers treat null as nothing to do.
     */
    private String getSavePath(String childPath) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }

        return Environment.getExternalStorageDirectory().toString() + File.separator
                + childPath;
    }

    /**
     * Builds the base name, then an optional _id, then the extension. Name report.final.pdf with
     * id 42 and extension pdf gives report.final_42.pdf; name notes with id 7 and no extension
     * gives notes_7. An empty name yields an empty string even when an extension is set.
     */
    private String getDentryName(DentryModel dentryModel, boolean withId){
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(dentryModel.getName())) {
            int tmpIndex = dentryModel.getName().lastIndexOf(".");
            if (tmpIndex != -1) {
                builder.append(dentryModel.getName().substring(0, tmpIndex));
            } else {
                builder.append(dentryModel.getName());
            }

            if(withId){
                builder.append("_");
                builder.append(dentryModel.getId());
            }

            if (!TextUtils.isEmpty(dentryModel.getExtension())) {
                builder.append(".");
                builder.append(dentryModel.getExtension());
            }

        }
        return builder.toString().trim();
    }

    /**
     * Copies in 1024-byte chunks and overwrites any existing target. The nested finally closes the
     * output even if closing the input throws. Open and read errors propagate as IOException; when
     * the copy completes it always returns true.
     */
    private boolean fileCopy(String source,String target) throws IOException{
            FileInputStream fis = new FileInputStream(new File(source));
            FileOutputStream fos = null;
            try {
                byte [] b = new byte[1024];
                int n;
                fos = new FileOutputStream(new File(target));
                while((n = fis.read(b,0 , b.length)) != -1){
                    fos.write(b,0,n);
                }
            } finally {
                try {
                    fis.close();
                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                }
            }
        return true;
    }

    //Clear the history folder .
    private void clearHistoryTempLocation(){
        String tempPath = getSavePath(AlimeiSDK.getSDKConfig().getFileTempLocation());
        if (tempPath == null) {
            return;
        }
        File tempFile = new File(tempPath);
        if(tempFile.exists()){
            File[] files = tempFile.listFiles();
            if(files != null){
                int len = files.length;
                // Deletes only plain files directly inside the temp folder. Subfolders and their
                // contents are left in place.
                for(int i = 0; i < len;i++){
                    if(files[i].isFile()){
                        files[i].delete();
                    }
                }
            }
        }
    }



}
