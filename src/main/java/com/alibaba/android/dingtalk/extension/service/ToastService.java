/*
 * Abstract toast service with plain, fail and success styles. Each style has an overload that
 * takes a duration, and the one-argument forms leave the duration to the subclass.
 */
package com.alibaba.android.dingtalk.extension.service;

/**
 * Shows toasts for extension code.
 */
public abstract class ToastService implements IService {
    public abstract void init();

    public abstract boolean isEmpty();

    public abstract void showFailToast(String text);

    public abstract void showFailToast(String text, int duration);

    public abstract void showSuccessToast(String text);

    public abstract void showSuccessToast(String text, int duration);

    public abstract void showToast(String text);

    public abstract void showToast(String text, int duration);
}
