/*
 * Holds a shared picture's path, name and three integer codes as public fields.
 */
package com.alibaba.taurus.im.base.model.share;

/** A shared picture file. */
public class ImageModel extends ShareModel {
    public String path;
    public String fileName;
    public int fileType;
    public int picType;
    public int orientation;
}
