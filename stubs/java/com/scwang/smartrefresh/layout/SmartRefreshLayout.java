// Stand-in for SmartRefreshLayout 1.x (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Holds the one list given in the layout. The list is moved into the header's SwipeRefreshLayout,
 * which shows the spinner; the footer sits below it. A drag down on the list at its top refreshes;
 * load more starts when a RecyclerView inside is scrolled down to its end, or pulled up there.
 * Listeners are called posted on the main thread.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final SwipeRefreshLayout mSwipe;
    private final RefreshFooter mFooter;

    private RecyclerView mList;
    private float mDownY;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mNoMoreData;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        RefreshHeader header = sHeaderCreator != null
                ? sHeaderCreator.createRefreshHeader(context, this) : new MaterialHeader(context);
        // A header whose view is not a SwipeRefreshLayout is replaced here by a plain
        // MaterialHeader, while the library lays out and animates any RefreshHeader it is given.
        mSwipe = header.getView() instanceof SwipeRefreshLayout
                ? (SwipeRefreshLayout) header.getView() : new MaterialHeader(context);
        mFooter = sFooterCreator != null
                ? sFooterCreator.createRefreshFooter(context, this) : new ClassicsFooter(context);
    }

    public static void setDefaultRefreshHeaderCreator(@NonNull DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(@NonNull DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null) {
            removeView(content);
            mSwipe.addView(content, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        addView(mSwipe, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        updateFooter();
        mList = findList(content);
        if (mList != null) {
            mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                    if (dy > 0 && !view.canScrollVertically(1)) {
                        autoLoadMore();
                    }
                }
            });
        }
    }

    /**
     * A drag up on a list that is at its end (or too short to scroll) asks for the next page; a
     * drag down on a list at its top refreshes it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the finger's release is judged here, by its distance from the down point; the
        // library instead moves the header with the finger during the drag.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mList != null) {
            float dy = ev.getY() - mDownY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (-dy > slop && !mList.canScrollVertically(1)) {
                autoLoadMore();
            } else if (dy > slop && !mList.canScrollVertically(-1)) {
                autoRefresh();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A new refresh loads the first page again, so an earlier "no more data" no longer holds. */
    private void beginRefresh() {
        mRefreshing = true;
        mNoMoreData = false;
        mSwipe.setRefreshing(true);
        updateFooter();
    }

    private void notifyRefresh() {
        if (mRefreshing && mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void updateFooter() {
        boolean shown = mEnableLoadMore && (mLoading || mNoMoreData);
        mFooter.setNoMoreData(mNoMoreData && !mLoading);
        mFooter.getView().setVisibility(shown ? VISIBLE : GONE);
    }

    @Override
    public boolean autoRefresh() {
        if (mRefreshing || !mEnableRefresh) {
            return false;
        }
        beginRefresh();
        mHandler.post(this::notifyRefresh);
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (mLoading || mRefreshing || mNoMoreData || !mEnableLoadMore || mLoadMoreListener == null) {
            return false;
        }
        mLoading = true;
        updateFooter();
        mHandler.post(() -> {
            if (mLoading && mLoadMoreListener != null) {
                mLoadMoreListener.onLoadMore(this);
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // The spinner stops at once here, while the library's finishRefresh closes the header with
        // an animation.
        mRefreshing = false;
        mSwipe.setRefreshing(false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    /** Success or not, loading ends; a failed page can be asked for again by scrolling. */
    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        // The success flag goes unused here, while the library's ClassicsFooter shows a failed
        // text when it is false.
        mLoading = false;
        updateFooter();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        mLoading = false;
        mNoMoreData = true;
        updateFooter();
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        updateFooter();
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        mSwipe.setEnabled(enabled);
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        updateFooter();
        return this;
    }

    /** Taken and left unused: the footer here always sits right below the list. */
    @Override
    public RefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        return this;
    }
}
