package com.alibaba.lightapp.runtime.money;

import java.io.Serializable;

/**
 * The conversation chosen for a money request, as broadcast to the request page.
 */
public class RequestMoneyConversation implements Serializable {
    private static final long serialVersionUID = 1L;

    public String cId;
    public String cName;
    public int memberCount;
}
