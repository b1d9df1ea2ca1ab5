package com.alibaba.dingtalk.cspacebase.idl.model;

/**
 * The comment topic of one object (a message, a file): how many comments and likes it has.
 */
public class CommentITopicModel {
    public Long commentCount;
    public Long likeCount;
}
