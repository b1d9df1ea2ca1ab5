// Stand-in for the mini-app engine's page: the parameters it was started with.
package com.alibaba.ariver.app.api;

import android.os.Bundle;

public interface Page {
    Bundle getStartParams();
}
