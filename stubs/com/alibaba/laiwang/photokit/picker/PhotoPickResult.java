// Stand-in for the photo picker's result record.
package com.alibaba.laiwang.photokit.picker;

import java.io.Serializable;

/** A picked photo or video: its path, original path, type (1 video) and extension data. */
public class PhotoPickResult implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean isCompressed;
    public String originUrl;
    public String url;
    public int type;
    public Serializable extension;
}
