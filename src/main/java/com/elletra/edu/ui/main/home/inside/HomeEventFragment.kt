package com.elletra.edu.ui.main.home.inside

import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.elletra.edu.R
import com.elletra.edu.base.LazyFragment
import com.elletra.edu.extension.isShowView
import com.elletra.edu.extension.toast
import com.elletra.edu.extension.validDismiss
import com.elletra.edu.model.bean.HomeCapacityBean
import com.elletra.edu.model.bean.HomeEventBean
import com.elletra.edu.model.bean.HomeFilterBean
import com.elletra.edu.ui.binder.HomeCapacityBinder
import com.elletra.edu.ui.binder.HomeEventItemBinder
import com.elletra.edu.ui.dialog.HomeEventTimePop
import com.elletra.edu.ui.dialog.HomeMorePop
import com.elletra.edu.ui.dialog.HomeSortPop
import com.elletra.edu.utils.TimeUtil
import com.elletra.edu.widget.calendarlibrary.model.CalendarDay
import kotlinx.android.synthetic.main.fragment_home_inside.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import java.util.Calendar

/**
 * 首页活动列表
 */
class HomeEventFragment(organiId: Int? = null) : LazyFragment<HomeEventPresenter>(), HomeEventContract.View {
    // Kept in the arguments, so a fragment recreated without it (after a rotation) keeps it too.
    init { if (organiId != null) arguments = Bundle().apply { putInt("organiId", organiId) } }
    private val organiId: Int? get() = arguments?.get("organiId") as Int?

    private val tab = listOf("活动时间", "智能排序", "更多筛选")

    private val sorts = listOf(
        HomeCapacityBean(0, "智能排序"),
        HomeCapacityBean(1, "活动发布时间优先"),
        HomeCapacityBean(2, "报名剩余人数优先")
    )

    val items = Items()
    val adapter = MultiTypeAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_home_inside

    override fun initPresener(): HomeEventPresenter = HomeEventPresenter(this)

    override fun lazyInit() {
        mPresener?.loadDataUp()
    }

    override fun initView() {
        mPresener?.organiId = organiId
        adapter.register(HomeEventBean::class.java, HomeEventItemBinder())
        adapter.items = items
        home_recycler?.adapter = adapter
        home_recycler?.setEmptyView(R.drawable.icon_order_empty_nor, "暂无数据")

        // 活动没有分类页签
        home_inside_tab?.visibility = View.GONE
        home_inside_tab_mar?.visibility = View.GONE
        home_tab2_text1?.text = tab[0]
        home_tab2_text2?.text = tab[1]
        home_tab2_text3?.text = tab[2]
    }

    private fun setTab2(@IdRes id: Int = -1) {
        home_tab2_text1?.isSelected = home_tab2_text1_click?.id == id
        home_tab2_text2?.isSelected = home_tab2_text2_click?.id == id
        home_tab2_text3?.isSelected = home_tab2_text3_click?.id == id

        home_tab2_bottom_line1?.visibility = (id != -1).isShowView()
        home_tab2_bottom_line2?.visibility = (id != -1).isShowView()
        home_tab2_bottom_line3?.visibility = (id != -1).isShowView()
    }

    /**
     * setScreen replaces every filter, so the ones not changed here are passed on as they are.
     */
    private fun setScreen(
        address: String? = mPresener?.address,
        status: Int? = mPresener?.status,
        sortType: String? = mPresener?.sortType
    ) {
        mPresener?.let {
            it.setScreen(address, status, it.activityTimeType, it.activityStartTime, sortType, organiId)
        }
    }

    override fun initListener() {
        super.initListener()
        //活动时间
        home_tab2_text1_click?.setOnClickListener {
            setTab2(it.id)
            activity?.let { hostActivity ->
                val timePop = HomeEventTimePop(hostActivity, home_inside_tab2)
                timePop.setOnDismissListener {
                    setTab2()
                }
                timePop.show(mPresener?.activityTimeType, object : HomeEventTimePop.TimeSelectListener {
                    override fun onSelectCalendar(mCalendarDay: CalendarDay?, type: Int?) {
                        // 选范围时 type 为 0..3，选日期时 type 为空
                        timePop.validDismiss()
                        mPresener?.setScreen(type, formatDay(mCalendarDay))
                    }
                })
            }
        }

        //智能排序
        home_tab2_text2_click?.setOnClickListener {
            setTab2(it.id)
            activity?.let { hostActivity ->
                HomeSortPop(hostActivity, home_inside_tab2).apply {
                    setOnDismissListener {
                        setTab2()
                    }
                }.show(sorts, sortListener)
            }
        }

        //更多筛选：区域、活动状态
        home_tab2_text3_click?.setOnClickListener {
            setTab2(it.id)
            activity?.let { hostActivity ->
                HomeMorePop(hostActivity, home_inside_tab2).apply {
                    setOnDismissListener {
                        setTab2()
                    }
                }.showDefault(mPresener?.addMerkData(), object : HomeMorePop.MoreFilterListener {
                    override fun onClickSubmit(items: Items?) {
                        if (items == null) return
                        mPresener?.setMerkData(items)
                        var address: String? = null
                        var status: Int? = null
                        items.forEach {
                            if (it is HomeFilterBean) {
                                when (it.title) {
                                    "区域" -> {
                                        address = it.selectTitle
                                    }
                                    "活动状态" -> {
                                        status = it.selectId?.split(",")?.first()?.toIntOrNull()
                                    }
                                }
                            }
                        }
                        setScreen(address = address, status = status)
                    }
                })
            }
        }

        home_refresh_layout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresener?.loadDataLoad()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                home_refresh_layout?.setNoMoreData(false)
                mPresener?.loadDataUp()
            }
        })
    }

    private val sortListener = object : HomeCapacityBinder.ClassifyItemListener {
        override fun onItemClick(position: Int, item: HomeCapacityBean?) {
            // 取消时清除排序
            setScreen(sortType = item?.id?.toString())
        }
    }

    private fun formatDay(day: CalendarDay?): String? {
        if (day == null) return null
        return TimeUtil.formatStringFormat(Calendar.getInstance().apply { set(day.year, day.month, day.day) }.timeInMillis)
    }

    override fun finishRequset(page: Int) {
        if (page == 1) {
            home_refresh_layout?.finishRefresh()
        } else {
            home_refresh_layout?.finishLoadMore()
        }
    }

    override fun loadDataUpSueecss(list: MutableList<HomeEventBean>?) {
        home_refresh_layout?.finishRefresh()
        items.clear()
        if (!list.isNullOrEmpty()) {
            items.addAll(list)
        }
        adapter.notifyDataSetChanged()
    }

    override fun loadDataUpError(error: String?) {
        home_refresh_layout?.finishRefresh()
        error?.toast(context)
    }

    override fun loadDataLoadSueecss(list: MutableList<HomeEventBean>?) {
        home_refresh_layout?.finishLoadMore()
        if (!list.isNullOrEmpty()) {
            val size = items.size
            items.addAll(list)
            adapter.notifyItemRangeInserted(size, list.size)
        } else {
            home_refresh_layout?.setNoMoreData(true)
        }
    }

    override fun loadDataLoadError(error: String?) {
        home_refresh_layout?.finishLoadMore()
        error?.toast(context)
    }
}
