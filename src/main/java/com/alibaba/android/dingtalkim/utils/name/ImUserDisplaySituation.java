package com.alibaba.android.dingtalkim.utils.name;

/**
 * Where a user's name is shown, which decides the name used.
 */
public enum ImUserDisplaySituation {
    SESSION_GROUP_NORMAL,
    CHAT_SEARCH_MESSAGE_HISTORY
}
