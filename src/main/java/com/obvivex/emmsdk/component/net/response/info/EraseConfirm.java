package com.obvivex.emmsdk.component.net.response.info;

/**
 * A part of the server's reply that ReplyInfo carries.
 */
public class EraseConfirm {
}
