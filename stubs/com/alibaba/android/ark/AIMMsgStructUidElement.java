// Stand-in for the AIM SDK's @-mention element.
package com.alibaba.android.ark;

public class AIMMsgStructUidElement {
    public String prefix;
    public String defaultNick;
}
