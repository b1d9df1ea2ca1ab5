package com.alibaba.lightapp.runtime.idl.model;

import java.util.List;

/**
 * A request for the OA calendar's daily items from startDate to endDate (ms) of a corp.
 */
public class OACalRequest {
    public Long startDate;
    public Long endDate;
    public String corpId;
    public List<Integer> bizTypes;
    /** Whole hours east of UTC. */
    public Integer timezone;
}
