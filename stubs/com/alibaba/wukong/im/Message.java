// Stand-in for the IM SDK's message: a record held in the local message store.
package com.alibaba.wukong.im;

import java.io.Serializable;

/**
 * A chat message.
 */
public class Message implements Serializable {
    private static final long serialVersionUID = 1L;
}
