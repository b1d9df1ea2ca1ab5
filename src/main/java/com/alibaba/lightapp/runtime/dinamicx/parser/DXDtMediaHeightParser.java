package com.alibaba.lightapp.runtime.dinamicx.parser;

import com.alibaba.fastjson.JSONObject;

import taurus.DXDataParser;
import taurus.DXRuntimeContext;

/**
 * dtMediaHeight(media[, maxWidth]): the media's height, scaled with its width when the width is
 * above maxWidth.
 */
public class DXDtMediaHeightParser extends DXDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        double[] size = fit(args);
        return size == null ? null : (int) Math.round(size[1]);
    }

    /** {width, height} of the media object args[0], fitted to args[1]; null without a size. */
    static double[] fit(Object[] args) {
        if (args == null || args.length < 1 || !(args[0] instanceof JSONObject)) {
            return null;
        }
        JSONObject media = (JSONObject) args[0];
        Double w = media.getDouble("width");
        Double h = media.getDouble("height");
        if (w == null || h == null) {
            return null;
        }
        if (args.length > 1 && args[1] != null) {
            double max = Double.parseDouble(String.valueOf(args[1]));
            if (w > max && w > 0) {
                h = h * max / w;
                w = max;
            }
        }
        return new double[]{w, h};
    }
}
