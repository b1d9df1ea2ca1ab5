// Stand-in for the AIM SDK's search listener.
package com.alibaba.android.ark;

import java.util.ArrayList;

public interface AIMSearchChatContentListener {
    void OnSuccess(ArrayList<AIMSearchChatResult> results, int total);

    void OnFailure(AIMError error);
}
