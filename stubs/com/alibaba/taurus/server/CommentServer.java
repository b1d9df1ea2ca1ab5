// Stand-in for the comment service (likes and comments on messages and files), in-process: keeps each topic's comments and the users who liked it.
package com.alibaba.taurus.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CommentServer {
    /** A second like by the same user. */
    public static final String ERROR_ALREADY_LIKED = "14020011";
    public static final String ERROR_NOT_LIKED = "404";

    private static final CommentServer INSTANCE = new CommentServer();

    /** Topics by "type/objectId". */
    private final Map<String, Topic> topics = new HashMap<>();

    private CommentServer() {
    }

    public static CommentServer getInstance() {
        return INSTANCE;
    }

    /** A failure the server answers: code and message. */
    public static final class CommentException extends Exception {
        public final String code;

        CommentException(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class Topic {
        final Set<Long> likers = new LinkedHashSet<>();
        final List<String> comments = new ArrayList<>();
    }

    private Topic topic(String objectId, int type) throws CommentException {
        if (objectId == null || objectId.isEmpty()) {
            throw new CommentException("400", "objectId is needed");
        }
        String key = type + "/" + objectId;
        Topic topic = topics.get(key);
        if (topic == null) {
            topic = new Topic();
            topics.put(key, topic);
        }
        return topic;
    }

    /** The topic's comment and like counts. */
    public synchronized long[] info(String objectId, int type) throws CommentException {
        Topic topic = topic(objectId, type);
        return new long[]{topic.comments.size(), topic.likers.size()};
    }

    /** The user likes the object; answers the like count. */
    public synchronized int like(String objectId, int type, long uid) throws CommentException {
        Topic topic = topic(objectId, type);
        if (!topic.likers.add(uid)) {
            throw new CommentException(ERROR_ALREADY_LIKED, "liked already");
        }
        return topic.likers.size();
    }

    /** The user takes the like back; answers the like count. */
    public synchronized int cancelLike(String objectId, int type, long uid) throws CommentException {
        Topic topic = topic(objectId, type);
        if (!topic.likers.remove(uid)) {
            throw new CommentException(ERROR_NOT_LIKED, "not liked");
        }
        return topic.likers.size();
    }

    /** Adds a comment; answers the comment count. */
    public synchronized int comment(String objectId, int type, String text) throws CommentException {
        if (text == null || text.trim().isEmpty()) {
            throw new CommentException("400", "the comment is empty");
        }
        Topic topic = topic(objectId, type);
        topic.comments.add(text);
        return topic.comments.size();
    }

    /** The topic's comments, oldest first. */
    public synchronized List<String> comments(String objectId, int type) throws CommentException {
        return new ArrayList<>(topic(objectId, type).comments);
    }
}
