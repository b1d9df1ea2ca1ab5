package taurus;

import com.alibaba.taurus.android.metax.inter.bean.FileInfo;

import java.util.List;

/**
 * Receives the log files chosen for an upload.
 */
public interface LogUploadCallback {

    void onResult(List<FileInfo> files);
}
