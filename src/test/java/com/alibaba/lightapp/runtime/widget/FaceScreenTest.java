/*
 * Drives the face-recognition screens under Robolectric and checks what they do with and without a
 * camera frame. checkIn wraps a BleCheckFaceModel under the check-in extra key and targets the
 * full-screen activity. The first two tests start that activity from checkIn, while the popup test
 * goes through RuntimeNavigatorUtil and replays the intent it started. A frame pushed into
 * FaceBoxInterface before a screen starts is followed by that screen finishing by itself.
 * Finishing, dialogs and the result broadcast all happen in posted work, so the tests idle the
 * main looper after each step before asserting.
 */
package com.alibaba.lightapp.runtime.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.dingtalk.facebox.FaceBoxInterface;
import com.alibaba.dingtalk.facebox.model.DetectResult;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.activity.FaceRecognitionFloatActivity;
import com.alibaba.lightapp.runtime.activity.FaceRecognitionFullScreenActivity;
import com.alibaba.lightapp.runtime.nav.RuntimeNavigatorUtil;
import com.alibaba.lightapp.runtime.model.BleCheckFaceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FaceScreenTest {

    /**
     * Builds the start intent for the full-screen face activity; hasFace goes in as a string, so a
     * test can pass "true" or another value, and callbackId "cb7" is what the result broadcast
     * must carry back.
     */
    private static Intent checkIn(String hasFace) {
        BleCheckFaceModel model = new BleCheckFaceModel();
        model.deviceUid = "5";
        model.hasFace = hasFace;
        model.callbackId = "cb7";
        model.isMock = true;
        return new Intent(RuntimeEnvironment.getApplication(), FaceRecognitionFullScreenActivity.class)
                .putExtra("intent_key_check_in_face_recognition", model);
    }

    @Test
    public void detectedFaceIsBroadcastWhenTheScreenCloses() {
        final List<DetectResult> results = new ArrayList<>();
        // The receiver is registered on the application context, not LocalBroadcastManager, so it
        // hears the detect result only if the screen sends it as a global broadcast.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add((DetectResult) intent.getSerializableExtra("intent_key_face_box_face_detect_result"));
            }
        }, new IntentFilter("action_face_box_face_detected"));
        // The frame is fed before setup; in the next test no frame is given and a retry dialog
        // appears instead of the screen finishing.
        FaceBoxInterface.getInterfaceImpl().onCameraFrame(new byte[]{1, 2, 3});
        ActivityController<FaceRecognitionFullScreenActivity> screen =
                Robolectric.buildActivity(FaceRecognitionFullScreenActivity.class, checkIn("true")).setup();
        // Runs posted main-thread work so the screen gets to call finish before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());
        // The result is only expected after destroy and a second idle; if nothing arrived,
        // results.get(0) throws IndexOutOfBoundsException instead of failing an assertion.
        screen.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.get(0).photoStatus);
        assertEquals("cb7", results.get(0).callbackId);
        // The face is reported as a file: URL together with photoStatus 1 and the callback id set
        // in checkIn.
        assertTrue(results.get(0).url.startsWith("file:"));
    }

    @Test
    public void noCameraFrameOffersARetryAndCancelCloses() {
        ActivityController<FaceRecognitionFullScreenActivity> screen =
                Robolectric.buildActivity(FaceRecognitionFullScreenActivity.class, checkIn("true")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // With no camera frame the screen stays open and shows an alert; its negative button is
        // the cancel path, and the screen closes once the looper runs.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(screen.get().isFinishing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());

        // With hasFace "maybe" the screen is already finishing right after setup, with no dialog
        // step.
        assertTrue(Robolectric.buildActivity(FaceRecognitionFullScreenActivity.class, checkIn("maybe")).setup().get().isFinishing());
    }

    @Test
    public void punchPopupShowsItsTitlesAndClosesAfterTheFace() {
        // The punch flow sets isFromPunchEvent and both titles; the biz title is a JSON object
        // holding the text and a six-digit textColor.
        BleCheckFaceModel model = new BleCheckFaceModel();
        model.deviceUid = "5";
        model.hasFace = "true";
        model.isMock = true;
        model.isFromPunchEvent = true;
        model.punchBizTitle = "{\"text\":\"Morning\",\"textColor\":\"FF3300\"}";
        model.punchRuleTitle = "Rule A";
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Navigating from a plain activity lets the started popup intent be read back from its
        // shadow and reused below with the same extras.
        RuntimeNavigatorUtil.nav2AttendancePopupWindowActivity(from, model, null);
        Intent popup = shadowOf(from).getNextStartedActivity();
        FaceBoxInterface.getInterfaceImpl().onCameraFrame(new byte[]{4});

        // Only create() runs here, so the title views are checked before the face step; finishing
        // is expected only after start, resume and a looper idle.
        ActivityController<FaceRecognitionFloatActivity> controller = Robolectric.buildActivity(FaceRecognitionFloatActivity.class, popup).create();
        FaceRecognitionFloatActivity screen = controller.get();
        TextView biz = screen.findViewById(R.id.tv_biz_title);
        assertEquals("Morning", biz.getText().toString());
        // textColor "FF3300" has no alpha byte, and the view ends up with 0xFFFF3300, so the
        // colour is made fully opaque.
        assertEquals(0xFFFF3300, biz.getCurrentTextColor());
        assertEquals("Rule A", ((TextView) screen.findViewById(R.id.tv_rule_title)).getText().toString());
        // With both a biz and a rule title set, the separator line is visible and the spacer title
        // is hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_title_line).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_space_title).getVisibility());
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
