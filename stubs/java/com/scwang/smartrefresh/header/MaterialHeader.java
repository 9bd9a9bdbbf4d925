// Stand-in for SmartRefreshLayout 1.x (not served by any registry): only the members this app calls.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The Material pull-down spinner: a SwipeRefreshLayout that SmartRefreshLayout puts its list into,
 * so the pull gesture and the spinner are SwipeRefreshLayout's own.
 */
public class MaterialHeader extends SwipeRefreshLayout implements RefreshHeader {

    public MaterialHeader(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
