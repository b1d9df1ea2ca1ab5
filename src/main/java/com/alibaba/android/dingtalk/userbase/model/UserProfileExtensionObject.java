package com.alibaba.android.dingtalk.userbase.model;

/** A user's profile as the contact module hands it out for the signed-in user. */
public class UserProfileExtensionObject extends UserProfileObject {
}
