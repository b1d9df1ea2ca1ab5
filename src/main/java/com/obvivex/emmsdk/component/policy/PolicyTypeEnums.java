package com.obvivex.emmsdk.component.policy;

/**
 * The policy types whose flow numbers the device records.
 */
public enum PolicyTypeEnums {
    POLICY_KEYWORDS(1),
    POLICY_SMS_KEYWORDS(2),
    POLICY_RESTRICTION(3),
    POLICY_RESTRICTION_MIUI(4);

    private final int code;

    PolicyTypeEnums(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
