/*
 * Contract for a view that shows video: callers pass in the video's size, sample aspect ratio,
 * rotation and an aspect setting. Registered listeners learn through a SurfaceHost when a surface
 * becomes available, changes size or updates, and the host can bind a media player.
 */
package taurus;

import android.view.Surface;
import android.view.View;

import com.alibaba.android.dingtalk.videokit.base.sdk.IMediaPlayer;

public interface VideoSurface {
    View getView();

    void setVideoSize(int videoWidth, int videoHeight);

    void setSampleAspectRatio(int videoSarNum, int videoSarDen);

    void setAspectRatio(int aspectRatio);

    void setVideoRotation(int degree);

    void addSurfaceListener(SurfaceListener l);

    void removeSurfaceListener(SurfaceListener l);

    interface SurfaceHost {
        void bindMediaPlayer(IMediaPlayer mp);
        VideoSurface getVideoView();
        Surface getSurface();
    }

    interface SurfaceListener {
        void onSurfaceAvailable(SurfaceHost sh);
        void onSurfaceSizeChanged(SurfaceHost sh, int width, int height);
        void onSurfaceUpdated(SurfaceHost sh, int format, int width, int height);
    }
}
