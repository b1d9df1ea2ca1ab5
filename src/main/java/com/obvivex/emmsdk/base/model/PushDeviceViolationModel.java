package com.obvivex.emmsdk.base.model;

/**
 * A pushed device-violation policy (root and system-version rules), a row of deviceviolation.
 */
public class PushDeviceViolationModel {
    public String flowNum;
    public String type;
    public String name;
    public String isGlobalPolicy;
    public String bodyMD5;
    public String description;
    public int rootSendAlarm;
    public int rootClearData;
    public int rootRemoteDestroy;
    public int sysVerLowViolation;
    public int androidSysVerLowViolation;
    public String androidSysVer;
    public int windowsSysVerLowViolation;
    public String windowsSysVer;
}
