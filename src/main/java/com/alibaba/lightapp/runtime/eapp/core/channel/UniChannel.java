package com.alibaba.lightapp.runtime.eapp.core.channel;

import com.alibaba.lightapp.runtime.miniapp.channel.IUniqueChannel;

/**
 * A named event channel that native modules publish to and pages listen on.
 */
public interface UniChannel extends IUniqueChannel {
}
