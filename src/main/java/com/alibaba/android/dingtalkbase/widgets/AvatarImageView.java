package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A user's round avatar: the first letter of the name on a blue disc.
 */
public class AvatarImageView extends ImageView {
    private final Paint disc = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint letter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String initial = "";

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disc.setColor(Color.rgb(0x30, 0x86, 0xFF));
        letter.setColor(Color.WHITE);
        letter.setTextAlign(Paint.Align.CENTER);
    }

    /** Shows {@code name}'s initial; the image at {@code url} is not loaded. */
    public void setAvatar(String name, String url) {
        initial = name == null || name.trim().isEmpty() ? "" : name.trim().substring(0, 1).toUpperCase();
        setContentDescription(name);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, disc);
        letter.setTextSize(r);
        canvas.drawText(initial, getWidth() / 2f, getHeight() / 2f + r / 3f, letter);
    }
}
