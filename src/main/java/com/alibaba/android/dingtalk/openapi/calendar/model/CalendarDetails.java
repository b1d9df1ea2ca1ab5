/*
 * Serializable calendar record holding an id plus the user's role and the calendar's status as
 * plain strings, with nested Role and Status interfaces holding string constants that match the
 * values listed in the field comments.
 */
package com.alibaba.android.dingtalk.openapi.calendar.model;

import java.io.Serializable;

public class CalendarDetails implements Serializable {
    public String id;

    /**
     * 用户对于日历拥有的权限角色
     * creator:创建者
     * member:日历成员
     * other:其他
     */
    public String role;

    /**
     * 日历使用状态
     * normal:正常
     * cancel:被取消
     */
    public String status;

    /**
     * Constants only; nothing in this class checks that role or status holds one of these values.
     */
    public interface Role {
        /**
         * 创建者
         */
        String CREATOR = "creator";
        /**
         * 日历成员
         */
        String MEMBER = "member";
        /**
         * 其他
         */
        String OTHER = "other";
    }

    public interface Status {
        /**
         * 正常
         */
        String NORMAL = "normal";
        /**
         * 被取消
         */
        String CANCEL = "cancel";
    }
}
