// Stand-in for SmartRefreshLayout 1.x (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

/** Shown below the list while more is loading, or when there is no more data. */
public interface RefreshFooter {

    @NonNull
    View getView();

    boolean setNoMoreData(boolean noMoreData);
}
