/*
 * Creates, checks and deletes files given a directory path and a file name, and writes an input
 * stream to disk through a temporary file. writeToDiskCache chains the other methods. It makes
 * sure the directory exists, removes any old "<name>.temp" file, creates a new one and copies the
 * stream into it. Only after a complete copy does it rename the temp file to the target name. If
 * any step fails, the temp file is deleted and null is returned, so a caller never gets a partly
 * written file under the final name.
 */
package taurus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils3 {

    /**
     * 创建指定的文件.
     */
    public File createFile(String fileName, String filePath) throws IOException {
        // The boolean from createNewFile is ignored, so an existing file is returned as it is
        // instead of being reported.
        File file = new File(filePath + File.separator + fileName);
        file.createNewFile();
        return file;
    }

    /**
     * 如果指定的目录不存在，创建一个新的目录。
     */
    public File ensureDir(String dirPath) {
        File dir = new File(dirPath);
        // mkdirs also creates any missing parent directories; its result is not checked, so the
        // returned File may still not exist.
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    /**
     * 检查文件是否存在.
     */
    public boolean fileExists(String fileName, String filePath) {
        File file = new File(filePath + File.separator + fileName);
        return file.exists();
    }

    public void deleteFile(String fileName, String filePath) {
        File file = new File(filePath + File.separator + fileName);
        try {
            if (file.exists()) {
                // The result of delete is dropped; a file that stays in place is simply reused by
                // a later createNewFile.
                file.delete();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 先写入临时文件，写入成功后重命名为目标文件.
     */
    public File writeToDiskCache(String fileName, String filePath, InputStream src) {
        File tempFile = null;
        boolean canRename = false;
        OutputStream out = null;
        try {
            ensureDir(filePath);
            String tempFileName = fileName + ".temp";
            // Removes a temp file left from an earlier write before a new one is created under the
            // same name.
            deleteFile(tempFileName, filePath);
            tempFile = createFile(tempFileName, filePath);
            out = new FileOutputStream(tempFile);
            byte[] buffer = new byte[1024 * 4];

            int read;
            // Copies in 4 KB chunks; read returns -1 only at end of stream, and write uses read as
            // the count, so a short last chunk is written without padding.
            while ((read = src.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }

            out.flush();
            // Set only after the whole stream has been copied and flushed, so the rename below
            // happens only for complete data.
            canRename = true;
        } catch (Exception e) {
            LogUtils.info("FileUtils", "write2DiskCacheFromInput failed", e);
        } finally {
            try {
                out.close();
            } catch (Exception e) {
                LogUtils.info("FileUtils", "write2DiskCacheFromInput failed", e);
            }
        }
        if (canRename) {
            File destFile = new File(filePath + File.separator + fileName);
            boolean rename = tempFile.renameTo(destFile);
            // If the rename fails, the temp file is deleted and control falls through to return
            // null.
            if (!rename) {
                LogUtils.warn("FileUtils", "write2DiskCacheFromInput rename failed");
                tempFile.delete();
            } else {
                return destFile;
            }
        } else {
            if (tempFile != null) {
                tempFile.delete();
            }
        }
        return null;
    }
}
