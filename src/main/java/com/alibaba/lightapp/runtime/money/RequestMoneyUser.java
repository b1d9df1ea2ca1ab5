package com.alibaba.lightapp.runtime.money;

import java.io.Serializable;

/**
 * A user chosen to pay a money request, as broadcast to the request page.
 */
public class RequestMoneyUser implements Serializable {
    private static final long serialVersionUID = 1L;

    public long uid;
    public String nick;
    public String avatarURL;
}
