/*
 * Holds the fields of a meeting-creation response as public serializable values, with nested
 * creator, host and plugin entries.
 */
package com.alibaba.taurus.avmeeting.api;

import java.io.Serializable;
import java.util.List;

import taurus.TextUtil;

public class CreateMeetingResp implements Serializable {
    public String meetingCode;

    public String meetingDomain;

    public String meetingName;

    public Creator creator;

    public Host host;

    public String meetingUuid;

    public String clientAppId;

    public String meetingAppId;

    public String memberUuid;

    public String meetingStatus;

    /**
     * rootOrgName and liveShareIcon default to "" rather than null, and liveOnlineUserNum defaults
     * to 0.
     */
    public String rootOrgName = "";

    public String meetingId;

    public String traceId;

    /**
     * 会议类型
     */
    public String initiateType;

    public String meetingToken;

    public int liveOnlineUserNum = 0;

    public String liveShareIcon = "";

    public MeetingConfigMap configMap;

    public List<MeetingAppItem> plugins;

    public static class Creator implements Serializable {
        public String userId;
        public String userName;
    }

    public static class Host implements Serializable {
        public String userId;
        public String userName;
    }

    public static class MeetingAppItem implements Serializable {
        public String icon;
        public String name;
        public String mobileUrl;
    }

    /**
     * Only meetingDomain and meetingCode are checked, and both must pass TextUtil.isValid; every
     * other field may still be empty.
     */
    public boolean checkValid() {
        return TextUtil.isValid(meetingDomain) && TextUtil.isValid(meetingCode);
    }
}
