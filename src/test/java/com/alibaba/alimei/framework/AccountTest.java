/*
 * Tests the framework's account API against the in-process server. It covers password login with
 * settings, logout and removal; default account selection; one-time-code logins; token refresh and
 * the relogin prompt after sessions are revoked; and captcha plus web token. SdkAccess.get waits
 * for a callback's success value and SdkAccess.error for its failure, so each step finishes before
 * the next starts.
 */
package com.alibaba.alimei.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.alimei.SdkAccess;
import com.alibaba.alimei.cspace.CSpaceSDK;
import com.alibaba.alimei.framework.account.AccountApi;
import com.alibaba.alimei.framework.model.AccountSettingModel;
import com.alibaba.alimei.framework.model.ImageCheckCodeModel;
import com.alibaba.alimei.framework.model.UserAccountModel;
import com.alibaba.alimei.framework.model.WebTokenModel;
import com.alibaba.alimei.oauth.OAuthLoginActivity;
import com.alibaba.alimei.restfulapi.server.MailSpaceServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private final AccountApi api = AlimeiFramework.getAccountApi();

    @Test
    public void passwordLoginSettingsLogoutAndRemoval() {
        String name = SdkAccess.newMailbox("secret");
        // A wrong password must fail before any successful login of this account.
        SdkAccess.error(r -> api.login(name, "wrong", r));

        UserAccountModel account = SdkAccess.login(name, "secret");
        assertEquals(name, account.accountName);
        assertTrue(api.hasLogin(name));
        assertNotNull(api.getAccessToken(name));
        // Logging in again while already logged in fails with the AccountHasLogin message.
        assertEquals(SDKError.AccountHasLogin.getMessage(),
                SdkAccess.error(r -> api.login(name, "secret", r)).getErrorMsg());

        assertTrue(SdkAccess.<Boolean>get(r -> api.updateSignature(name, "Regards", r)));
        AccountSettingModel setting = SdkAccess.get(r -> api.queryAccountSetting(name, r));
        assertEquals("Regards", setting.signature);
        // Mail notification starts on; the following steps check that turning it off is stored.
        assertTrue(setting.notifyMailOn);
        setting.notifyMailOn = false;
        SdkAccess.get(r -> api.updateAccountSetting(name, setting, r));
        assertFalse(SdkAccess.<AccountSettingModel>get(r -> api.queryAccountSetting(name, r)).notifyMailOn);

        SdkAccess.get(r -> api.logout(name, r));
        assertFalse(api.hasLogin(name));
        // After logout the synchronous query no longer finds the account.
        assertNull(api.queryAccountByNameSync(name));

        // Logs in again, then removes the account; it must then be missing from the full account
        // list.
        SdkAccess.login(name, "secret");
        SdkAccess.get(r -> api.removeAccount(name, r));
        List<UserAccountModel> all = SdkAccess.get(r -> api.queryAllAccounts(r));
        for (UserAccountModel a : all) {
            assertNotEquals(name, a.accountName);
        }
    }

    @Test
    public void defaultAccountIsSetWhateverTheLetterCase() {
        String first = SdkAccess.newMailbox("pw");
        String second = SdkAccess.newMailbox("pw");
        SdkAccess.login(first, "pw");
        SdkAccess.login(second, "pw");
        // The name is passed in upper case, yet the default name is read back in the form it was
        // created with.
        SdkAccess.get(r -> api.setDefaultAccount(first.toUpperCase(), r));
        assertEquals(first, api.getDefaultAccountName());
    }

    @Test
    public void tokenLoginTakesAOneTimeCode() throws Exception {
        String name = SdkAccess.newMailbox("pw");
        // The server issues a one-time code for this mailbox; using it a second time below must
        // fail.
        String code = MailSpaceServer.get().grantCode(name, "pw");
        UserAccountModel account = SdkAccess.get(r -> api.loginWithThirdAccessToken(name, code, r));
        assertEquals(name, account.accountName);
        SdkAccess.error(r -> api.loginWithThirdAccessToken(name, code, r));

        String other = SdkAccess.newMailbox("pw");
        String code2 = MailSpaceServer.get().grantCode(other, "pw");
        // This login takes only the code, and the account name is derived from it.
        assertEquals(other, SdkAccess.<UserAccountModel>get(r -> api.loginForAlilang(code2, r)).accountName);
    }

    @Test
    public void tokensAreRefreshedAndARevokedSessionAsksForRelogin() {
        String name = SdkAccess.newMailbox("pw");
        UserAccountModel account = SdkAccess.login(name, "pw");
        String oldToken = account.accessToken;

        // Expires the current token on the server; the next API call must refresh it
        // transparently, and the stored token changes to one the server accepts.
        MailSpaceServer.get().expireToken(oldToken);
        String spaceId = SdkAccess.get(r -> CSpaceSDK.getFavoriteAPI(name).getFavoriteSpaceId(r));
        assertNotNull(spaceId);
        String refreshed = api.getAccessToken(name);
        assertNotEquals(oldToken, refreshed);
        assertEquals(MailSpaceServer.TOKEN_OK, MailSpaceServer.get().checkToken(name, refreshed));
        // An explicit refreshToken call yields yet another token.
        assertNotEquals(refreshed, SdkAccess.<UserAccountModel>get(r -> api.refreshToken(name, r)).accessToken);

        String other = SdkAccess.newMailbox("pw");
        SdkAccess.login(other, "pw");
        // After the server revokes this account's sessions, the call returns null and an
        // OAuthLoginActivity is started for that account.
        MailSpaceServer.get().revokeSessions(other);
        assertNull(SdkAccess.get(r -> CSpaceSDK.getFavoriteAPI(other).getFavoriteSpaceId(r)));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OAuthLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(other, next.getStringExtra(OAuthLoginActivity.EXTRA_ACCOUNT));
    }

    @Test
    public void captchaAndWebToken() {
        String name = SdkAccess.newMailbox("pw");
        UserAccountModel account = SdkAccess.login(name, "pw");

        // The session key ties the image to its answer. A wrong answer ("x" plus the real one)
        // fails, and then the real answer succeeds.
        ImageCheckCodeModel image = SdkAccess.get(r -> api.getImageCheckCode("session1", 120, 40, r));
        assertFalse(image.getImgBase64().isEmpty());
        String shown = MailSpaceServer.get().captchaOf("session1");
        SdkAccess.error(r -> api.verifyImageCheckCode("session1", "x" + shown, r));
        SdkAccess.get(r -> api.verifyImageCheckCode("session1", shown, r));

        // Time is taken before the request. With a 60 s lifetime the expiry in milliseconds must
        // be at least now + 59000, which allows one second of slack.
        long now = System.currentTimeMillis();
        WebTokenModel web = SdkAccess.get(r -> api.getWebToken(account.accessToken, 60, "", r));
        assertNotNull(web.getWebToken());
        assertTrue(web.getExpireTime() >= now + 59000);
        // A made-up access token must be refused.
        SdkAccess.error(r -> api.getWebToken("forged", 60, "", r));
    }
}
