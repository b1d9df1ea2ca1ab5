// Stand-in for the AIM SDK's message record.
package com.alibaba.android.ark;

/**
 * A message of a conversation.
 */
public class AIMMessage {
}
