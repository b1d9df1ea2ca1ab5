// Stand-in for the AIM SDK's nick update listener.
package com.alibaba.android.ark;

public interface AIMGroupMemberNickUpdateListener {
    void OnSuccess(AIMGroupMember member);

    void OnFailure(AIMError error);
}
