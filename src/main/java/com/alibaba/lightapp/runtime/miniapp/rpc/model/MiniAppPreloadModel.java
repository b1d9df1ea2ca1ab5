package com.alibaba.lightapp.runtime.miniapp.rpc.model;

import java.util.List;

/** The mini apps that may be loaded ahead. */
public class MiniAppPreloadModel {
    public List<String> miniAppIds;
}
