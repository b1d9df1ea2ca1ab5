package com.alibaba.android.dingtalkbase.video;

import java.io.Serializable;

/**
 * Handed to the album page to say that picked videos are to be compressed with the default
 * settings before they are returned.
 */
public class DefaultVideoCompressWorker implements Serializable {
    private static final long serialVersionUID = 1L;
}
