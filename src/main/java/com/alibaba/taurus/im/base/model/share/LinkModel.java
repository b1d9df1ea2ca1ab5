package com.alibaba.taurus.im.base.model.share;

/** A shared link: its address, title and text. */
public class LinkModel extends ShareModel {
    public String url;
    public String title;
    public String content;
}
