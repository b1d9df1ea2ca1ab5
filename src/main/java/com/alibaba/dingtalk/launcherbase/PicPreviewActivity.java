/*
 * Builds a single screen in code from its intent: takes the entry at "current" from the serialized
 * "photos" list, decodes its url as a local file, and shows the picture, or the url as text when
 * there is no picture. With "indicator" set, a line with the entry's place in the list follows.
 */
package com.alibaba.dingtalk.launcherbase;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.laiwang.photokit.browser.PhotoObject;

import java.util.ArrayList;

/**
 * Shows one of a list of pictures ("photos", from "current"): a local file's picture, else its
 * address; with "indicator", its place in the list ("2/5").
 */
public class PicPreviewActivity extends Activity {
    public static final String EXTRA_PHOTOS = "photos";
    public static final String EXTRA_CURRENT = "current";
    public static final String EXTRA_INDICATOR = "indicator";

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read as a Serializable, so the sender has to put an ArrayList, as nav2PicPreviewPage
        // does.
        ArrayList<PhotoObject> photos = (ArrayList<PhotoObject>) getIntent().getSerializableExtra(EXTRA_PHOTOS);
        int current = getIntent().getIntExtra(EXTRA_CURRENT, 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // A missing list or an index past its end leaves no photo, and the screen shows empty
        // text.
        PhotoObject photo = photos == null || current >= photos.size() ? null : photos.get(current);
        // decodeFile gives null for a url that is not a readable image file, such as a web
        // address, which is then shown as text.
        Bitmap bitmap = photo == null || photo.url == null ? null : BitmapFactory.decodeFile(photo.url);
        if (bitmap != null) {
            ImageView image = new ImageView(this);
            image.setImageBitmap(bitmap);
            root.addView(image);
        } else {
            TextView address = new TextView(this);
            address.setText(photo == null ? "" : photo.url);
            root.addView(address);
        }
        if (getIntent().getBooleanExtra(EXTRA_INDICATOR, false) && photos != null) {
            TextView index = new TextView(this);
            // The place is shown counting from 1: current 1 of 5 photos reads "2/5".
            index.setText((current + 1) + "/" + photos.size());
            root.addView(index);
        }
        setContentView(root);
    }
}
