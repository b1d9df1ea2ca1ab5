// Stand-in for the AIM SDK's member query listener.
package com.alibaba.android.ark;

import java.util.ArrayList;

public interface AIMGroupGetMembersListener {
    void OnRefresh(ArrayList<AIMGroupMember> members);

    void OnLocal(ArrayList<AIMGroupMember> members);

    void OnFailure(AIMError error);
}
