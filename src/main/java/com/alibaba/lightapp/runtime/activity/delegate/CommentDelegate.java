/*
 * Shows a like and comment bar for one message in a light-app activity, driven by the launch
 * extras. On create, the bar is set up only when the "comment_view_show" extra is true. Setup
 * binds the view, wires its like, unlike and comment clicks, and registers a local receiver for
 * comment-count broadcasts. It then sends two async requests: one for the topic's comment and like
 * counts, and one for whether the message is already liked. Like and unlike results update the
 * view and copy the liked state into the IM layer through setMessageLiked. onDestroy unregisters
 * the receiver.
 */
package com.alibaba.lightapp.runtime.activity.delegate;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalkbase.widgets.views.comment.CommentView;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dingtalk.cspacebase.idl.model.CommentIContentModel;
import com.alibaba.dingtalk.cspacebase.idl.model.CommentITopicModel;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.activity.RuntimeActivityDelegate;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

import taurus.ApiCallback;
import taurus.ThreadManager;
import taurus.CallbackManager;
import taurus.LongParser;
import taurus.NumberUtils;

/**
 * Only onCreate and onDestroy do work; the other lifecycle hooks are left empty.
 */
public class CommentDelegate extends RuntimeActivityDelegate {
    /**
     * Stays null whenever initCommentView returns early, so the listeners, receiver and requests
     * exist only after it is assigned.
     */
    private CommentView mCommentView;
    /**
     * Assigned only when the bar is shown; onDestroy clears it after unregistering, so a second
     * onDestroy does nothing.
     */
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * 被评论的对象已被删除
     */
    private static final CharSequence ERROR_CAN_NOT_FOUND_COMMENT_RES = "14020012";
    /**
     * 不能评论
     */
    private static final String ERROR_CAN_NOT_COMMENT = "14020013";
    /**
     * 已点过赞，key:14020011
     */
    private static final String COMMENT_ERROR_CODE_ALREADY_LIKED = "14020011";

    public CommentDelegate(Activity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
        initCommentView();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onBackStackChanged(String tag) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // The null check covers activities where the bar was never shown and so no receiver was
        // registered.
        if (null != mBroadcastReceiver) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 初始化监听评论数变化的广播
     */
    private void initBroadCastReceiver() {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts that arrive after the activity is no longer alive are dropped, so the
                // view of a finished activity is never touched.
                if (null != intent && ThreadManager.isActivityAlive(mActivity)) {
                    String action = intent.getAction();
                    if (TextUtils.equals("action_comment_count_change", action)) {
                        long commentCount = intent.getLongExtra("intent_key_comment_count", 0);
                        // A missing extra defaults to 0, and zero or negative counts are ignored,
                        // so the shown count never drops to zero through this path.
                        if(commentCount > 0){
                            mCommentView.setCommentCount(commentCount);
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        // The filter matches only this action, so the action check in onReceive acts as a second
        // guard.
        intentFilter.addAction("action_comment_count_change");
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * 初始化评论模块
     */
    private void initCommentView() {
        // Each early return below leaves mCommentView null, registers no receiver and sends no
        // request.
        if (mActivity == null) {
            return;
        }
        Intent intent = mActivity.getIntent();
        if (intent == null) {
            return;
        }
        Bundle params = intent.getExtras();
        if (params == null) {
            return;
        }

        // The flag defaults to false when absent; title is only used later when navigating to the
        // comment page.
        boolean isShow = params.getBoolean("comment_view_show", false);
        final String title = params.getString("title");
        if (isShow == false) {
            return;
        }

        final String messageId = params.getString("message_id");
        final String conversationId = params.getString("conversation_id");

        // The layout must contain view_comment; the message id becomes the view's key and is
        // passed back in every onLikeRequestFinished call.
        mCommentView = (CommentView) mActivity.findViewById(R.id.view_comment);
        mCommentView.setKey(messageId);
        mCommentView.setCommentViewListener(new CommentView.CommentViewListener() {
            @Override
            public void likeGoodClick() {
                like(messageId, conversationId);
            }

            @Override
            public void commentClick() {
                // The message and conversation ids are each passed twice, with the same constant 1
                // that infoTopic, createNewLike and cancelLike receive.
                SpaceInterface.getInterfaceImpl().navToCommentPage(mActivity,messageId,conversationId,1,messageId,conversationId,title);
            }

            @Override
            public void likeGoodCancelClick() {
                ApiCallback apiCallback = new ApiCallback<CommentIContentModel>() {
                    @Override
                    public void onDataReceived(CommentIContentModel commentIContentModel) {
                        if (mCommentView != null) {
                            // A successful unlike passes true as the last argument to
                            // onLikeRequestFinished; the exception path below passes false.
                            mCommentView.onLikeRequestFinished(messageId, false, true);
                        }
                        // The IM layer takes the message id as a long, so the string id is parsed
                        // before the liked state is cleared.
                        IMInterface.getInterfaceImpl().setMessageLiked(conversationId, NumberUtils.parseLong(messageId), false, null);
                    }

                    @Override
                    public void onException(String s, String s1) {
                        if (mCommentView != null) {
                            mCommentView.onLikeRequestFinished(messageId, false, false);
                        }
                        RuntimeTrace.trace("CSpace", "likeCancel", "like cancel error: " + s1);
                    }

                    @Override
                    public void onProgress(Object o, int i) {

                    }
                };
                // The callback is wrapped with the activity only when one exists; otherwise the
                // raw callback goes to cancelLike.
                if (mActivity != null) {
                    apiCallback = CallbackManager.getInstance().newCallback(apiCallback, ApiCallback.class
                            , mActivity);
                }
                SpaceInterface.getInterfaceImpl().cancelLike(messageId, 1,
                        apiCallback);
            }
        });
        // The receiver is registered before the two loads start; the loads are independent and
        // their results may arrive in either order.
        initBroadCastReceiver();
        loadCommentCountInfo(conversationId, messageId, mCommentView);
        loadGoodLike(conversationId, messageId, mCommentView);
    }

    /**
     * 获取评论数量以及点赞数量信息
     */
    private void loadCommentCountInfo(final String conversationId, final String objectId, final CommentView commentView) {
        ApiCallback apiCallback = new ApiCallback<CommentITopicModel>() {
            @Override
            public void onDataReceived(CommentITopicModel commentITopicModel) {
                // Topic results are applied only while the activity is alive and the model is
                // non-null.
                if (!ThreadManager.isActivityAlive(mActivity)) {
                    return;
                }
                if (commentITopicModel == null) {
                    return;
                }
                // Both counts go through LongParser.toLong before reaching the view.
                commentView.setCommentCount(LongParser.toLong(commentITopicModel.commentCount));
                commentView.setLikeGoodCount(LongParser.toLong(commentITopicModel.likeCount));
                // The bar becomes visible only once counts have arrived.
                mCommentView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onException(String errorCode, String errorMessage) {
                if (!ThreadManager.isActivityAlive(mActivity)) {
                    return;
                }

                // The "cannot comment" code hides the bar and the "resource deleted" code shows
                // it; any other code leaves visibility as it was, and every error is traced.
                if (TextUtils.equals(errorCode, ERROR_CAN_NOT_COMMENT)) {
                    mCommentView.setVisibility(View.GONE);
                } else if (TextUtils.equals(errorCode, ERROR_CAN_NOT_FOUND_COMMENT_RES)) {
                    mCommentView.setVisibility(View.VISIBLE);
                }
                RuntimeTrace.trace("CSpace", "info topic: ", "info topic error---errorCode : " + errorCode + "--objectId: " + objectId);
            }

            @Override
            public void onProgress(Object o, int i) {

            }
        };
        // Results reach the anonymous callback only through this activity-bound wrapper.
        apiCallback = CallbackManager.getInstance().newCallback(apiCallback, ApiCallback.class
                , mActivity);
        SpaceInterface.getInterfaceImpl().infoTopic(objectId, 1,
                apiCallback);
    }

    /**
     * 获取点赞的状态
     */
    private void loadGoodLike(final String conversationId, String messageId, CommentView commentView) {
        ApiCallback apiCallback = new ApiCallback<Boolean>() {
            @Override
            public void onDataReceived(Boolean aBoolean) {
                if (mCommentView == null) {
                    return;
                }
                // A true result selects the like button and anything else deselects it; errors are
                // ignored, leaving the view's initial state.
                if (LongParser.toBoolean(aBoolean)) {
                    commentView.setLikeGoodSelected(true);
                } else {
                    commentView.setLikeGoodSelected(false);
                }
            }

            @Override
            public void onException(String s, String s1) {
            }

            @Override
            public void onProgress(Object o, int i) {

            }
        };
        if (mActivity != null) {
            apiCallback = CallbackManager.getInstance().newCallback(apiCallback, ApiCallback.class
                    , mActivity);
        }
        // The string message id is parsed to a long for the IM query.
        IMInterface.getInterfaceImpl().isMessageLikeGood(conversationId, NumberUtils.parseLong(messageId), apiCallback);
    }

    /**
     * 点赞
     *
     * @param objectId          消息ID
     * @param objectContainerId 会话ID
     */
    private void like(final String objectId, final String objectContainerId) {
        ApiCallback apiCallback = new ApiCallback<CommentIContentModel>() {
            @Override
            public void onDataReceived(CommentIContentModel commentIContentModel) {
                // The toast and the IM sync happen only while the activity is alive, but the view
                // is still told the request finished whenever it exists.
                if (ThreadManager.isActivityAlive(mActivity)) {
                    ThreadManager.showToast(mActivity.getString(R.string.dt_comment_like_success));
                    IMInterface.getInterfaceImpl().setMessageLiked(objectContainerId, NumberUtils.parseLong(objectId), true, null);
                }
                if (mCommentView != null) {
                    mCommentView.onLikeRequestFinished(objectId, false, true);
                }
            }

            @Override
            public void onException(String s, String s1) {
                if (!ThreadManager.isActivityAlive(mActivity)) {
                    return;
                }
                // The "already liked" code counts as success: the request finishes with true and
                // the view is switched to liked.
                if (COMMENT_ERROR_CODE_ALREADY_LIKED.equals(s)) {
                    ThreadManager.showToast(mActivity.getString(R.string.dt_im_comment_liked));
                    mCommentView.onLikeRequestFinished(objectId, false, true);
                    mCommentView.updateLikeStatus(objectId, true, false);
                } else {
                    // Any other failure shows the server's message text as a toast and finishes
                    // the request with false.
                    ThreadManager.showToast(s1);
                    mCommentView.onLikeRequestFinished(objectId, false, false);
                }
            }

            @Override
            public void onProgress(Object o, int i) {

            }
        };
        apiCallback = CallbackManager.getInstance().newCallback(apiCallback, ApiCallback.class
                , mActivity);
        // The like is created with the message id, the same constant 1, and the conversation id as
        // container.
        SpaceInterface.getInterfaceImpl().createNewLike(objectId, 1, objectContainerId, apiCallback);

    }

}
