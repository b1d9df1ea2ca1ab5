// Stand-in for the base SDK's task priorities.
package com.alibaba.doraemon;

public enum Priority {
    LOW, NORMAL, HIGH
}
