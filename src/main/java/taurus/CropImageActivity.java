/*
 * onCreate decodes the picture, crops it once and shows the result above cancel and confirm
 * buttons. The cropped bitmap stays in a field until save scales it to the asked output size and
 * writes it. Intent extras drive every choice, so callers must use the constants below as keys.
 */
package taurus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.lightapp.runtime.util.BitmapMagician;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop screen that {@link ThreadManager#startCropActivity} opens: shows the largest centred
 * part of the picture (its data Uri) with the asked aspect and, on confirm, writes it among the
 * app's files under the asked name and answers RESULT_OK with that name in "file-data"; cancel or
 * back answers RESULT_CANCELED.
 */
public class CropImageActivity extends Activity {
    /**
     * Keys of the caller's extras. A missing int extra reads as -1, which counts as unset.
     */
    static final String EXTRA_FILE_NAME = "crop_file_name";
    static final String EXTRA_ASPECT_X = "aspectX";
    static final String EXTRA_ASPECT_Y = "aspectY";
    static final String EXTRA_OUTPUT_X = "outputX";
    static final String EXTRA_OUTPUT_Y = "outputY";
    static final String EXTRA_PNG = "keep_png";

    /**
     * Set in onCreate before the buttons exist, so save always finds it.
     */
    private Bitmap mCropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap source = decode(getIntent().getData());
        // A missing or unreadable picture ends the screen as cancelled before any view is built.
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        mCropped = crop(source, getIntent().getIntExtra(EXTRA_ASPECT_X, -1), getIntent().getIntExtra(EXTRA_ASPECT_Y, -1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView preview = new ImageView(this);
        preview.setImageBitmap(mCropped);
        // Height 0 with weight 1 lets the preview fill whatever space the button row leaves.
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        Button confirm = new Button(this);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        setContentView(root);
    }

    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        // File Uris go through BitmapMagician's decode by path; other schemes are read through the
        // content resolver.
        if ("file".equals(uri.getScheme())) {
            return BitmapMagician.getCompressOption(this, uri.getPath());
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** The largest centred part of the aspect x:y; the whole picture when either is not positive. */
    static Bitmap crop(Bitmap source, int x, int y) {
        int width = source.getWidth();
        int height = source.getHeight();
        if (x > 0 && y > 0) {
            // Comparing cross products in long avoids both division and int overflow. For example,
            // 400x300 at aspect 1:1 gives 400 > 300, so width becomes 300 and the crop starts at x
            // = 50.
            if ((long) width * y > (long) height * x) {
                // Math.max keeps at least one pixel, since createBitmap rejects a zero size.
                width = Math.max(1, (int) ((long) height * x / y));
            } else {
                height = Math.max(1, (int) ((long) width * y / x));
            }
        }
        // The offsets centre the crop; an odd leftover pixel falls on the right or bottom edge.
        return Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
    }

    private void save() {
        String name = getIntent().getStringExtra(EXTRA_FILE_NAME);
        boolean png = getIntent().getBooleanExtra(EXTRA_PNG, false);
        int outX = getIntent().getIntExtra(EXTRA_OUTPUT_X, -1);
        int outY = getIntent().getIntExtra(EXTRA_OUTPUT_Y, -1);
        // Scales only when both output sizes are positive; the crop's aspect is not kept if those
        // sizes differ from it.
        Bitmap out = outX > 0 && outY > 0 ? Bitmap.createScaledBitmap(mCropped, outX, outY, true) : mCropped;
        // MODE_PRIVATE replaces any earlier file of the same name.
        try (OutputStream os = openFileOutput(name, MODE_PRIVATE)) {
            out.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, os);
            // The result carries only the file name, so readers must open it relative to the app's
            // files directory.
            setResult(RESULT_OK, new Intent().putExtra("file-data", name));
        } catch (Exception e) {
            // A write failure reports cancel, so the caller never receives a file name.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
