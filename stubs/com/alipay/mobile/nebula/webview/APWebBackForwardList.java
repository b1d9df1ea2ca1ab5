// Stand-in for the web container's back/forward list: the platform list of the web view's history.
package com.alipay.mobile.nebula.webview;

public abstract class APWebBackForwardList extends android.webkit.WebBackForwardList {
    /** Wraps the platform list. */
    public static APWebBackForwardList of(final android.webkit.WebBackForwardList list) {
        if (list == null) {
            return null;
        }
        return new APWebBackForwardList() {
            @Override
            public android.webkit.WebHistoryItem getCurrentItem() {
                return list.getCurrentItem();
            }

            @Override
            public int getCurrentIndex() {
                return list.getCurrentIndex();
            }

            @Override
            public android.webkit.WebHistoryItem getItemAtIndex(int index) {
                return list.getItemAtIndex(index);
            }

            @Override
            public int getSize() {
                return list.getSize();
            }

            @Override
            protected android.webkit.WebBackForwardList clone() {
                // Gives back this same wrapper rather than a copy, unlike the platform's
                // WebBackForwardList, whose clone is a separate copy; later changes to the wrapped
                // list therefore show through it.
                return this;
            }
        };
    }
}
