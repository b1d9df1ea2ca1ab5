package com.alibaba.android.dingtalk.smartwork.idl.model;

import java.io.Serializable;

/**
 * A styled line of a check-in notice: its text, colours (light and dark) and style ("bold").
 */
public class NotifyTextModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String text;
    public String textColor;
    public String darkModeTextColor;
    public String textStyle;
}
