/*
 * Robolectric tests of the like and comment bar that CommonWebViewActivity shows when its intent
 * asks for it. open starts the screen for a message id and waits until the bar is visible. await
 * waits until a TextView shows an expected text. The tests click the bar's first child (the like
 * text) and second child (the comment text) and read the counts from those texts once they update.
 * Both screens of a test that use the same message id share the like state. The comment test
 * follows the started intent into CommentPageActivity and posts a comment there.
 */
package com.alibaba.lightapp.runtime.activity.delegate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.dingtalk.cspacebase.space.CommentPageActivity;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.activity.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import taurus.Await;

/** The likes and comments bar of a web page opened for a message. */
@RunWith(RobolectricTestRunner.class)
public class CommentDelegateTest {

    /** Opens the page and waits until the bar has loaded its counts (it shows once they are in). */
    private ViewGroup open(String messageId) throws InterruptedException {
        // "comment_view_show" requests the bar, and "message_id" keys the counts, so opening "901"
        // twice shows the same like.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class)
                .putExtra("url", "https://example.org/msg").putExtra("comment_view_show", true)
                .putExtra("message_id", messageId).putExtra("conversation_id", "c1").putExtra("title", "Note");
        ViewGroup bar = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get()
                .findViewById(R.id.view_comment);
        // The supplier returns VISIBLE only once the bar is shown. Otherwise it returns null,
        // which keeps the wait going.
        assertEquals(Integer.valueOf(View.VISIBLE), Await.await(() -> bar.getVisibility() == View.VISIBLE ? View.VISIBLE : null));
        return bar;
    }

    private static String await(TextView view, String text) throws InterruptedException {
        String seen = Await.await(() -> text.contentEquals(view.getText()) ? text : null);
        // If the wait ends with null, the view's current text is returned, so a failing assertion
        // shows what was on screen.
        return seen != null ? seen : view.getText().toString();
    }

    @Test
    public void likeThenCancelFollowTheServer() throws Exception {
        TextView like = (TextView) open("901").getChildAt(0);
        assertEquals("Like 0", await(like, "Like 0"));

        like.performClick();
        assertEquals("Liked 1", await(like, "Liked 1"));
        // A toast confirms the like, in addition to the updated text.
        assertEquals("Liked", ShadowToast.getTextOfLatestToast());

        // a page opened again shows the like kept by the server and the IM
        TextView again = (TextView) open("901").getChildAt(0);
        // A second screen with the same message id starts from the stored like, not from 0.
        assertEquals("Liked 1", await(again, "Liked 1"));

        // Clicking the first screen's like again cancels it, and the count goes back to 0.
        like.performClick();
        assertEquals("Like 0", await(like, "Like 0"));
    }

    @Test
    public void aCommentAddedOnTheCommentPageCountsOnTheBar() throws Exception {
        ViewGroup bar = open("902");
        TextView comments = (TextView) bar.getChildAt(1);
        assertEquals("Comment 0", await(comments, "Comment 0"));

        comments.performClick();
        // The bar's context is the web screen itself, so its shadow holds the intent started by
        // the click.
        Intent toPage = shadowOf((CommonWebViewActivity) bar.getContext()).getNextStartedActivity();
        assertEquals(CommentPageActivity.class.getName(), toPage.getComponent().getClassName());
        CommentPageActivity page = Robolectric.buildActivity(CommentPageActivity.class, toPage).setup().get();
        // Inside the content root, the input bar is the second child of the first child. It holds
        // the EditText at index 0 and the send Button at index 1, so this depends on the layout
        // order.
        ViewGroup inputBar = (ViewGroup) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        ((EditText) inputBar.getChildAt(0)).setText("Looks good");
        ((Button) inputBar.getChildAt(1)).performClick();

        // The count on the first screen's bar updates without reopening it.
        assertEquals("Comment 1", await(comments, "Comment 1"));
    }
}
