package com.alibaba.alimei.restfulapi.auth;

/**
 * A captcha image as the server sends it.
 */
public class ImageCheckcodeResult {

    private final String imgBase64;

    public ImageCheckcodeResult(String imgBase64) {
        this.imgBase64 = imgBase64;
    }

    public String getImgBase64() {
        return imgBase64;
    }
}
