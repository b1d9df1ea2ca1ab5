package com.alibaba.lightapp.runtime.miniapp.activity;

/**
 * Pooled mini app screen 3.
 */
public class MiniappActivity3 extends MiniappActivity1 {
}
