/*
 * Parcelable result of an OAuth authorization, holding the code, the state and the login account.
 * The three strings go into the parcel in the order writeToParcel writes them, and the private
 * Parcel constructor reads them back in that same order. toString prints all three fields.
 */
package com.alibaba.alimei.oauth;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.alimei.framework.model.AbsBaseModel;

public class OAuthResponseClient extends AbsBaseModel {

    /**
     * Lets Android rebuild instances from a Parcel through the private constructor.
     */
    public static final Parcelable.Creator<OAuthResponseClient> CREATOR = new Parcelable.Creator<OAuthResponseClient>() {

        @Override
        public OAuthResponseClient createFromParcel(Parcel source) {
            return new OAuthResponseClient(source);
        }

        @Override
        public OAuthResponseClient[] newArray(int size) {
            return new OAuthResponseClient[size];
        }
    };

    public String code;

    public String state;

    public String loginAccount;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(state);
        dest.writeString(loginAccount);
    }

    public OAuthResponseClient() {

    }

    private OAuthResponseClient(Parcel in) {
        code = in.readString();
        state = in.readString();
        loginAccount = in.readString();
    }

    @Override
    public String toString() {
        return "AuthResponseClient [code=" + code + ", state=" + state + ", loginAccount=" + loginAccount
                + "]";
    }
}
