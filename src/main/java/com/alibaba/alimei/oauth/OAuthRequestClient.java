/*
 * Parcelable carrier for the parameters of an OAuth authorization request: client id, state, a
 * preset login account, an optional list of allowed accounts, whether the account may be changed,
 * redirect URI and language. writeToParcel and the private Parcel constructor must handle the
 * fields in the same order, because the parcel stores values by position.
 */
package com.alibaba.alimei.oauth;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.alimei.framework.model.AbsBaseModel;

import java.util.ArrayList;
import java.util.List;

public class OAuthRequestClient extends AbsBaseModel {

    public static final Parcelable.Creator<OAuthRequestClient> CREATOR = new Parcelable.Creator<OAuthRequestClient>() {

        @Override
        public OAuthRequestClient createFromParcel(Parcel source) {
            return new OAuthRequestClient(source);
        }

        @Override
        public OAuthRequestClient[] newArray(int size) {
            return new OAuthRequestClient[size];
        }
    };

    public String clientId;

    public String state;

    public String loginAccount;

    public List<String> loginAccountRange;

    /**
     * Defaults to true. It travels through the parcel as an int, converted by the inherited
     * helpers getIntValue and getBooleanValue.
     */
    public boolean modifyAccount = true;

    public String redirectUri;

    public String lang;

    public OAuthRequestClient() {

    }

    public OAuthRequestClient(String clientId, String state) {
        this.clientId = clientId;
        this.state = state;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(clientId);
        dest.writeString(state);
        dest.writeString(loginAccount);
        dest.writeStringList(loginAccountRange);
        dest.writeInt(getIntValue(modifyAccount));
        dest.writeString(redirectUri);
        dest.writeString(lang);
    }

    private OAuthRequestClient(Parcel in) {
        clientId = in.readString();
        state = in.readString();
        loginAccount = in.readString();
        // Reads into a new list, so loginAccountRange is a non-null list after unparceling.
        loginAccountRange = new ArrayList<String>();
        in.readStringList(loginAccountRange);
        modifyAccount = getBooleanValue(in.readInt());
        redirectUri = in.readString();
        lang = in.readString();
    }
}
