package com.obvivex.emmsdk.base.model;

/**
 * Reply details the server may send with its answer.
 */
public class ReplyInfoModel {
}
