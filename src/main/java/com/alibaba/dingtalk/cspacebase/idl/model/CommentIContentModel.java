package com.alibaba.dingtalk.cspacebase.idl.model;

/**
 * One entry the comment service keeps under a topic: a like or a comment, answered when it is
 * made or taken back. Its callers read nothing of it.
 */
public class CommentIContentModel {
}
