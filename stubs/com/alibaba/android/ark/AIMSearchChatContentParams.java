// Stand-in for the AIM SDK's chat search parameters.
package com.alibaba.android.ark;

import java.util.ArrayList;

/** What to search: keyword, page (offset, max), time range and filters; null filters match all. */
public class AIMSearchChatContentParams {
    public final String keyword;
    public final int offset;
    public final int maxNum;
    public final long startTime;
    public final long endTime;
    public final boolean isAsc;
    public final boolean isHighlight;
    public final ArrayList<AIMMsgContentType> contentTypes;
    public final ArrayList<Integer> subTypes;
    public final ArrayList<String> bizTypes;
    public final ArrayList<String> cids;
    public final ArrayList<String> senders;

    public AIMSearchChatContentParams(String keyword, int offset, int maxNum, long startTime, long endTime,
            boolean isAsc, boolean isHighlight, ArrayList<AIMMsgContentType> contentTypes, ArrayList<Integer> subTypes,
            ArrayList<String> bizTypes, ArrayList<String> cids, ArrayList<String> senders) {
        this.keyword = keyword;
        this.offset = offset;
        this.maxNum = maxNum;
        this.startTime = startTime;
        this.endTime = endTime;
        this.isAsc = isAsc;
        this.isHighlight = isHighlight;
        this.contentTypes = contentTypes;
        this.subTypes = subTypes;
        this.bizTypes = bizTypes;
        this.cids = cids;
        this.senders = senders;
    }
}
