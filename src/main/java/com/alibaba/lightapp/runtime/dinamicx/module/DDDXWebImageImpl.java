package com.alibaba.lightapp.runtime.dinamicx.module;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;

import java.io.InputStream;
import java.net.URL;

import taurus.DXConfig;

/**
 * Loads a template image off the main thread and shows it when it arrives; the address is kept as
 * the view's tag so a reused view shows only its latest image.
 */
public class DDDXWebImageImpl implements DXConfig.IDXWebImageInterface {
    @Override
    public void setImage(final ImageView view, final String url) {
        view.setTag(url);
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return;
        }
        ExecutorUtils.runNotOnMain(ExecutorType.NETWORK, new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    final android.graphics.Bitmap bitmap = BitmapFactory.decodeStream(in);
                    ExecutorUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(view.getTag())) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    com.alibaba.lightapp.runtime.dinamicx.DXLogger.traceE("DDDXWebImageImpl", "load fail", url, e.getMessage());
                }
            }
        });
    }
}
