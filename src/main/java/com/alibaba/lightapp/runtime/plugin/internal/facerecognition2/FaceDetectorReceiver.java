package com.alibaba.lightapp.runtime.plugin.internal.facerecognition2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Receives the face camera's result ("action_face_box_face_detected") and hands it to the live
 * {@link FaceRecognition2}; when no live page takes it, {@link FaceDetectorCacheManager} keeps it
 * for the page that is recreated.
 */
public class FaceDetectorReceiver extends BroadcastReceiver {

    /** Takes a face camera broadcast; true when it was handled. */
    public interface IFaceDetectorHandler {
        boolean handle(Context context, Intent intent);
    }

    /** A handler that skips a null context or intent. */
    public abstract static class FaceDetectorHandlerWrapper implements IFaceDetectorHandler {

        @Override
        public final boolean handle(Context context, Intent intent) {
            return context != null && intent != null && onHandle(context, intent);
        }

        protected abstract boolean onHandle(Context context, Intent intent);
    }

    private static WeakReference<IFaceDetectorHandler> sLiveHandler = new WeakReference<>(null);

    /** The handler of the page now showing; null clears it. */
    public static void setLiveHandler(IFaceDetectorHandler handler) {
        sLiveHandler = new WeakReference<>(handler);
    }

    /** Clears the live handler if it is still {@code handler}. */
    public static void clearLiveHandler(IFaceDetectorHandler handler) {
        if (sLiveHandler.get() == handler) {
            sLiveHandler = new WeakReference<>(null);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        IFaceDetectorHandler live = sLiveHandler.get();
        if (live != null && live.handle(context, intent)) {
            return;
        }
        FaceDetectorCacheManager.INSTANCE.handle(context, intent);
    }
}
