package com.alibaba.lightapp.runtime.dinamicx.parser;

import taurus.DXDataParser;
import taurus.DXRuntimeContext;

/**
 * dtMediaWidth(media[, maxWidth]): the media's width, scaled down to maxWidth when wider.
 */
public class DXDtMediaWidthParser extends DXDataParser {
    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        double[] size = DXDtMediaHeightParser.fit(args);
        return size == null ? null : (int) Math.round(size[0]);
    }
}
