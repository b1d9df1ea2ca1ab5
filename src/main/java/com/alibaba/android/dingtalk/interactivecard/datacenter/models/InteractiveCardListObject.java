package com.alibaba.android.dingtalk.interactivecard.datacenter.models;

import java.util.List;

/** One page of the user's cards and where the next page starts. */
public class InteractiveCardListObject {
    public List<InteractiveCardObject> cardList;
    public boolean hasMore;
    public long nextCursor;
}
