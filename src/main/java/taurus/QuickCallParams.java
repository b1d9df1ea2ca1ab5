package taurus;

import java.util.List;

/**
 * What the quick-call menu offers: the callee (phone number, or uid resolved from corpId and a
 * staff id), the call types to offer and the calling page's context.
 */
public class QuickCallParams {
    public String title;
    public String content;
    public String corpId;
    public String phoneNumber;
    public String cid;
    public boolean voipForceOldEngine;
    public String agentId;
    public List<Integer> typeList;
    public String uid;
}
