/*
 * Works out the on-screen size of a video view from the parent's MeasureSpecs and the stored video
 * size, sample aspect ratio, rotation and scale mode. Callers set those values, call measure, then
 * read the measured width, height or ratio; results persist until the next measure. Scale mode 3
 * takes the spec sizes as they are. Modes 0, 4 and 5 fit the video inside the box, and mode 1
 * fills it and can overflow one side. Any other value caps the chosen side at the video's own
 * size.
 */
package taurus;

import android.view.View;

public final class VideoSizeMeasurer {
    private int videoWidth;
    private int videoHeight;
    private int sarNum;
    private int sarDen;
    private int scaleMode = 0;
    private int rotation;

    private int measuredWidth;
    private int measuredHeight;

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public void setSampleAspectRatio(int videoSarNum, int videoSarDen) {
        this.sarNum = videoSarNum;
        this.sarDen = videoSarDen;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize;
        int heightSpecSize;
        int heightSpecMode;
        int widthSpecMode;
        // For 90 or 270 degrees the specs are swapped with XORs, so sizing happens in the video's
        // unrotated frame; a box 1080 wide and 1920 tall is treated as 1920 wide and 1080 tall.
        if (rotation == 90 || rotation == 270) {
            widthMeasureSpec = widthMeasureSpec ^ heightMeasureSpec;
            heightMeasureSpec = heightMeasureSpec ^ widthMeasureSpec;
            widthMeasureSpec = widthMeasureSpec ^ heightMeasureSpec;
        }
        // Starting values are the spec size under AT_MOST or EXACTLY and the video size under
        // UNSPECIFIED; they stand while the video size is not yet positive.
        int width = View.getDefaultSize(videoWidth, widthMeasureSpec);
        int height = View.getDefaultSize(videoHeight, heightMeasureSpec);
        // scale mode 3 takes the sizes of the measure specs
        if (!(scaleMode == 3)) {
            if (videoWidth > 0 && videoHeight > 0) {
                widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
                widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
                heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
                heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

                // Aspect-fit applies only when both specs share a mode; mixed modes fall to the
                // branches below, which keep an exact side and derive the other.
                if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST
                        || widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {

                    float specAspectRatio = (float) widthSpecSize / (float) heightSpecSize;
                    float displayAspectRatio;

                    switch (scaleMode) {
                        case 4: {
                            // 16:9
                            if (rotation == 90 || rotation == 270) {
                                displayAspectRatio = 9.0f / 16.0f;
                            } else {
                                displayAspectRatio = 16.0f / 9.0f;
                            }
                            break;
                        }
                        case 5: {
                            // 4:3
                            if (rotation == 90 || rotation == 270) {
                                displayAspectRatio = 3.0f / 4.0f;
                            } else {
                                displayAspectRatio = 4.0f / 3.0f;
                            }
                            break;
                        }
                        default: {
                            // SAR scales the ratio only when both parts are positive; 720x576 with
                            // SAR 16:15 gives 1.25 × 16 / 15 ≈ 1.33.
                            displayAspectRatio = (float) videoWidth / (float) videoHeight;
                            if (sarNum > 0 && sarDen > 0) {
                                displayAspectRatio = displayAspectRatio * sarNum / sarDen;
                            }
                        }
                    }
                    // True when the video is wider than the box: a 1080x1920 box gives 0.5625 and
                    // a 16:9 video 1.78, so true.
                    boolean shouldBeWider = displayAspectRatio > specAspectRatio;

                    switch (scaleMode) {
                        case 0:
                        case 4:
                        case 5: {
                            // The inverted flag falls through into case 1. In the example, mode 0
                            // keeps width 1080 and sets height 1080 / 1.78 = 607, while mode 1
                            // keeps height 1920 and sets width 1920 × 1.78 = 3413.
                            shouldBeWider = !shouldBeWider;
                        }
                        case 1: {
                            if (shouldBeWider) {
                                width = (int) (heightSpecSize * displayAspectRatio);
                            } else {
                                height = (int) (widthSpecSize / displayAspectRatio);
                            }
                            break;
                        }
                        case 3: {
                            break;
                        }
                        // Caps the chosen side at the video's own size: a 640x360 video in the
                        // 1080x1920 box gives width min(640, 1080) = 640 and height 360.
                        default: {
                            if (shouldBeWider) {
                                width = Math.min(videoWidth, widthSpecSize);
                                height = (int) (width / displayAspectRatio);
                            } else {
                                height = Math.min(videoHeight, heightSpecSize);
                                width = (int) (height * displayAspectRatio);
                            }
                        }
                    }
                } else if (View.MeasureSpec.EXACTLY == widthSpecMode) {
                    // Integer math truncates: width 1080 and a 1920x1080 video give 1080 × 1080 /
                    // 1920 = 607; SAR then rescales height, and an AT_MOST height caps it.
                    height = widthSpecSize * videoHeight / videoWidth;
                    if (sarNum > 0 && sarDen > 0) {
                        height = height * sarDen / sarNum;
                    }

                    if (View.MeasureSpec.AT_MOST == heightSpecMode && height > heightSpecSize) {
                        height = heightSpecSize;
                    }
                } else if (View.MeasureSpec.EXACTLY == heightSpecMode) {
                    // Mirror of the exact-width case with width and height swapped.
                    width = heightSpecSize * videoWidth / videoHeight;
                    if (sarNum > 0 && sarDen > 0) {
                        width = width * sarNum / sarDen;
                    }

                    if (View.MeasureSpec.AT_MOST == widthSpecMode && width > widthSpecSize) {
                        width = widthSpecSize;
                    }
                } else {
                    // No side is exact, so the native size is shrunk to each AT_MOST cap, height
                    // first, and SAR is not applied; 1920x1080 with width at most 1080 gives
                    // 1080x607.
                    width = videoWidth;
                    height = videoHeight;
                    if (View.MeasureSpec.AT_MOST == heightSpecMode && height > heightSpecSize) {
                        width = width * heightSpecSize / height;
                        height = heightSpecSize;
                    }
                    if (View.MeasureSpec.AT_MOST == widthSpecMode && width > widthSpecSize) {
                        height = videoHeight * widthSpecSize / videoWidth;
                        width = widthSpecSize;
                    }

                }
            }
        } else {
            width = View.MeasureSpec.getSize(widthMeasureSpec);
            height = View.MeasureSpec.getSize(heightMeasureSpec);
        }

        measuredWidth = width;
        measuredHeight = height;
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    /**
     * Returns 0 before any measure or when either measured side is 0 or negative.
     */
    public float getAspectRatio() {
        if (measuredWidth > 0 && measuredHeight > 0) {
            return (float) measuredWidth / measuredHeight;
        }
        return 0f;
    }
}
