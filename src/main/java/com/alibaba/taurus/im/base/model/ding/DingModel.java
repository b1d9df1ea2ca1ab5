/*
 * A single ding as exchanged in JSON through fastjson, with nested Target (a person in an org) and
 * Source types. The annotation interfaces hold the string values that the status, type and scene
 * fields take. They have source retention, so they document the allowed values without checking
 * them at runtime. A ding is equal to another when its creator's userId and its dingId match.
 */
package com.alibaba.taurus.im.base.model.ding;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 钉的Model
 */
public class DingModel {

    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceType {
        String NEW_DING = "new_ding";

        String NEW_DING_CONV = "new_ding_conv";

        String CHAT = "chat";

        String OPEN = "JsApi";
    }

    /**
     * 标记钉的内容类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DingContentType {
        String TEXT = "text";
        String IMAGE = "picture";
        String AUDIO = "voice";
        String VIDEO = "video";
        String FILE = "file";
        String ATTACHMENT = "attachment";
        String URL = "URL";
        String SPACE_FILE = "spaceFile";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DingTextType {
        String PLAIN_TEXT = "plaintext";
        String CIPHER_TEXT = "ciphertext";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DingType {
        String APP_DING = "app";//APP端钉
        String SMS_DING = "sms";//短信钉
        String FLASH_SMS_DING = "shan_sms";//闪信钉
        String PHONE_CALL_DING = "vms";//电话语音钉
    }

    /**
     * 标记钉发送的场景
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DingSence {
        String SESSION = "session";
    }

    /**
     * 标记钉的附加类型
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DingAdditionalType {
        String REMIND = "remind";
        String SINGLECHAT = "singleChat";
        String SCHEDULE = "schedule";
    }

    //正常、撤回、删除、定时
    @Retention(RetentionPolicy.SOURCE)
    public @interface DingStatus {
        String NORMAL = "normal";
        String WITHDRAWN = "withdrawn";
        String DELETE = "delete";
        String SCHEDULE = "schedule";
    }

    /**
     * The Java field dingBody reads and writes the JSON key "body", while the JSON key "dingBody"
     * lands in newDingBody below, so a payload keyed dingBody never reaches this field.
     */
    @JSONField(name = "body")
    public String dingBody;
    public long commentCount;
    public long unReadCommentCount;
    public String bodyType;
    public String textType;
    public Target creator;
    public Source source;
    public String notifyType;
    public ArrayList<String> additionalTypes;
    public String dingStatus;
    public long modifyTime;
    public long scheduleTime;
    public int remindTime;
    public String remindType;

    @JSONField(name = "dingBodyTextType")
    public String newDingTextType;

    @JSONField(name = "dingBody")
    public String newDingBody;

    @JSONField(name = "dingBodyContentType")
    public String newDingBodyContentType;

    public long createTime;

    /**
     * Left out when the model is written to JSON, so it stays a local flag; DingSendModel's copy
     * constructor sets it to true.
     */
    @JSONField(serialize = false)
    public boolean isSent;

    /**
     * Expected to hold a DingSence value such as "session".
     */
    @DingModel.DingSence
    public String scene;

    @JSONField(name = "receivers")
    public List<DingModel.Target> receivers;
    public String dingId;

    public String readStatus;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        DingModel that = (DingModel) obj;
        // creator, creator.userId and dingId must be non-null on both sides. hashCode uses the
        // same two fields: a userId hash of 1 and a dingId hash of 2 give 31 * 1 + 2 = 33.
        if (!creator.userId.equals(that.creator.userId)) return false;
        return dingId.equals(that.dingId);
    }

    @Override
    public int hashCode() {
        int result = creator.userId.hashCode();
        result = 31 * result + dingId.hashCode();
        return result;
    }

    /**
     * A person who sends or receives a ding; fastjson maps the account* JSON keys onto these
     * shorter field names.
     */
    public static class Target implements Serializable {
        @JSONField(name = "accountOrgId")
        public String orgId;
        @JSONField(name = "accountId")
        public String userId;
        @JSONField(name = "accountName")
        public String userName;
        @JSONField(name = "accountOrgName")
        public String orgName;

        /**
         * Never written out to JSON, so an avatar set locally is not sent back.
         */
        @JSONField(serialize = false)
        public String avatar;

        public String readStatus;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;

            Target target = (Target) obj;
            // Matches on orgId and userId alone, ignoring names, avatar and readStatus. A null id
            // on this object throws, while a null on the other object only gives false. hashCode
            // needs both ids to be non-null.
            if (!orgId.equals(target.orgId)) return false;
            return userId.equals(target.userId);
        }

        @Override
        public int hashCode() {
            int result = orgId.hashCode();
            result = 31 * result + userId.hashCode();
            return result;
        }
    }

    public static class Source {
        public String sourceId;
        public String sourceName;
        @JSONField(name = "extJson")
        public String ext;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;

            Source source = (Source) obj;
            String otherExt = source.ext;
            // this.ext, sourceId and sourceName must be non-null, while a null on the other object
            // only makes the result false. hashCode needs all three.
            if (!ext.equals(otherExt)) return false;

            if (!sourceId.equals(source.sourceId)) return false;
            return sourceName.equals(source.sourceName);
        }

        @Override
        public int hashCode() {
            int result = ext.hashCode();
            result = 31 * result + sourceId.hashCode();
            result = 31 * result + sourceName.hashCode();
            return result;
        }
    }
}
