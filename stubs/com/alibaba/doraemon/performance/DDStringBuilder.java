// Stand-in for the base SDK's pooled string builder: a plain builder per request.
package com.alibaba.doraemon.performance;

public class DDStringBuilder implements CharSequence {
    private final StringBuilder builder = new StringBuilder();

    public DDStringBuilder append(Object value) {
        builder.append(value);
        return this;
    }

    public DDStringBuilder delete(int start, int end) {
        builder.delete(start, end);
        return this;
    }

    @Override
    public int length() {
        return builder.length();
    }

    @Override
    public char charAt(int index) {
        return builder.charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return builder.subSequence(start, end);
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
