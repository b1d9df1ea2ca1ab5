package com.alibaba.lightapp.runtime.model;

import java.io.Serializable;

/**
 * One cell tower the phone sees: radio type, ids of its kind and signal.
 */
public class BaseStation implements Serializable {
    private static final long serialVersionUID = 1L;

    public long timestamp;
    public boolean register;
    public int type;
    /** CDMA: system, network and base station ids. */
    public int sid;
    public int nid;
    public int bid;
    public int dBm;
    public int asuLevel;
    public int level;
    public int mcc;
    public int mnc;
    /** GSM/WCDMA: area code and cell id; WCDMA: scrambling code. */
    public int lac;
    public int cid;
    public int psc;
    /** LTE: tracking area, cell identity, physical cell id. */
    public int tac;
    public int ci;
    public int pci;
}
