package com.alibaba.dinggov.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A vertical list that asks for the next page when it is scrolled to its last row.
 */
public class TaurusPageableRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore(TaurusPageableRecyclerView recyclerView);
    }

    private OnLoadMoreListener onLoadMoreListener;

    public TaurusPageableRecyclerView(Context context, AttributeSet attrs) {
        // The list's own styleable attributes are not packed with the app, so only the id is read.
        super(context, null);
        if (attrs != null) {
            setId(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", android.view.View.NO_ID));
        }
        setLayoutManager(new LinearLayoutManager(context));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
                Adapter adapter = getAdapter();
                if (dy > 0 && onLoadMoreListener != null && adapter != null
                        && manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    onLoadMoreListener.onLoadMore(TaurusPageableRecyclerView.this);
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }
}
