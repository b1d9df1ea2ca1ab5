package com.alibaba.alimei.framework.account;

import com.alibaba.alimei.framework.SDKListener;
import com.alibaba.alimei.framework.model.AccountSettingModel;
import com.alibaba.alimei.framework.model.ImageCheckCodeModel;
import com.alibaba.alimei.framework.model.UserAccountModel;
import com.alibaba.alimei.framework.model.WebTokenModel;

import java.util.List;

/**
 * 账户管理接口，包含登录/登出、账户信息管理等操作
 * 
 */
public interface AccountApi {

	/**
	 * 查询所有账户，结果以List&lt;{@link UserAccountModel}&gt;形式回调
	 * 
	 * @param listener
	 */
	public void queryAllAccounts(SDKListener<List<UserAccountModel>> listener);

	/**
	 * 通过账户id查询账户，该接口是_id查询，不是accountId
	 * 
	 * @param id
	 * 
	 * @return
	 */
	public UserAccountModel queryAccount(long id);

	/**
	 * 查询默认账户，同步操作
	 * 
	 * @return
	 */
	public UserAccountModel getDefaultUserAccount();

	/**
	 * Synchronous, like getDefaultUserAccount; returns the name of the default account rather than
	 * its model.
	 */
	public String getDefaultAccountName();

	/**
	 * 从DB里取accessToken
	 * @param accountName
	 * @return accessToken
	 */
	public String getAccessToken(String accountName);

	/**
	 * @return 默认账户的accessToken
	 */
	public String getDefaultAccessToken();

	/**
	 * 查询指定账户信息，结果以{@link UserAccountModel}形式回调
	 * 
	 * @param accountName
	 * @param listener
	 */
	public void queryAccountByName(String accountName,
			SDKListener<UserAccountModel> listener);

	/**
	 * 查询指定账户信息，结果以{@link UserAccountModel}形式返回
	 * 
	 * @param accountName
	 *            邮箱账户名
	 */
	public UserAccountModel queryAccountByNameSync(String accountName);

	/**
	 * 查询账户设置信息，设置信息以{@link AccountSettingModel}形式回调
	 * 
	 * @param accountName
	 * @param listener
	 */
	public void queryAccountSetting(String accountName,
			SDKListener<AccountSettingModel> listener);

	/**
	 * 更新账号设置信息，结果以{@link Boolean}形式回调
	 * 
	 * @param accountName
	 * @param setting
	 * @param listener
	 */
	public void updateAccountSetting(String accountName,
			AccountSettingModel setting, SDKListener<Boolean> listener);

	/**
	 * 登录alimei，结果以{@link UserAccountModel}形式回调
	 * 
	 * @param accountName
	 * @param password
	 * @param listener
	 */
	public void login(String accountName, String password,
			SDKListener<UserAccountModel> listener);

	/**
	 * 登录alimei，结果以{@link UserAccountModel}形式回调
	 * 
	 * @param accountName
	 * @param password
	 * @param allowReplaced
	 * @param listener
	 */
	public void login(String accountName, String password,
			boolean allowReplaced, SDKListener<UserAccountModel> listener);

	/**
	 * 登录alimei, 结果以{@link UserAccountModel}形式回调
	 * @param accountName 用户主账号
	 * @param allowReplaced 是否替换已有用户信息
	 * @param listener
	 */
	public void loginAllowReplace(String accountName, String password, boolean allowReplaced, SDKListener<UserAccountModel> listener);

	/**
	 * 使用第三方应用登录，不需要输入密码
	 * 
	 * @param accountName
	 * @param listener
	 */
	public void loginForAlilang(String accountName,
			SDKListener<UserAccountModel> listener);

	/**
	 * 使用第三方应用登录，不需要输入密码
	 *
	 * @param accountName
	 * @param autoLogin
	 * @param listener
	 */
	public void loginForAlilang(String accountName, boolean autoLogin,
			SDKListener<UserAccountModel> listener);

	/**
	 * 使用accesstoken登录
	 * 
	 * @param accountName
	 * @param accessToken
	 * @param listener
	 */
	public void loginWithThirdAccessToken(String accountName,
			String accessToken, SDKListener<UserAccountModel> listener);

	/**
	 * 使用accesstoken登录
	 * 
	 * @param accountName
	 * @param autoLogin
	 * @param accessToken
	 * @param listener
	 */
	public void loginWithThirdAccessToken(String accountName,
			String accessToken, boolean autoLogin,
			SDKListener<UserAccountModel> listener);

	/**
	 * 刷新Token
	 * 
	 * @param accountName
	 * @param listener
	 */
	public void refreshToken(String accountName,
			SDKListener<UserAccountModel> listener);

	/**
	 * 退出登录
	 * 
	 * @param accountName
	 * @param listener
	 */
	public void logout(String accountName, SDKListener<SDKListener.Void> listener);

	/**
	 * 退出所有登录
	 * 
	 * @param listener
	 */
	public void logoutAll(SDKListener<SDKListener.Void> listener);

	/**
	 * 移除指定账户信息，同时删除登录态信息
	 * 
	 * @param accountName
	 */
	public void removeAccount(String accountName,
			SDKListener<SDKListener.Void> listener);

	/**
	 * 刷新登录用户Token
	 * 
	 * @param accountId
	 * @param listener
	 */
	public void refreshAllAccountToken(long accountId,
			SDKListener<SDKListener.Void> listener);

	/**
	 * 修改默认登录用户
	 * 
	 * @param accountName
	 * @param listener
	 */
	public void setDefaultAccount(String accountName,
			SDKListener<SDKListener.Void> listener);

	/**
	 * 验证图片验证码是否有效
	 * 
	 * @param accountName
	 * @param code
	 * @param listener
	 */
	public void verifyImageCheckCode(String accountName, String code,
			SDKListener<SDKListener.Void> listener);

	/**
	 * 获取图片验证码
	 * 
	 * @param accountName
	 * @param width
	 * @param height
	 * @param listener
	 */
	public void getImageCheckCode(String accountName, int width, int height,
			SDKListener<ImageCheckCodeModel> listener);

	/**
	 * 更新文件夹同步KEY
	 * 
	 * @param accountName
	 * @param synckey
	 * @param listener
	 */
	public void updateFolderSynckey(String accountName, String synckey,
			SDKListener<Boolean> listener);

	/**
	 * 更新Tag同步KEY
	 * 
	 * @param accountName
	 * @param synckey
	 * @param listener
	 */
	public void updateTagSynckey(String accountName, String synckey,
			SDKListener<Boolean> listener);

	/**
	 * 更新回复签名
	 * 
	 * @param accountName
	 * @param signature
	 * @param listener
	 */
	public void updateSignature(String accountName, String signature,
			SDKListener<Boolean> listener);

	/**
	 * 更新转发是否附文件
	 * 
	 * @param accountName
	 * @param forward
	 * @param listener
	 */
	public void updateForwardWithAttachments(String accountName,
			boolean forward, SDKListener<Boolean> listener);

	/**
	 * 更新显示姓名
	 * 
	 * @param accountName
	 * @param displayName
	 * @param listener
	 */
	public void updateDisplayName(String accountName, String displayName,
			SDKListener<Boolean> listener);

	/**
	 * Synchronous check of whether the named account is logged in.
	 */
	public boolean hasLogin(String mAccountName);
	/**
	 * Synchronous check of whether any account is logged in, with no account name to pass.
	 */
	public boolean hasAccountLogin();
	/**
	 * Asynchronous; the WebTokenModel arrives through the listener, in the same callback style as
	 * the other methods here.
	 */
	public void getWebToken(String accountName, int type, String url,
			SDKListener<WebTokenModel> listener);
}
