// Stand-in for BaseRecyclerViewAdapterHelper 1.x (com.chad.library.adapter.base): written from
// this app's callers, not the library.
package com.chad.library.adapter.base;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over one list and one row layout. Subclasses fill each row in
 * {@link #convert}. It keeps the very list it is given (callers share one list between adapters
 * and with their own fields), shows the empty view in place of the rows while that list is empty,
 * shows footer views after the rows, and asks its {@link RequestLoadMoreListener} for the next
 * page when the last row of a list holding at least one full page is bound.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_EMPTY = 0x7f0e0001;
    private static final int TYPE_FOOTER = 0x7f0e0002;

    protected final int mLayoutResId;
    protected List<T> mData;

    private View mEmptyView;
    private final List<View> mFooterViews = new ArrayList<>();

    private int mPageSize = -1;
    private boolean mLoadMoreOpened;
    private boolean mNextLoadEnabled;
    private boolean mLoadingMore;
    private RequestLoadMoreListener mLoadMoreListener;
    private OnRecyclerViewItemClickListener mItemClickListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data != null ? data : new ArrayList<T>();
    }

    /**
     * Fills one row from its item.
     */
    protected abstract void convert(BaseViewHolder helper, T item);

    /**
     * The list this adapter shows; the same instance it was given.
     */
    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    /**
     * Turns paging on or off. pageSize is the number of rows one request returns: more is asked
     * for only while the list holds at least that many rows.
     */
    public void openLoadMore(int pageSize, boolean enable) {
        mPageSize = pageSize;
        mLoadMoreOpened = enable;
        mNextLoadEnabled = enable;
        mLoadingMore = false;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        mItemClickListener = listener;
        notifyDataSetChanged();
    }

    /**
     * Shows this list (kept as is, not copied) from the top. Paging starts again as set by
     * openLoadMore, and footers added for the previous list are dropped.
     */
    public void setNewData(List<T> data) {
        mData = data != null ? data : new ArrayList<T>();
        mNextLoadEnabled = mLoadMoreOpened;
        mLoadingMore = false;
        mFooterViews.clear();
        notifyDataSetChanged();
    }

    /**
     * Shown instead of the rows while the list is empty.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    /**
     * Shown after the last row; several footers are shown in the order they were added.
     */
    public void addFooterView(View footer) {
        if (footer == null) {
            throw new IllegalArgumentException("footer must not be null");
        }
        if (!mFooterViews.contains(footer)) {
            mFooterViews.add(footer);
            notifyDataSetChanged();
        }
    }

    /**
     * Ends a load-more round whose rows the caller has already put in the list. isNextLoad false
     * stops paging (until setNewData).
     */
    public void notifyDataChangedAfterLoadMore(boolean isNextLoad) {
        mNextLoadEnabled = isNextLoad;
        mLoadingMore = false;
        notifyDataSetChanged();
    }

    /**
     * Appends data to the list this adapter holds, then ends the load-more round as above.
     */
    public void notifyDataChangedAfterLoadMore(List<T> data, boolean isNextLoad) {
        if (data != null && data != mData) {
            mData.addAll(data);
        }
        notifyDataChangedAfterLoadMore(isNextLoad);
    }

    private boolean isShowingEmptyView() {
        return mEmptyView != null && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (isShowingEmptyView()) {
            return 1;
        }
        return mData.size() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowingEmptyView()) {
            return TYPE_EMPTY;
        }
        return position < mData.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY || viewType == TYPE_FOOTER) {
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(container);
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        return new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_EMPTY) {
            putInto((FrameLayout) holder.itemView, mEmptyView);
            return;
        }
        if (viewType == TYPE_FOOTER) {
            putInto((FrameLayout) holder.itemView, mFooterViews.get(position - mData.size()));
            return;
        }
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        pos = holder.getLayoutPosition();
                    }
                    if (mItemClickListener != null && pos >= 0 && pos < mData.size()) {
                        mItemClickListener.onItemClick(v, pos);
                    }
                }
            });
        }
        convert(holder, mData.get(position));
        if (position == mData.size() - 1) {
            requestLoadMoreIfNeeded();
        }
    }

    /**
     * Asks for the next page once per round; the call is posted so that it never runs inside the
     * RecyclerView's layout pass.
     */
    private void requestLoadMoreIfNeeded() {
        if (!mNextLoadEnabled || mLoadingMore || mLoadMoreListener == null || mPageSize <= 0
                || mData.size() < mPageSize) {
            return;
        }
        mLoadingMore = true;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadMoreListener != null) {
                    mLoadMoreListener.onLoadMoreRequested();
                }
            }
        });
    }

    /**
     * Moves view into the holder's container; the same empty or footer view may be shared by two
     * adapters, so it is taken from wherever it was shown before.
     */
    private static void putInto(FrameLayout container, View view) {
        if (view.getParent() == container) {
            return;
        }
        container.removeAllViews();
        ViewParent oldParent = view.getParent();
        if (oldParent instanceof ViewGroup) {
            ((ViewGroup) oldParent).removeView(view);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewGroup.LayoutParams containerLp = container.getLayoutParams();
        if (containerLp != null && containerLp.height != height) {
            containerLp.height = height;
            container.setLayoutParams(containerLp);
        }
        container.addView(view);
    }

    /**
     * In a grid, the empty view and the footers take the whole width.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_ITEM ? 1 : grid.getSpanCount();
                }
            });
        }
    }
}
