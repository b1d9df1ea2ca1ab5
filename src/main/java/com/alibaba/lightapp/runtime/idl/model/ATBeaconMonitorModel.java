package com.alibaba.lightapp.runtime.idl.model;

import com.laiwang.idl.FieldId;

import java.util.List;

/**
 * An iBeacon region the user checks in by: the beacon, the corps it serves and whether a location fix must go with the check-in.
 */
public class ATBeaconMonitorModel {
    @FieldId(1)
    public String uuid;
    @FieldId(2)
    public Integer major;
    @FieldId(3)
    public Integer minor;
    @FieldId(4)
    public List<String> corpIds;
    @FieldId(5)
    public Boolean requireLocation;
}
