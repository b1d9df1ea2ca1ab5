// Stand-in for the AIM SDK's conversation record.
package com.alibaba.android.ark;

/** A conversation as the AIM SDK holds it: its id and title. */
public class AIMConversation {
    public String cid;
    public String title;
}
