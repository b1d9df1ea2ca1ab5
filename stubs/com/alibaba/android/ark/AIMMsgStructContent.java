// Stand-in for the AIM SDK's rich-text content.
package com.alibaba.android.ark;

import java.util.ArrayList;

public class AIMMsgStructContent {
    public ArrayList<AIMMsgStructElement> elements;
}
