/*
 * Base class for push command handlers. Each subclass receives a Context, gets a log tag from its
 * runtime class name and implements process, returning SUCCESS_CODE (1) or FAILURE_CODE (0). The
 * class also builds flow number requests and records per-command handling times so that repeats
 * within five minutes can be detected.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.emmsdk.base.model.PushModel;
import com.obvivex.emmsdk.component.net.response.info.NextActionInfo;

import taurus.RequestBuilder;
import taurus.DateUtils;
import taurus.PushPrefs;
import taurus.RequestParams;
import taurus.Logger2;

/**
 * @description: push命令处理基类
 */

public abstract class PushProcessorBase {

	protected final int SUCCESS_CODE = 1;
	protected final int FAILURE_CODE = 0;

	public Context context;
	public String logTag;
	/**
	 * This field persists across calls on one instance and is never reset here, so a subclass that
	 * returns it without assigning it reports the last value, 0 at first.
	 */
	protected int result = 0;

	public PushProcessorBase(Context context) {
		this.context = context;
		this.logTag = getClass().getSimpleName();
	}

	public abstract int process(PushModel pushModel);

	public final RequestParams createFlowRequest(String flowNum) {
		RequestParams flowRequest = new RequestParams();
		flowRequest.params.put("flow_num_key", flowNum);
		Logger2.debug(getClass().getSimpleName(), "Flownum="+flowNum);
		flowRequest = RequestBuilder.fillNextAction(new NextActionInfo(), flowRequest);
		// Set on the object returned by fillNextAction, so this key is present whatever that call
		// returns.
		flowRequest.params.put("FlowNum", flowNum);
		return flowRequest;
	}

	/**
	 * 在5分钟内该命令被处理过返回true, 否则false
	 *
	 * @param type Push命令
	 *
	 * @return 命令是否连续处理
	 */
	protected static boolean isRecentlyHandled(int type) {
		String timeStr = PushPrefs.getLatestTime(type);
		if (TextUtils.isEmpty(timeStr)) {
			markHandled(type);
			return false;
		}

		long interval = DateUtils.intervalMillis(timeStr, DateUtils.now());
		// 命令处理时间间隔在5分钟内，认为是连续处理
		final long ALLOWED_INTERVAL_MIS = 5 * 60 * 1000;
		// Example: a command last handled 3 minutes ago gives 180000 ms, under 300000, so this
		// returns true and keeps the old time. At 6 minutes, or for a zero or negative interval,
		// the time is renewed and false is returned.
		if (interval > 0 && interval < ALLOWED_INTERVAL_MIS) {
			return true;
		}

		markHandled(type);
		return false;
	}

	/**
	 * 标记当前命令时间
	 *
	 * @param type Push命令
	 */
	private static void markHandled(int type) {
		PushPrefs.setLatestTime(type, DateUtils.now());
	}

}
