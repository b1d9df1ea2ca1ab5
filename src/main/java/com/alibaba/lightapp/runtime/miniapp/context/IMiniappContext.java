package com.alibaba.lightapp.runtime.miniapp.context;

import android.content.Context;
import android.os.Bundle;

/** Where a mini app instance runs: its context and its start options. */
public interface IMiniappContext {
    Context getContext();

    Bundle getMiniappOptions();
}
