// Stand-in for the mini-app engine's resource-load extension point: answers a web view's request from the app package.
package com.alibaba.ariver.engine.api.resources;

import com.alibaba.ariver.engine.api.extensions.resources.model.ResourceLoadContext;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface ResourceLoadPoint extends Extension {
    /** The resource for the request, or null to let the web view fetch it. */
    Resource load(ResourceLoadContext context);
}
