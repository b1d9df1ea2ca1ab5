/*
 * Describes one member-list change in a meeting: meetingCode names the meeting, actionType names
 * the change using the ActionType strings, and updateInfo carries the details.
 */
package com.alibaba.taurus.avmeeting.api.model;

import java.io.Serializable;
import java.util.List;

public class MemberListSync implements Serializable {

    public String meetingCode;
    /**
     * Plain String with no check that it matches an ActionType value.
     */
    public String actionType;
    public UpdateInfoBean updateInfo;

    /**
     * Without a Retention annotation this keeps the default CLASS retention; it serves only as a
     * namespace for the action strings.
     */
    public @interface ActionType {
        String JOIN_MEETING = "joinMeeting";
        String LEAVE_MEETING = "departMeeting";
        String SINGLE_MEMBER_CAMERA = "memberCamera";
        String SINGLE_MEMBER_MUTE = "memberMicrophone";
        String ALL_MEMBER_MICROPHONE = "allMemberMicrophone";
        String ALL_MEMBER_CAMERA = "allMemberCamera";
        String LIVE_USERNUM = "liveUserNum";
        String MEETING_TO_LIVE = "meetingToLive";
        String APPLY_FOR_LIVE_JOIN_MEETING = "applyForLiveJoinMeeting";
        String LIVE_JOIN_MEETING_APPROVAL = "liveJoinMeetingApproval";
        String BACK_TO_LIVE = "backToLive";
        String MEETING_END = "meetingEnd";
        String MEETING_RECORD = "meetingRecord";
        String MEMBER_REMOVED = "memberRemoved";
        String SORT_MEMBER = "sortMember";
        String NEW_MEMBER_NO_VOICE = "newMemberNoVoice";
        String ALL_NO_TALK = "allNoTalk";
        String ALL_MEMBER_SPEECH = "allMemberSpeech";
        String NEED_APPLY_TALK = "needApplyTalk";
        String APPLY_TALK = "applyTalk";
        String APPLY_AGREE = "applyAgree";
        String APPLY_REFUSE = "applyRefuse";
        String ALLOW_CALL_OTHERS = "allowCallOthers";
        String ALLOW_INVITE_OTHERS = "allowInviteOthers";
        String CALL_MEMBER = "callMember";
        String LOCK_MEMBER = "lockMember";
        String CALLER_STATUS = "callerStatus";
        String REFUSE_CALLING = "refuseCalling";
    }

    /**
     * Payload for an action; fields not sent stay null, or 0 for liveUserNum.
     */
    public static class UpdateInfoBean implements Serializable {
        public String userId;
        /**
         * Boxed Long so an absent id stays null, unlike the int liveUserNum, which defaults to 0.
         */
        public Long memberId;
        public List<Long> memberIds;
        public String configVal;
        public String applyRes;
        public int liveUserNum;
        public String startMeetingRecord;
        public String callStatus;
        public String meetingUuid;
    }
}
