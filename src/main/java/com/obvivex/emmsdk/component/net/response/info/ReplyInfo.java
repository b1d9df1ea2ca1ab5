/*
 * Holds everything parsed from one server reply as public fields, one slot per kind of payload:
 * operation, user, policy, push, message list, upgrade, erase and license data. Nothing is
 * validated or copied here. Every object field is null until something assigns it, so a reader
 * must null-check any part that a given reply may not carry.
 */
package com.obvivex.emmsdk.component.net.response.info;

import com.obvivex.emmsdk.base.model.ReplayInfoModel;
import com.obvivex.emmsdk.base.model.ReplyInfoModel;

import java.util.List;

import taurus.AppCategory;
import taurus.AppStrategy;
import taurus.BackStrategy;
import taurus.CircleOperStrategy;

/**
 * ReplyInfo
 * 从服务器端返回的所有的数据信息。
 * 
 */
public class ReplyInfo {

	/**
	 * 操作对象信息
	 */
	public OperInfo operInfo = null;

	/**
	 * 用户配置信息
	 */
	public UserProfile userProfile = null;

	/**
	 * 用户信息
	 */
	public UserInfo userInfo = null;

	/**
	 * 下一次操作的信息
	 */
	public NextActionInfo nextActionInfo = null;

	/**
	 * 设备云报告
	 */
	public CloundReport cloundReport = null;

	/**
	 * 设备地址
	 */
	public DeviceLocation location = null;

	/**
	 * 远控设备信息
	 */
	public RemoteControl remoteControl = null;

	/**
	 * 登录响应信息
	 */
	public LoginResultInfo loginResultInfo;

	/**
	 * ReplyInfoModel and ReplayInfoModel are two separate types, each with its own field.
	 */
	public ReplyInfoModel replyInfoModel;

	public ReplayInfoModel replayInfoModel;

	/**
	 * 网络信息
	 */
	public NetInfo netInfo = null;

	/**
	 * 终端升级信息
	 */
	public DeviceUpdateInfo deviceUpdateInfo;

	/**
	 * Defaults to 0 when no reply sets it.
	 */
	public int type;

	/**
	 * 时间段操作策略
	 */
	public CircleOperStrategy circleOperStra;

	/**
	 * app策略
	 */
	public AppStrategy appStra;

	/**
	 * 后台策略
	 */
	public BackStrategy backStra;

	/**
	 * DeviceConfig
	 */
	public DeviceConfig deviceConfig = null;

	/**
	 * AppListInfo
	 */
	public AppListInfo appListInfo = null;

	/**
	 * 应用类别
	 */
	public List<AppCategory> appCategorieList;

	/**
	 * TrafficInfo
	 */
	public TrafficInfo trafficInfo = null;

	/**
	 * PushInfo
	 */
	public PushInfo pushInfo = null;

	/**
	 * Like appCategorieList, this is null, not an empty list, until assigned.
	 */
	public List<String> pushContentList;

	/**
	 * 客户端升级
	 */
	public ClientUpgradeInfo clientUpgradeInfo = null;

	/**
	 * 消息列表
	 */
	public MsgList msgList = null;

	/**
	 * 设备info信息
	 */
	public DeviceStatus deviceStatus = null;
	/**
	 * 擦除确认包
	 */
	public EraseConfirm eraseConfirm = null;
	/**
	 * 效验包
	 */
	public License license = null;
	/**
	 * 应用配置参数
	 */
	public String appConfInfo;
}
