// Stand-in for the face SDK's capture request: who is photographed, the stickers stamped on the photo, the camera, the mode (0 photo, 1 face pose) and the request's start time.
package com.alibaba.dingtalk.facebox.model;

import android.os.Parcel;
import android.os.Parcelable;


public class DetectObject implements java.io.Serializable {
    /** Text stamped on the photo. */
    public static class Stickers implements Parcelable {
        public String time;
        public String dateWeather;
        public String username;
        public String address;

        public Stickers() {
        }

        protected Stickers(Parcel in) {
            time = in.readString();
            dateWeather = in.readString();
            username = in.readString();
            address = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(time);
            dest.writeString(dateWeather);
            dest.writeString(username);
            dest.writeString(address);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Stickers> CREATOR = new Creator<Stickers>() {
            @Override
            public Stickers createFromParcel(Parcel in) {
                return new Stickers(in);
            }

            @Override
            public Stickers[] newArray(int size) {
                return new Stickers[size];
            }
        };
    }

    public Stickers stickers;
    public boolean needBeauty;
    public int cameraDevice;
    public int mode;
    public long startTimestamp;
    public String userId;
    public String corpId;
    public String groupId;
    public String callbackId;
    /** Compression of the photo before upload and on its retry, in percent (0 = caller's default). */
    public int resize;
    public int quality;
    public int retryResize;
    public int retryQuality;
    /** Expiry of the uploaded file and the upload timeout (0 = none). */
    public int expiredTime;
    public int uploadTime;

    public DetectObject() {
    }

    /** A request from a page's detectFace arguments. */
    public DetectObject(org.json.JSONObject args) {
        if (args != null) {
            resize = args.optInt("resize");
            quality = args.optInt("quality");
            retryResize = args.optInt("retryResize");
            retryQuality = args.optInt("retryQuality");
            expiredTime = args.optInt("expiredTime");
            uploadTime = args.optInt("uploadTime");
        }
    }
}
