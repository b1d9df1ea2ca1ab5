package com.alibaba.android.dingtalk.extension.action;

/**
 * An extension point that adds sorted menu entries, carrying data of type T.
 */
public abstract class EpSortMenu<T> {
}
