// Stand-in for the mini-app engine's environment service: whether the app runs in the background.
package com.alibaba.ariver.kernel.common.service;

public interface RVEnvironmentService {
    boolean isBackgroundRunning();
}
