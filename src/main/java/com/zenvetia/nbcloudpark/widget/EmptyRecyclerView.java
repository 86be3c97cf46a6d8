/*
 * setAdapter wraps the caller's adapter in a FooterAdapter that appends footer views, and an
 * observer on the inner adapter refreshes that wrapper and the empty view. Scrolling down to the
 * last position asks the listener for the next page; loadingMore then blocks new requests until
 * setPage is called.
 */
package com.zenvetia.nbcloudpark.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 带空数据视图、底部view和分页加载的RecyclerView
 */
public class EmptyRecyclerView extends RecyclerView {

    /**
     * Footer view types count down from here, one per footer; inner view types at or below -100
     * would be taken for footers.
     */
    private static final int TYPE_FOOTER = -100;

    public interface OnRefreshAndLoadMoreListener {
        void onRefresh();

        void onLoadMore(int page);
    }

    private View emptyView;
    private List<View> footerViews = new ArrayList<>();
    private OnRefreshAndLoadMoreListener listener;
    /**
     * Both start at 1, so no page is requested until setPage reports more pages.
     */
    private int currentPage = 1;
    private int totalPage = 1;
    private boolean loadingMore;
    private Adapter innerAdapter;
    private FooterAdapter footerAdapter;

    /**
     * Only onChanged is relayed, so the inner adapter must announce changes with
     * notifyDataSetChanged for the footers and empty view to follow.
     */
    private AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            footerAdapter.notifyDataSetChanged();
            checkEmpty();
        }
    };

    public EmptyRecyclerView(Context context) {
        this(context, null);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 滑到最后一条且还有下一页时加载下一页
                if (listener != null && !loadingMore && dy > 0 && currentPage < totalPage
                        && getLayoutManager() instanceof LinearLayoutManager
                        && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
                    // getAdapter() is the wrapper, so footers count: with 10 items and one footer
                    // the request fires once position 10, the footer, is visible.
                    loadingMore = true;
                    // Page 2 of 5 asks for page 3.
                    listener.onLoadMore(currentPage + 1);
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (innerAdapter != null) {
            innerAdapter.unregisterAdapterDataObserver(observer);
        }
        innerAdapter = adapter;
        // Footer views live in footerViews, so they carry over to a new adapter.
        footerAdapter = new FooterAdapter();
        adapter.registerAdapterDataObserver(observer);
        super.setAdapter(footerAdapter);
        checkEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkEmpty();
    }

    public void addFooterView(View view) {
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerViews.add(view);
        if (footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    public void setPage(int currentPage, int totalPage) {
        this.currentPage = currentPage;
        this.totalPage = totalPage;
        // Lets the next scroll to the end request again; setPage(n, n) stops further requests.
        loadingMore = false;
    }

    public void setOnRefreshAndLoadMoreListener(OnRefreshAndLoadMoreListener listener) {
        this.listener = listener;
    }

    /**
     * 没有数据时显示空数据视图，隐藏列表
     */
    private void checkEmpty() {
        if (emptyView != null && innerAdapter != null) {
            boolean empty = innerAdapter.getItemCount() == 0;
            emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            // The list itself is hidden while empty, so the empty view has to sit outside it;
            // footers don't count toward emptiness.
            setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }

    private class FooterAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            return innerAdapter.getItemCount() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int count = innerAdapter.getItemCount();
            // With 5 items and 2 footers, positions 5 and 6 get types -100 and -101.
            return position < count ? innerAdapter.getItemViewType(position) : TYPE_FOOTER - (position - count);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType <= TYPE_FOOTER) {
                // Type -101 maps back to footerViews index 1.
                return new ViewHolder(footerViews.get(TYPE_FOOTER - viewType)) {
                };
            }
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Footer positions need no binding; their views are shown as added.
            if (position < innerAdapter.getItemCount()) {
                innerAdapter.onBindViewHolder(holder, position);
            }
        }
    }
}
