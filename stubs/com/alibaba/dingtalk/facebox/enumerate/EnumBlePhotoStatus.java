// Stand-in for the face SDK's photo statuses reported to pages of a Bluetooth check.
package com.alibaba.dingtalk.facebox.enumerate;

public enum EnumBlePhotoStatus {
    FACE_POSE_SUCCESS(1),
    FACE_POSE_FAIL(2),
    FACE_POPUP_WINDOW_SHOW_FAIL_INVALID_ACTIVITY(4),
    FACE_POPUP_WINDOW_SHOW_FAIL_LOW_PRIORITY(5);

    private final int value;

    EnumBlePhotoStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
