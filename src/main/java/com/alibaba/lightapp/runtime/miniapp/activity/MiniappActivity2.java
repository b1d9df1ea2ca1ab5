package com.alibaba.lightapp.runtime.miniapp.activity;

/**
 * Pooled mini app screen 2.
 */
public class MiniappActivity2 extends MiniappActivity1 {
}
