package taurus;

import java.util.List;

/**
 * The quick-call menu's answer: the type chosen, the placed call's id (none for a phone call) and
 * the types that were offered.
 */
public class QuickCallResult {
    public boolean success;
    public int callType;
    public String callId;
    public List<Integer> callTypeList;
}
