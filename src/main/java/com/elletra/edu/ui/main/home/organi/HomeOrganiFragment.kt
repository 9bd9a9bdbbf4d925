/*
 * Shows a paged, pull-to-refresh list of HomeOrganiBean items and passes the user's category, sort
 * and area choices to the presenter. The category tabs are built from tab2, which a
 * HOME_PAGE_CLASSIFY event rebuilds. Selecting a tab, picking a sort or confirming the "区域" filter
 * calls a presenter setter. lazyInit and pull-to-refresh request the first page through
 * loadDataUp, and load-more requests the next page through loadDataLoad. The presenter answers
 * through the four load callbacks, which replace or append to the shared items list behind the
 * adapter.
 */
package com.elletra.edu.ui.main.home.organi

import android.view.View
import androidx.annotation.IdRes
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.elletra.edu.R
import com.elletra.edu.base.LazyFragment
import com.elletra.edu.extension.isShowView
import com.elletra.edu.extension.toast
import com.elletra.edu.extension.validDismiss
import com.elletra.edu.model.bean.ClassifyBean
import com.elletra.edu.model.bean.EventBusEvent
import com.elletra.edu.model.bean.HomeCapacityBean
import com.elletra.edu.model.bean.HomeFilterBean
import com.elletra.edu.model.bean.HomeOrganiBean
import com.elletra.edu.ui.binder.ClassifyItemBinder
import com.elletra.edu.ui.binder.HomeCapacityBinder
import com.elletra.edu.ui.binder.HomeOrganiItemBinder
import com.elletra.edu.ui.dialog.ClassifyDialog
import com.elletra.edu.ui.dialog.HomeMorePop
import com.elletra.edu.ui.dialog.HomeSortPop
import com.elletra.edu.ui.main.home.inside.HomeOrganiContract
import com.elletra.edu.ui.main.home.inside.HomeOrganiPresenter
import kotlinx.android.synthetic.main.fragment_home_inside.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 首页机构列表
 */
class HomeOrganiFragment : LazyFragment<HomeOrganiPresenter>(), HomeOrganiContract.View {

    /**
     * Kept as a field so showClassify can dismiss the previous dialog before building a new one,
     * and so an item click can dismiss the dialog it came from.
     */
    var mClassifyDialog: ClassifyDialog? = null

    /**
     * Labels for the first two slots of the second tab row; initTab2 hides the third slot and its
     * divider.
     */
    private val tab = listOf("智能排序", "更多筛选")
    /**
     * Category list behind home_inside_tab, where tab index equals list index; initView adds a tab
     * for each entry already present, and the classify event replaces the whole list.
     */
    private val tab2: ArrayList<ClassifyBean> = ArrayList<ClassifyBean>()

    /**
     * The only option handed to HomeSortPop; choosing it passes id 1 to setScreen.
     */
    private val sorts = listOf(
        HomeCapacityBean(1, "智能排序")
    )

    override fun getLayoutId(): Int = R.layout.fragment_home_inside

    override fun initPresener(): HomeOrganiPresenter = HomeOrganiPresenter(this)

    override fun isRegisterEventBus(): Boolean = true

    /**
     * The first load is posted 100 ms later on the recycler; if home_recycler is null, nothing is
     * posted and no first load is made.
     */
    override fun lazyInit() {
        home_recycler?.postDelayed({
            mPresener?.loadDataUp()
        }, 100)
    }

    /**
     * Shared between the adapter and the load callbacks, which change it and then notify the
     * adapter.
     */
    val items = Items()
    val adapter = MultiTypeAdapter()

    override fun initView() {
        adapter.register(HomeOrganiBean::class.java, HomeOrganiItemBinder())
        adapter.items = items
        home_recycler.adapter = adapter

        // The second argument selects only the first tab.
        tab2.forEachIndexed { index, tabBean ->
            home_inside_tab?.addTab(
                home_inside_tab.newTab()
                    .setText(tabBean.title), index == 0
            )
        }

        initTab2()
    }

    private fun initTab2() {
        home_tab2_text1?.text = tab[0]
        home_tab2_text2?.text = tab[1]
        home_tab2_text3?.visibility = View.GONE

        home_tab2_bottom_line3?.visibility = View.GONE
        home_tab2_line2?.visibility = View.GONE
        home_tab2_text3_click?.visibility = View.GONE
    }


    /**
     * The default -1 clears both text selections and hides both bottom lines; passing
     * home_tab2_text1_click's id selects text1 and shows both lines.
     */
    private fun setTab2(@IdRes id: Int = -1) {
        home_tab2_text1?.isSelected = home_tab2_text1_click?.id == id  //当前选中如果是第一个是标红true
        home_tab2_text2?.isSelected = home_tab2_text2_click?.id == id

        home_tab2_bottom_line1?.visibility = isShowView(id != -1)
        home_tab2_bottom_line2?.visibility = isShowView(id != -1)
        if (id == home_tab2_text1_click?.id) {
        } else if (id == home_tab2_text2_click?.id) {
        }
    }

    override fun initListener() {
        super.initListener()

        home_inside_tab_mar?.setOnClickListener {
            showClassify()
        }
        // Marks the sort slot while the popup is open; dismissing the popup calls setTab2() with
        // no argument to clear the mark.
        home_tab2_text1_click?.setOnClickListener {
            setTab2(it.id)
            activity?.let { hostActivity ->
                HomeSortPop(hostActivity, home_inside_tab2).apply {
                    setOnDismissListener {
                        setTab2()
                    }
                }.show(sorts, sortListener)
            }
        }

        // The popup is filled with presenter data built from getAddress(); on submit, only a
        // HomeFilterBean titled "区域" is acted on, and its selectTitle is sent to setScreen.
        home_tab2_text2_click?.setOnClickListener {
            setTab2(it.id)
            activity?.let { hostActivity ->
                HomeMorePop(hostActivity, home_inside_tab2).apply {
                    setOnDismissListener {
                        setTab2()
                    }
                }.show(mPresener?.addMerkData(mPresener?.getAddress()), object : HomeMorePop.MoreFilterListener {
                        //筛选结果确定
                        override fun onClickSubmit(items: Items?) {
                            items?.forEach {
                                if (it is HomeFilterBean && it.title == "区域") {
                                    mPresener?.setScreen(it.selectTitle)
                                }
                            }
                        }
                    })
            }
        }
        home_refresh_layout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresener?.loadDataLoad()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Clears a no-more flag left from an earlier exhausted load-more so paging works
                // again after the reload; loadDataUpSueecss calls finishRefresh again.
                home_refresh_layout?.setNoMoreData(false)
                home_refresh_layout?.finishRefresh()
                mPresener?.loadDataUp()
            }
        })
        home_inside_tab?.addOnTabSelectedListener(object :
            TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab maps to -1, which fails the range check; an entry whose id is -1
                // leaves the class type unchanged.
                val position: Int = tab?.position ?: -1
                if (position in 0..(tab2.size - 1)) {
                    if (tab2[position].id != -1) {
                        mPresener?.setClassTypeId(tab2[position].id)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })
        //缺省页
        home_recycler?.setEmptyView(R.drawable.icon_order_empty_nor, "暂无数据")
    }

    private val sortListener = object : HomeCapacityBinder.ClassifyItemListener {
        override fun onItemClick(position: Int, item: HomeCapacityBean?) {
            if (item == null) {
                // The cast gives the null the type Int? when no sort item is passed.
                mPresener?.setScreen(null as Int?)
            } else {
                mPresener?.setScreen(item.id)

            }
        }
    }

    /**
     * Each call replaces the dialog; clicking an item selects the tab at the same position, which
     * fires onTabSelected. The fallback 0 applies only when home_inside_tab is null.
     */
    private fun showClassify() {
        activity?.let {
            validDismiss(mClassifyDialog)
            mClassifyDialog =
                ClassifyDialog(it, object : ClassifyItemBinder.ClassifyItemListener {
                    override fun onItemClick(position: Int) {
                        mClassifyDialog?.let { dialog -> validDismiss(dialog) }
                        home_inside_tab?.getTabAt(position)?.select()
                    }
                })
            mClassifyDialog?.showInside(tab2, home_inside_tab?.selectedTabPosition ?: 0)
        }
    }

    /**
     * Replaces all rows; a null or empty page leaves the list empty.
     */
    override fun loadDataUpSueecss(list: List<HomeOrganiBean>?) {
        home_refresh_layout?.finishRefresh()

        items.clear()
        if (!list.isNullOrEmpty()) {

            items.addAll(list)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Ends the refresh animation and shows the message only when it is not null.
     */
    override fun loadDataUpError(error: String?) {
        home_refresh_layout?.finishRefresh()
        error?.toast(context)
    }

    /**
     * Appends after the current rows, e.g. 20 existing plus 10 new gives an insert at positions 20
     * to 29; a null or empty page marks the end of paging.
     */
    override fun loadDataLoadSueecss(list: List<HomeOrganiBean>?) {
        home_refresh_layout?.finishLoadMore()
        if (!list.isNullOrEmpty()) {
            val size = items.size
            items.addAll(list)
            adapter.notifyItemRangeInserted(size, list.size)
        } else {
            home_refresh_layout?.setNoMoreData(true)
        }
    }

    /**
     * Stops the load-more animation; a null error shows no toast.
     */
    override fun loadDataLoadError(error: String?) {
        home_refresh_layout?.finishLoadMore()
        error?.toast(context)
    }

    /**
     * On HOME_PAGE_CLASSIFY, the tabs are rebuilt from the event's list, and adding the first tab
     * as selected fires onTabSelected for it.
     */
    override fun onEventBus(event: EventBusEvent?) {
        super.onEventBus(event)
        when (event?.code) {
            EventBusEvent.HOME_PAGE_CLASSIFY -> {
                //1000 刷新分类标签
                val newTab = event?.data as List<ClassifyBean>
                home_inside_tab?.removeAllTabs()
                tab2.clear()
                tab2.addAll(newTab)
                tab2.forEachIndexed { index, tabBean ->
                    val tabItem = home_inside_tab.newTab().setText(tabBean.title)
                    home_inside_tab?.addTab(tabItem, index == 0)
                }
            }
        }
    }
}
