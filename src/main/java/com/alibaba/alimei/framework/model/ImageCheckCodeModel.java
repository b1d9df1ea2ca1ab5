/*
 * Carries one captcha image as a base64 string through a plain getter and setter, with no decoding
 * or checks.
 */
package com.alibaba.alimei.framework.model;

/**
 * A captcha image, base64 encoded.
 */
public class ImageCheckCodeModel {

    private String imgBase64;

    public String getImgBase64() {
        return imgBase64;
    }

    public void setImgBase64(String imgBase64) {
        this.imgBase64 = imgBase64;
    }
}
