/*
 * Renders a topic's comments as plain text rows and posts new ones through the comment server. The
 * topic id, type and title arrive as intent extras written by SpaceInterface.navToCommentPage.
 * load fetches the list off the main thread and redraws it. send adds a comment, broadcasts the
 * returned count and then calls load again so the new comment appears.
 */
package com.alibaba.dingtalk.cspacebase.space;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.lightapp.runtime.R;
import com.alibaba.taurus.server.CommentServer;

import java.util.List;

import taurus.DataCallback;
import taurus.ThreadManager;

/**
 * The comment page of an object: its comments, oldest first, and a box to add one. After a comment
 * is added, the topic's new count goes out by the local broadcast "action_comment_count_change"
 * ("intent_key_comment_count") so the screen that shows the object can follow.
 */
public class CommentPageActivity extends Activity {
    /**
     * Extra keys shared with SpaceInterface.navToCommentPage; they must match there, or the page
     * opens with a null topic and type 0.
     */
    static final String EXTRA_TOPIC_ID = "topic_id";
    static final String EXTRA_TYPE = "topic_type";
    static final String EXTRA_TITLE = "title";

    private LinearLayout mList;
    private String mTopicId;
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTopicId = getIntent().getStringExtra(EXTRA_TOPIC_ID);
        mType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        mList = new LinearLayout(this);
        mList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(mList);
        // Height 0 with weight 1 lets the scrolled list take all the height the input bar leaves.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout inputBar = new LinearLayout(this);
        final EditText input = new EditText(this);
        Button send = new Button(this);
        send.setText(R.string.dt_comment_page_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(input.getText().toString());
                // The box is cleared right away, before the server answers, since send has already
                // read the text.
                input.setText("");
            }
        });
        inputBar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        inputBar.addView(send);
        root.addView(inputBar);
        setContentView(root);
        load();
    }

    private void load() {
        SpaceInterface.askCommentServer(() -> CommentServer.getInstance().comments(mTopicId, mType),
                new DataCallback<List<String>>() {
                    @Override
                    public void onDataReceived(final List<String> comments) {
                        // The server's answer comes on a pool thread, so view changes move to the
                        // UI thread; the list is emptied first so a reload shows each comment
                        // once.
                        runOnUiThread(() -> {
                            mList.removeAllViews();
                            for (String comment : comments) {
                                TextView line = new TextView(CommentPageActivity.this);
                                line.setText(comment);
                                mList.addView(line);
                            }
                        });
                    }
                });
    }

    private void send(final String text) {
        SpaceInterface.askCommentServer(() -> CommentServer.getInstance().comment(mTopicId, mType, text),
                new DataCallback<Integer>() {
                    @Override
                    public void onDataReceived(Integer count) {
                        LocalBroadcastManager.getInstance(CommentPageActivity.this).sendBroadcast(
                                new Intent("action_comment_count_change").putExtra("intent_key_comment_count", (long) count));
                        load();
                    }

                    @Override
                    public void onException(String code, String reason) {
                        // A failure shows the server's reason as a toast, and the list is not
                        // reloaded.
                        ThreadManager.showToast(reason);
                    }
                });
    }
}
