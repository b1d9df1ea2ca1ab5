// Stand-in for the IM SDK's message contents.
package com.alibaba.wukong.im;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A message's content, by type (1 text, 102 link, 1200 robot markdown, 101/201 multi link, ...). */
public class MessageContent implements Serializable {
    private static final long serialVersionUID = 1L;
    private final int type;

    public MessageContent(int type) {
        this.type = type;
    }

    public int type() {
        return type;
    }

    /** Plain text. */
    public static class TextContent extends MessageContent {
        private final String text;

        public TextContent(int type, String text) {
            super(type);
            this.text = text;
        }

        public String text() {
            return text;
        }
    }

    /** A robot's markdown card with a title. */
    public static class RobotMarkdownContent extends MessageContent {
        private final String title;

        public RobotMarkdownContent(int type, String title) {
            super(type);
            this.title = title;
        }

        public String title() {
            return title;
        }
    }

    /** A link card. */
    public static class LinkedContent extends MessageContent {
        private final String url;
        private final String title;
        private final String text;
        private final String picUrl;

        public LinkedContent(int type, String url, String title, String text, String picUrl) {
            super(type);
            this.url = url;
            this.title = title;
            this.text = text;
            this.picUrl = picUrl;
        }

        public String url() {
            return url;
        }

        public String title() {
            return title;
        }

        public String text() {
            return text;
        }

        public String picUrl() {
            return picUrl;
        }
    }

    /** Several contents in one message, such as a set of link cards. */
    public static class MultiMessageContent extends MessageContent {
        private final ArrayList<MessageContent> contents;

        public MultiMessageContent(int type, List<MessageContent> contents) {
            super(type);
            this.contents = new ArrayList<>(contents);
        }

        public int size() {
            return contents.size();
        }

        public List<MessageContent> contents() {
            return contents;
        }
    }
}
