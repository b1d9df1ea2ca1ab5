/*
 * Hands the string form of the first template argument to UriUtils.mediaIdtoUrl to get a media
 * download address.
 */
package com.alibaba.lightapp.runtime.dinamicx.parser;

import com.alibaba.lightapp.runtime.util.UriUtils;

import taurus.DXDataParser;
import taurus.DXRuntimeContext;

/**
 * dtMediaId2Url(mediaId): the download address of a media id.
 */
public class DXDtMediaUrlParser extends DXDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        // A null id returns null instead of looking up the text "null".
        if (args == null || args.length < 1 || args[0] == null) {
            return null;
        }
        return UriUtils.mediaIdtoUrl(String.valueOf(args[0]));
    }
}
