/*
 * Runs a search screen. Typing stores the text in `content` and shows a SearchPop, picking a type
 * there starts a new search through the presenter, and pulling up loads the next page for the same
 * text. Results return through searchSueecss, which replaces or appends to the shared `items` list
 * behind one MultiTypeAdapter that renders three bean types. `content` and `items` are shared by
 * the text watcher, the popup callback, the clear button and the presenter callbacks.
 */
package com.elletra.edu.ui.search

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.elletra.edu.R
import com.elletra.edu.base.BaseActivity
import com.elletra.edu.extension.toast
import com.elletra.edu.model.bean.HomeEventBean
import com.elletra.edu.model.bean.HomeItemBean
import com.elletra.edu.model.bean.HomeOrganiBean
import com.elletra.edu.ui.binder.HomeEventItemBinder
import com.elletra.edu.ui.binder.HomeItemBinder
import com.elletra.edu.ui.binder.HomeOrganiItemBinder
import com.elletra.edu.ui.dialog.SearchPop
import kotlinx.android.synthetic.main.activity_search.*
import kotlinx.android.synthetic.main.view_search_bar.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class SearchActivity : BaseActivity<SearchContract.Presenter>(), SearchContract.View {
    var mSearchPop: SearchPop? = null
    val items = Items()
    val adapter = MultiTypeAdapter()
    /**
     * Only non-empty text is stored here, so clearing the field keeps the previous text and a
     * later load-more still searches for it.
     */
    var content = ""

    override fun initPresener(): SearchContract.Presenter {
        return SearchPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun initView() {
        // The search bar is inflated with attachToRoot false and then added by hand, so it gets
        // layout params from the toolbar without being attached twice.
        toolbar.addView(
            layoutInflater.inflate(
                R.layout.view_search_bar,
                toolbar,
                false
            )
        )
        // Zero insets let the bar start right after the back icon and run to the toolbar's end.
        toolbar.contentInsetStartWithNavigation = 0
        toolbar.setContentInsetEndWithActions(0)
        showBack()

        search_edit?.apply {
            isFocusableInTouchMode = true
        }

        // Each bean class the presenter returns needs a binder registered here, or the adapter has
        // no way to render it.
        adapter.register(HomeItemBean::class.java, HomeItemBinder())
        adapter.register(HomeOrganiBean::class.java, HomeOrganiItemBinder())
        adapter.register(HomeEventBean::class.java, HomeEventItemBinder())
        adapter.items = items
        search_recycler.run {
            adapter = this@SearchActivity.adapter
        }
    }

    private fun addData() {
        search_refresh_layout.finishLoadMore(true)//传入false表示加载失败
    }

    override fun initListener() {
        super.initListener()

        // Only load-more is used; pull-to-refresh is switched off.
        search_refresh_layout?.setEnableRefresh(false)
        search_refresh_layout.setOnLoadMoreListener {
            mPresener?.onSearchContentLoad(content)
        }

        search_edit?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty field hides the popup and clear button but leaves `content` and the
                // result list as they are.
                if (TextUtils.isEmpty(s)) {
                    mSearchPop?.dismiss()
                    search_edit_clear?.visibility = View.GONE
                } else {
                    content = s.toString()
                    search_edit_clear?.visibility = View.VISIBLE
                    showSearchPop(content)
                }
            }
        })
        search_edit_clear?.setOnClickListener {
            search_edit?.setText("")
            items.clear()
            adapter.notifyDataSetChanged()
        }
    }

    private fun showSearchPop(content: String) {
        // The popup is built once and reused; its listener reads the activity's `content` at click
        // time, so it searches the latest typed text rather than the text from the first call.
        if (mSearchPop == null) {
            mSearchPop = SearchPop(
                this,
                search_edit,
                object : SearchPop.SearchClickListener {
                    override fun onClick(type: Int) {
                        // A new search turns load-more back on before the presenter is asked for
                        // results.
                        search_refresh_layout?.setEnableLoadMore(true)
                        mPresener?.onSearchContent(type, this@SearchActivity.content)
                    }
                }
            )
        }
        mSearchPop?.show(content)
    }

    override fun searchSueecss(isLoad: Boolean, list: List<Any>?) {
        // The footer is stopped first so it stops spinning on every path, including the early
        // return for an empty list.
        search_refresh_layout?.finishLoadMore()
        // An empty first page clears old results, while an empty extra page keeps the list; for
        // example, 10 shown items and an empty load still show 10.
        if (list.isNullOrEmpty()) {
            if (!isLoad) {
                items.clear()
                adapter.notifyDataSetChanged()
            }
            search_refresh_layout?.setEnableFooterFollowWhenNoMoreData(true)
            return
        }
        if (isLoad) {
            // With 10 items and 3 new ones, notifyItemRangeInserted(10, 3) redraws only positions
            // 10 to 12.
            val beforeSize = items.size
            items.addAll(list)
            adapter.notifyItemRangeInserted(beforeSize, list.size)
        } else {
            items.clear()
            items.addAll(list)
            adapter.notifyDataSetChanged()
        }
    }

    override fun searchError(error: String?) {
        // The footer is released on failure too, and a toast appears only when there is a message.
        search_refresh_layout?.finishLoadMore()
        error?.toast(this)
    }
}
