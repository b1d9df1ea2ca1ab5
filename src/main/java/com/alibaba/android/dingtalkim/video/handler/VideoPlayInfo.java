/*
 * Holds everything a video player screen needs about one video: its source URLs and auth values,
 * thumbnail, size, dimensions and duration. It also holds the owning message and conversation ids,
 * and flags that switch off menu, forward, favourite, save, screenshot and open-with actions.
 * Instances are created only through the nested Builder, because the constructor is private. The
 * Builder writes straight into a single instance and hands that same instance out from build().
 * The object implements Serializable, so it can be passed whole where a serialized value is
 * required.
 */
package com.alibaba.android.dingtalkim.video.handler;

import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.wukong.im.Message;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class VideoPlayInfo implements Serializable{
    /**
     * Fixed so that serialized instances stay readable while fields change compatibly; changing
     * the value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -4967264606899920681L;

    /**
     * Plain int code with no named constants in this class; callers must agree on its values.
     */
    private int mVideoSourceType;
    private String mVideoUrl;
    private String mCacheUrl;
    private String mVideoAuthUrl;
    private String mAuthCode;
    private String mAuthType;
    private String mAuthEntity;
    private String mPicAuthCode;
    private String mVideoPicUrl;
    private String mVideoPicAuthUrl;
    private long mVideoSize;
    private int mVideoWidth;
    private int mVideoHeight;
    private long mVideoDuration;
    private long mMessageId;
    private long mBitrate;
    private long mOrgId;
    private String mSpaceStatisticSrc;
    private String mCid;
    private long mUid;
    private boolean mDisableScreenShot;
    private long mMenuSeed;
    private boolean mDisableMenu;
    /**
     * Carried as a reference, together with mMessage below; whether the whole object serializes
     * also depends on these two types.
     */
    private IMInterface.VideoMessageObject mVideoMessageObject;
    private boolean mHideForward;
    private boolean mShowWaterMark;
    private boolean mDisableFavorite;
    private boolean mDisableSave2Space;
    private boolean mDisableSave2Phone; // 禁止保存到手机
    private boolean mDisableOpenWithOtherApp; // 禁止使用其他应用打开
    private Message mMessage;
    private String mVideoFileName;
    private boolean isOpenEncrypt; // 是否开启加密
    /**
     * Stays null until addExterions is given a non-empty map, so readers must handle null as well
     * as empty.
     */
    private Map<String, String> exterions;

    /**
     * Private so that instances come only from Builder, which starts every field at its Java
     * default (0, false or null).
     */
    private VideoPlayInfo() {
    }

    public int getVideoSourceType() {
        return mVideoSourceType;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public String getVideoAuthUrl() {
        return mVideoAuthUrl;
    }

    public String getAuthCode() {
        return mAuthCode;
    }

    public String getAuthType() {
        return mAuthType;
    }

    public String getAuthEntity() {
        return mAuthEntity;
    }

    public String getPicAuthCode() {
        return mPicAuthCode;
    }

    public String getVideoPicUrl() {
        return mVideoPicUrl;
    }

    public String getVideoPicAuthUrl() {
        return mVideoPicAuthUrl;
    }

    public long getVideoSize() {
        return mVideoSize;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public long getVideoDuration() {
        return mVideoDuration;
    }

    public long getMessageId() {
        return mMessageId;
    }

    public long getBitrate() {
        return mBitrate;
    }

    public long getOrgId() {
        return mOrgId;
    }

    public String getSpaceStatisticSrc() {
        return mSpaceStatisticSrc;
    }

    public String getCid() {
        return mCid;
    }

    public long getUid() {
        return mUid;
    }

    public boolean isDisableScreenShot() {
        return mDisableScreenShot;
    }

    public boolean isDisableMenu() {
        return mDisableMenu;
    }

    public long getMenuSeed() {
        return mMenuSeed;
    }

    public IMInterface.VideoMessageObject getVideoMessageObject() {
        return mVideoMessageObject;
    }

    public boolean isHideForward() {
        return mHideForward;
    }

    public boolean isShowWaterMark() {
        return mShowWaterMark;
    }

    public boolean isDisableFavorite() {
        return mDisableFavorite;
    }

    public boolean isDisableSave2Space() {
        return mDisableSave2Space;
    }

    public boolean isDisableSave2Phone() {
        return mDisableSave2Phone;
    }

    public boolean isDisableOpenWithOtherApp() {
        return mDisableOpenWithOtherApp;
    }

    public String getCacheUrl() {
        return mCacheUrl;
    }

    public Message getMessage() {
        return mMessage;
    }

    public String getVideoFileName() {
        return mVideoFileName;
    }

    public boolean isOpenEncrypt() {
        return isOpenEncrypt;
    }

    /**
     * Returns the live map, not a copy, or null when nothing was ever added; changes made through
     * it change this object.
     */
    public Map<String, String> getExterions() {
        return exterions;
    }

    /**
     * Fluent builder; each setter stores its argument with no validation and returns the same
     * Builder for chaining.
     */
    public static class Builder{
        /**
         * The one instance every setter writes into; final so a Builder never switches targets.
         */
        private final VideoPlayInfo playInfo;
        public Builder(){
            playInfo = new VideoPlayInfo();
        }

        /**
         * Edits the passed instance in place instead of copying it; a null argument falls back to
         * a fresh instance, so build() never returns null.
         */
        public Builder(VideoPlayInfo playInfo) {
            this.playInfo = (playInfo != null)? playInfo : new VideoPlayInfo();
        }

        public Builder setVideoSourceType(int sourceType){
            playInfo.mVideoSourceType = sourceType;
            return this;
        }

        public Builder setVideoUrl(String videoUrl) {
            playInfo.mVideoUrl = videoUrl;
            return this;
        }

        public Builder setCacheUrl(String cacheUrl) {
            playInfo.mCacheUrl = cacheUrl;
            return this;
        }

        public Builder setVideoAuthUrl(String videoAuthUrl) {
            playInfo.mVideoAuthUrl = videoAuthUrl;
            return this;
        }

        public Builder setAuthCode(String authCode) {
            playInfo.mAuthCode = authCode;
            return this;
        }

        public Builder setAuthType(String authType) {
            playInfo.mAuthType = authType;
            return this;
        }

        public Builder setAuthEntity(String authEntity) {
            playInfo.mAuthEntity = authEntity;
            return this;
        }


        public Builder setPicAuthCode(String picAuthCode) {
            playInfo.mPicAuthCode = picAuthCode;
            return this;
        }

        public Builder setVideoPicUrl(String videoPicUrl) {
            playInfo.mVideoPicUrl = videoPicUrl;
            return this;
        }

        public Builder setVideoPicAuthUrl(String videoPicAuthUrl) {
            playInfo.mVideoPicAuthUrl = videoPicAuthUrl;
            return this;
        }

        /**
         * Stored as given; zero or negative values are not rejected here.
         */
        public Builder setVideoSize(long videoSize) {
            playInfo.mVideoSize = videoSize;
            return this;
        }

        public Builder setVideoWidth(int videoWidth) {
            playInfo.mVideoWidth = videoWidth;
            return this;
        }

        public Builder setVideoHeight(int videoHeight) {
            playInfo.mVideoHeight = videoHeight;
            return this;
        }

        public Builder setVideoDuration(long videoDuration) {
            playInfo.mVideoDuration = videoDuration;
            return this;
        }

        public Builder setMessageId(long messageId) {
            playInfo.mMessageId = messageId;
            return this;
        }

        public Builder setOrgId(long orgId) {
            playInfo.mOrgId = orgId;
            return this;
        }

        public Builder setSpaceStatisticSrc(String spaceStatisticSrc) {
            playInfo.mSpaceStatisticSrc = spaceStatisticSrc;
            return this;
        }

        public Builder setBitrate(long bitrate) {
            playInfo.mBitrate = bitrate;
            return this;
        }

        public Builder setCid(String cid) {
            playInfo.mCid = cid;
            return this;
        }

        public Builder setUid(long uid) {
            playInfo.mUid = uid;
            return this;
        }

        public Builder setMenuSeed(long menuSeed) {
            playInfo.mMenuSeed = menuSeed;
            return this;
        }

        public Builder setVideoMessageObject(IMInterface.VideoMessageObject videoMessageObject) {
            playInfo.mVideoMessageObject = videoMessageObject;
            return this;
        }

        public Builder setHideForward(boolean hideForward) {
            playInfo.mHideForward = hideForward;
            return this;
        }

        public Builder setDisableScreenShot(boolean disableScreenShot) {
            playInfo.mDisableScreenShot = disableScreenShot;
            return this;
        }

        public Builder setDisableMenu(boolean disableMenu) {
            playInfo.mDisableMenu = disableMenu;
            return this;
        }

        public Builder setShowWaterMark(boolean showWaterMark) {
            playInfo.mShowWaterMark = showWaterMark;
            return this;
        }

        public Builder setDisableFavorite(boolean disableFavorite) {
            playInfo.mDisableFavorite = disableFavorite;
            return this;
        }

        public Builder setDisableSave2Space(boolean disableSave2Space) {
            playInfo.mDisableSave2Space = disableSave2Space;
            return this;
        }

        public Builder setDisableSave2Phone(boolean disableSave2Phone) {
            playInfo.mDisableSave2Phone = disableSave2Phone;
            return this;
        }

        public Builder setDisableOpenWithOtherApp(boolean disableOpenWithOtherApp) {
            playInfo.mDisableOpenWithOtherApp = disableOpenWithOtherApp;
            return this;
        }

        public Builder setMessage(Message message) {
            playInfo.mMessage = message;
            return this;
        }

        public Builder setVideoFileName(String videoFileName) {
            playInfo.mVideoFileName = videoFileName;
            return this;
        }

        /**
         * Sets the field named isOpenEncrypt, which has no m prefix, unlike the other fields.
         */
        public Builder setOpenEncrypt(boolean isOpenEncrypt) {
            playInfo.isOpenEncrypt = isOpenEncrypt;
            return this;
        }

        /**
         * Merges into any entries already present rather than replacing them; a null or empty
         * argument leaves the map untouched and does not create it.
         */
        public Builder addExterions(Map<String,String> exterions){
            if (exterions != null && !exterions.isEmpty()){
                if (playInfo.exterions == null){
                    playInfo.exterions = new HashMap<>();
                }
                // Later keys win. Adding {"a":"1"} and then {"a":"2","b":"3"} leaves
                // {"a":"2","b":"3"}.
                playInfo.exterions.putAll(exterions);
            }
            return this;
        }

        /**
         * Returns the same object the Builder has been mutating, not a snapshot, so setter calls
         * after build() still change the instance already handed out.
         */
        public VideoPlayInfo build(){
            return playInfo;
        }
    }
}
