/*
 * Holds one account's mail settings as plain public fields, with no checks and no defaults beyond
 * Java's: null strings, zero ints and false flags until set.
 */
package com.alibaba.alimei.framework.model;

/**
 * The per-account mail settings.
 */
public class AccountSettingModel {

    public String signature;
    public String senderAddress;
    public int autoViewImageType;
    public int downloadContentType;
    public boolean forwardWithAttachment;
    public boolean notifyMailOn;
    public boolean notifyCalendarOn;
    public boolean notifyCallOn;
    public boolean isAudioEnnable;
}
