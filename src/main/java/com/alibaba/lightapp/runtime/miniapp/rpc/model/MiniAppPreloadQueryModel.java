package com.alibaba.lightapp.runtime.miniapp.rpc.model;

import java.util.List;

/** Asks which of the given mini apps may be loaded ahead. */
public class MiniAppPreloadQueryModel {
    public List<String> miniAppIds;
}
