package com.alibaba.lightapp.runtime.miniapp.network;

import com.alibaba.lightapp.runtime.miniapp.model.LocalResModel;

/**
 * Downloads a URL to a local file that mini apps reach as a local resource.
 */
public abstract class FileDownloader extends NetworkTask<FileDownloader.Result> {

    public static class Result {
        public LocalResModel localResModel;
    }
}
