package com.alibaba.lightapp.runtime.idl.model;

import com.laiwang.idl.FieldId;

import java.util.List;

/**
 * A value pushed for the pages of a domain.
 */
public class OAHostPushModel {
    @FieldId(1)
    public String domain;
    @FieldId(2)
    public String name;
    @FieldId(3)
    public String value;
    @FieldId(4)
    public List<String> appIds;
}
