/*
 * Sends one payload to the endpoints named by a URL rule expression and reports whether the rule
 * was satisfied. The constructor parses the rule into a tree once. match then stores the payload
 * and gzip flag and walks the tree: each leaf posts through DynamicParamManager.sendData, and
 * inner nodes combine the results.
 */
package taurus;

import com.kingsoft.support.stat.logic.URLExpressionParser;

public class UrlRuleMatcher {

    private URLExpressionParser.Node expression;
    private String url;
    private boolean gzip;

    /**
     * An empty rule falls back to a built-in single-URL expression.
     */
    public UrlRuleMatcher(String s) {
        if (TextUtil.isEmpty(s)) {
            s = "(https://dw-collect.example)";
        }
        URLExpressionParser parser = new URLExpressionParser(s);
        this.expression = parser.parse();
    }

    private boolean evaluate(URLExpressionParser.Node node) {
        if (node.getOperation() == URLExpressionParser.OPERATION.NONE) {
            return send(node.getUrl());
        } else if (node.getOperation() == URLExpressionParser.OPERATION.AND) {
            return evaluateAnd(node);
        } else {
            return evaluateOr(node);
        }
    }

    private boolean send(String staticUrl) {
        return DynamicParamManager.sendData(staticUrl, url, gzip);
    }

    /**
     * Both sides are always sent, even when the left one failed, because both evaluate calls run
     * before the &&.
     */
    private boolean evaluateAnd(URLExpressionParser.Node node) {
        URLExpressionParser.Node left = node.getLeft();
        URLExpressionParser.Node right = node.getRight();
        boolean lb = evaluate(left);
        boolean rb = evaluate(right);
        return lb && rb;
    }

    private boolean evaluateOr(URLExpressionParser.Node node) {
        URLExpressionParser.Node left = node.getLeft();
        URLExpressionParser.Node right = node.getRight();
        // The || stops at the first success. Example: for (A AND B) OR C with A failing, B is
        // still sent and then C is sent.
        return evaluate(left) || evaluate(right);
    }

    public boolean match(String url, boolean gzip) {
        // The url field holds the payload text, which send passes to sendData as requestJson.
        this.url = url;
        this.gzip = gzip;
        if (expression != null) {
            if (expression.getOperation() == URLExpressionParser.OPERATION.AND) {
                return evaluateAnd(expression);
            } else if (expression.getOperation() == URLExpressionParser.OPERATION.OR) {
                return evaluateOr(expression);
            } else {
                return send(expression.getUrl());
            }
        } else {
            return false;
        }
    }
}
