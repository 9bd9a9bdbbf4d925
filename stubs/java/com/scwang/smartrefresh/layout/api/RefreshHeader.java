// Stand-in for SmartRefreshLayout 1.x (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

/** A header whose view is a SwipeRefreshLayout hosts the list and draws the pull spinner. */
public interface RefreshHeader {

    @NonNull
    View getView();
}
