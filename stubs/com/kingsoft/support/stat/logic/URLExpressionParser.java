// Stand-in for the statistics SDK's URL expression parser: "(u1)&(u2)|(u3)", & binding tighter than |.
package com.kingsoft.support.stat.logic;

public class URLExpressionParser {

    public enum OPERATION {
        NONE, AND, OR
    }

    public static class Node {
        private final OPERATION operation;
        private final String url;
        private final Node left;
        private final Node right;

        Node(String url) {
            this(OPERATION.NONE, url, null, null);
        }

        Node(OPERATION operation, String url, Node left, Node right) {
            this.operation = operation;
            this.url = url;
            this.left = left;
            this.right = right;
        }

        public OPERATION getOperation() {
            return operation;
        }

        public String getUrl() {
            return url;
        }

        public Node getLeft() {
            return left;
        }

        public Node getRight() {
            return right;
        }
    }

    private final String text;
    private int pos;

    public URLExpressionParser(String text) {
        this.text = text == null ? "" : text.trim();
    }

    /** The parsed tree, or null when the text is not a valid expression. */
    public Node parse() {
        pos = 0;
        Node node = parseOr();
        return node != null && pos == text.length() ? node : null;
    }

    private Node parseOr() {
        Node left = parseAnd();
        while (left != null && peek() == '|') {
            pos++;
            Node right = parseAnd();
            left = right == null ? null : new Node(OPERATION.OR, null, left, right);
        }
        return left;
    }

    private Node parseAnd() {
        Node left = parseAtom();
        while (left != null && peek() == '&') {
            pos++;
            Node right = parseAtom();
            left = right == null ? null : new Node(OPERATION.AND, null, left, right);
        }
        return left;
    }

    /** "(url)" or "(expression)"; a URL's own '&' and '|' stay inside its brackets. */
    private Node parseAtom() {
        if (peek() != '(') {
            return null;
        }
        int depth = 0;
        int start = pos;
        for (int i = pos; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '(') {
                depth++;
            } else if (c == ')' && --depth == 0) {
                String inner = text.substring(start + 1, i).trim();
                pos = i + 1;
                skipSpaces();
                if (inner.isEmpty()) {
                    return null;
                }
                if (inner.charAt(0) == '(') {
                    Node node = new URLExpressionParser(inner).parse();
                    return node;
                }
                return new Node(inner);
            }
        }
        return null;
    }

    private char peek() {
        skipSpaces();
        return pos < text.length() ? text.charAt(pos) : 0;
    }

    private void skipSpaces() {
        while (pos < text.length() && text.charAt(pos) == ' ') {
            pos++;
        }
    }
}
