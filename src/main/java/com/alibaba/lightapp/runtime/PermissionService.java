package com.alibaba.lightapp.runtime;

/**
 * Checks whether a page may call a JS API; answers through the given context.
 */
public interface PermissionService {
    void requestAction(ActionRequest request, ActionContext context);
}
