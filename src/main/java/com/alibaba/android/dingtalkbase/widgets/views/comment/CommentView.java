package com.alibaba.android.dingtalkbase.widgets.views.comment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.lightapp.runtime.R;

/**
 * A bar under a page with its like and comment buttons and their counts. A click on like asks the
 * listener to like or, when liked already, to cancel; while that request runs further clicks are
 * ignored, and {@link #onLikeRequestFinished} turns the like over only when the request succeeded.
 */
public class CommentView extends LinearLayout {

    /** Hears the bar's clicks. */
    public interface CommentViewListener {
        void likeGoodClick();

        void commentClick();

        void likeGoodCancelClick();
    }

    private final TextView mLikeView;
    private final TextView mCommentView;
    private CommentViewListener mListener;
    private String mKey;
    private boolean mLiked;
    private boolean mLikeRequesting;
    private long mLikeCount;
    private long mCommentCount;

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mLikeView = new TextView(context);
        mCommentView = new TextView(context);
        for (TextView button : new TextView[]{mLikeView, mCommentView}) {
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, 24, 0, 24);
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        mLikeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null || mLikeRequesting) {
                    return;
                }
                mLikeRequesting = true;
                if (mLiked) {
                    mListener.likeGoodCancelClick();
                } else {
                    mListener.likeGoodClick();
                }
            }
        });
        mCommentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.commentClick();
                }
            }
        });
        show();
    }

    /** The id of the object the bar is about; answers about other objects are ignored. */
    public void setKey(String key) {
        if (!TextUtils.equals(key, mKey)) {
            mLikeRequesting = false;
        }
        mKey = key;
    }

    public void setCommentViewListener(CommentViewListener listener) {
        mListener = listener;
    }

    public void setCommentCount(long count) {
        mCommentCount = count;
        show();
    }

    public void setLikeGoodCount(long count) {
        mLikeCount = count;
        show();
    }

    public void setLikeGoodSelected(boolean liked) {
        mLiked = liked;
        show();
    }

    /**
     * The like or cancel request for {@code key} is over: on success the like turns over and its
     * count follows. {@code animate} is taken as given; the bar shows no animation.
     */
    public void onLikeRequestFinished(String key, boolean animate, boolean success) {
        if (!TextUtils.equals(key, mKey)) {
            return;
        }
        mLikeRequesting = false;
        if (success) {
            mLiked = !mLiked;
            mLikeCount = Math.max(0, mLikeCount + (mLiked ? 1 : -1));
            show();
        }
    }

    /** Sets whether {@code key} is liked; with {@code changeCount} the like count follows. */
    public void updateLikeStatus(String key, boolean liked, boolean changeCount) {
        if (!TextUtils.equals(key, mKey) || liked == mLiked) {
            return;
        }
        mLiked = liked;
        if (changeCount) {
            mLikeCount = Math.max(0, mLikeCount + (liked ? 1 : -1));
        }
        show();
    }

    private void show() {
        mLikeView.setSelected(mLiked);
        mLikeView.setText(getContext().getString(mLiked ? R.string.dt_comment_view_liked : R.string.dt_comment_view_like, mLikeCount));
        mCommentView.setText(getContext().getString(R.string.dt_comment_view_comment, mCommentCount));
    }
}
