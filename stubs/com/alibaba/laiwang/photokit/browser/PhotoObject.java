// Stand-in for the photo kit's picture record shown by its browser: id, full and thumbnail URLs and flags.
package com.alibaba.laiwang.photokit.browser;

import java.io.Serializable;

public class PhotoObject implements Serializable {
    public long id;
    public String url;
    public String smallUrl;
    public int picFlag;
}
