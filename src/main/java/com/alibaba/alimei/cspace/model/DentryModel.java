/*
 * Carries one cloud-space file between the dentry table, the transfer tasks and Android parcels.
 * The dentry datasource fills it from a row and writes a new row id back into it. writeToParcel
 * writes the fields in a fixed order that the private Parcel constructor reads back, and CREATOR
 * lets Android rebuild instances from a Parcel.
 */
package com.alibaba.alimei.cspace.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.alimei.framework.model.AbsBaseModel;

/**
 * A file of a cloud space, with its local copy and transfer state.
 */
public class DentryModel extends AbsBaseModel {

    /**
     * Stays 0 until the model is stored; DentryAPIImpl treats any value at or below 0 as not yet
     * in the table.
     */
    private long id;
    private String spaceId;
    private String serverId;
    private String path;
    private String name;
    private String extension;
    private long size;
    /**
     * Once set, queryDownloadFile counts the stored row as a downloaded copy.
     */
    private String localUrl;
    /**
     * When empty, DentryAPIImpl requests an upload id before sending any chunk.
     */
    private String uploadId;
    /**
     * Once non-empty, DentryAPIImpl's upload loop stops.
     */
    private String tempUrl;
    /**
     * DentryAPIImpl keeps sending chunks only while this grows. updateUploadId resets the stored
     * column to 0 when the upload id is cleared.
     */
    private long uploadedSize;
    private long downloadedSize;
    /**
     * Kept only in memory and in parcels. The dentry table has no column for it, so a model built
     * from a row starts at 0.
     */
    private int uploadStatus;
    private boolean crypt;

    public DentryModel() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getUploadId() {
        return uploadId;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public String getTempUrl() {
        return tempUrl;
    }

    public void setTempUrl(String tempUrl) {
        this.tempUrl = tempUrl;
    }

    public long getUploadedSize() {
        return uploadedSize;
    }

    public void setUploadedSize(long uploadedSize) {
        this.uploadedSize = uploadedSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    /** 2 while downloading, 4 once canceled, 0 when done. */
    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public boolean isCrypt() {
        return crypt;
    }

    public void setCrypt(boolean crypt) {
        this.crypt = crypt;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor field by field.
        // A new field has to be added at the same position in both places.
        dest.writeLong(id);
        dest.writeString(spaceId);
        dest.writeString(serverId);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(extension);
        dest.writeLong(size);
        dest.writeString(localUrl);
        dest.writeString(uploadId);
        dest.writeString(tempUrl);
        dest.writeLong(uploadedSize);
        dest.writeLong(downloadedSize);
        dest.writeInt(uploadStatus);
        // crypt travels as an int and is turned back into a boolean with getBooleanValue when
        // read.
        dest.writeInt(getIntValue(crypt));
    }

    private DentryModel(Parcel in) {
        id = in.readLong();
        spaceId = in.readString();
        serverId = in.readString();
        path = in.readString();
        name = in.readString();
        extension = in.readString();
        size = in.readLong();
        localUrl = in.readString();
        uploadId = in.readString();
        tempUrl = in.readString();
        uploadedSize = in.readLong();
        downloadedSize = in.readLong();
        uploadStatus = in.readInt();
        crypt = getBooleanValue(in.readInt());
    }

    /**
     * Android uses this to rebuild the model from a Parcel; newArray only allocates an empty array
     * of the given size.
     */
    public static final Parcelable.Creator<DentryModel> CREATOR = new Parcelable.Creator<DentryModel>() {
        @Override
        public DentryModel createFromParcel(Parcel source) {
            return new DentryModel(source);
        }

        @Override
        public DentryModel[] newArray(int size) {
            return new DentryModel[size];
        }
    };
}
