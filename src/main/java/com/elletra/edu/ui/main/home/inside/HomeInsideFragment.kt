/*
 * Shows a paged course list that is filtered by a top TabLayout of class types and by three filter
 * buttons, each of which opens a popup whose choices go to the presenter. lazyInit requests class
 * types and organisations. A non-empty class type result rebuilds the tabs, and selecting a tab
 * passes its id to setClassTypeId. An empty or failed class type result refreshes the list
 * directly. Refresh results replace the shared items list that backs the adapter, and load-more
 * results are appended to it. Pull to refresh with no types loaded, login, becoming visible with
 * an empty list and later resumes with an empty list all restart from the class type request.
 */
package com.elletra.edu.ui.main.home.inside

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.ObjectUtils
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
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
import com.elletra.edu.model.bean.HomeFilterBean.SubFilterBean
import com.elletra.edu.model.bean.HomeItemBean
import com.elletra.edu.ui.binder.ClassifyItemBinder
import com.elletra.edu.ui.binder.HomeCapacityBinder
import com.elletra.edu.ui.binder.HomeItemBinder
import com.elletra.edu.ui.dialog.ClassifyDialog
import com.elletra.edu.ui.dialog.HomeMorePop
import com.elletra.edu.ui.dialog.HomeSortPop
import com.elletra.edu.widget.EmptyRecyclerView
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * The presenter is created through initPresener, and every presenter call is made through the
 * nullable mPresener with a safe call, so it is skipped while that reference is null.
 */
class HomeInsideFragment : LazyFragment<HomeInsidePresenter>, HomeInsideContract.View {

    /**
     * Titles of the three filter buttons, in the order of home_tab2_text1 to home_tab2_text3.
     */
    private val tab = listOf<String>("课程安排", "智能排序", "更多筛选")
    /**
     * Loaded class types; tab position i maps to tab2[i] in onTabSelected and in the classify
     * dialog. Whether it is empty also decides whether pull to refresh reloads only the list or
     * restarts from the class type request.
     */
    private val tab2 = ArrayList<ClassifyBean>()

    /**
     * Read from the arguments on each access. It is null when the no-argument constructor was used
     * or when null was passed, since putInt only runs for a non-null value.
     */
    private val organiId: Int? get() = arguments?.get("organiId") as Int?

    internal var mCourseMorekPop : HomeMorePop? = null
    /**
     * showClassify calls validDismiss on the previous dialog before replacing it, and an item
     * click dismisses it too.
     */
    var mClassifyDialog : ClassifyDialog? = null


    /**
     * The id of the picked option is passed as a string sortType, so picking the option with id 2
     * calls setScreen(sortType = "2").
     */
    internal val sorts = listOf(
        HomeCapacityBean(0, "智能排序"),
        HomeCapacityBean(1, "课程发布时间优先"),
        HomeCapacityBean(2, "报名剩余人数优先")
    )

    /**
     * Cleared at the end of the first onResume, so the empty-list reload in onResume is skipped on
     * that first resume.
     */
    var isFirst = true

    /**
     * Every SubFilterBean from the last schedule submission, selected or not. It is cleared and
     * refilled on each submit so that the popup reopens with the same choices.
     */
    internal val weekData = mutableListOf<SubFilterBean>()
    /**
     * Returns weekData itself once any submission has stored items. Otherwise it builds a new
     * seven-day list with nothing selected.
     */
    internal fun addWeekData() : List<SubFilterBean> {
        return if (weekData.isNotEmpty()){
            weekData
        }else{
            listOf(
                SubFilterBean("周一", "1", false),
                SubFilterBean("周二", "1", false),
                SubFilterBean("周三", "", false),
                SubFilterBean("周四", "", false),
                SubFilterBean("周五", "", false),
                SubFilterBean("周六", "", false),
                SubFilterBean("周日", "", false),
            )
        }
    }

    override fun initPresener(): HomeInsidePresenter = HomeInsidePresenter(this)

    /**
     * The single list behind the adapter: refresh success clears and refills it, and load-more
     * success appends to it.
     */
    val items = Items()
    /**
     * Only HomeItemBean is registered, so items must hold only HomeItemBean entries.
     */
    val adapter = MultiTypeAdapter()

    /**
     * With this constructor alone, organiId stays null, so no organisation filter is passed to the
     * presenter. A recreated fragment comes through it too, and keeps organiId in its arguments.
     */
    constructor(){}

    /**
     * The id is stored only when non-null, so the organiId getter can tell an absent id from a
     * real one.
     */
    constructor(organiId: Int?) {
        arguments = Bundle().apply { organiId?.let { putInt("organiId", it) } }
    }

    /**
     * Both requests start here. The class type result then decides how the course list itself gets
     * loaded.
     */
    override fun lazyInit() {
        mPresener?.getClassTypeList()
        mPresener?.getOrganiTypeList()
    }

    override fun initView() {

        // The organisation filter is handed to the presenter before any list request can be made.
        mPresener?.setScreen(organiId = organiId)

        adapter.register(HomeItemBean::class.java, HomeItemBinder())
        adapter.items = items
        requireView().findViewById<EmptyRecyclerView>(R.id.home_recycler).adapter = adapter

        //课程安排、智能排序、更多筛选标题初始化
        requireView().findViewById<TextView>(R.id.home_tab2_text1)?.text = tab[0]
        requireView().findViewById<TextView>(R.id.home_tab2_text2)?.text = tab[1]
        requireView().findViewById<TextView>(R.id.home_tab2_text3)?.text = tab[2]

        // Adds one tab per class type already held in tab2 and selects index 0. With an empty tab2
        // nothing is added here, and the tabs come from getClassTypeListSueecss instead.
        for((index,value) in tab2.withIndex()){
            requireView().findViewById<TabLayout>(R.id.home_inside_tab)?.addTab(requireView().findViewById<TabLayout>(R.id.home_inside_tab).newTab()
                .setText(value.title),index == 0 )
        }
        requireView().findViewById<EmptyRecyclerView>(R.id.home_recycler)?.setEmptyView(R.drawable.icon_order_empty_nor,"暂无数据")
    }

    /**
     * Highlights the button whose click area id equals id and shows all three bottom lines when an
     * id is given. The default -1 matches no view id, so it clears every highlight and hides the
     * lines, which is how each popup's dismiss listener resets the bar.
     */
    internal fun initTab2(@IdRes id : Int = -1){
        requireView().findViewById<TextView>(R.id.home_tab2_text1)?.setSelected(requireView().findViewById<View>(R.id.home_tab2_text1_click)?.id == id)

        requireView().findViewById<TextView>(R.id.home_tab2_text2)?.setSelected(requireView().findViewById<View>(R.id.home_tab2_text2_click)?.id == id)

        requireView().findViewById<TextView>(R.id.home_tab2_text3)?.setSelected(requireView().findViewById<View>(R.id.home_tab2_text3_click)?.id == id)

        requireView().findViewById<View>(R.id.home_tab2_bottom_line1)?.visibility = (id != -1).isShowView()

        requireView().findViewById<View>(R.id.home_tab2_bottom_line2)?.visibility = (id != -1).isShowView()

        requireView().findViewById<View>(R.id.home_tab2_bottom_line3)?.visibility = (id != -1).isShowView()

        when(id){
            requireView().findViewById<View>(R.id.home_tab2_text1_click)?.id -> {

            }
            requireView().findViewById<View>(R.id.home_tab2_text2_click)?.id -> {

            }
            requireView().findViewById<View>(R.id.home_tab2_text3_click)?.id -> {

            }
        }

    }

    override fun initListener() {
        super.initListener()
        //第一个tab--课程安排
        requireView().findViewById<View>(R.id.home_tab2_text1_click)?.setOnClickListener {
            initTab2(it.id)
            activity?.let {
                val morePop = HomeMorePop(it, requireView().findViewById<ConstraintLayout>(R.id.home_inside_tab2))
                morePop.setOnDismissListener {
                    initTab2()
                }
                // The popup receives the stored week list, or the unselected defaults before any
                // submission.
                morePop.showCourse(addWeekData(),object :HomeMorePop.MoreFilterListener{
                    override fun onClickSubmit(items: Items?) {
                        weekData.clear()
                        // Selected titles are joined with a leading separator. For example, Monday
                        // and Wednesday selected gives "|周一|周三", and substring(1) below turns it
                        // into "周一|周三".
                        var week = ""
                        items?.forEach {
                            if (it is SubFilterBean){
                                weekData.add(it)
                                if (it.isSelected == true){
                                    week = "${week}|${it.title}"
                                }
                            }
                        }
                        // With no day selected, setScreenNull is called with index 0, the same
                        // index this button uses as the first filter.
                        if (week.isEmpty()){
                            mPresener?.setScreenNull(0)
                        }else{
                            week = week.substring(1)
                            mPresener?.setScreen(week)
                        }
                    }

                })
            }
        }

        //智能排序
        requireView().findViewById<View>(R.id.home_tab2_text2_click)?.setOnClickListener {
            initTab2(it.id)
            activity?.let {
                // A new sort popup is made on each click and not kept, unlike the more-filters
                // popup.
                val sortPop = HomeSortPop(it, requireView().findViewById<ConstraintLayout>(R.id.home_inside_tab2))
                sortPop.setOnDismissListener {
                    initTab2()
                }
                sortPop.show(sorts, sortListener)
            }
        }

        //更多筛选
        requireView().findViewById<View>(R.id.home_tab2_text3_click)?.setOnClickListener {
            // The popup is kept in a field so that getAllTeacherSueecss can push new data into it
            // while it is showing. Any earlier instance is dismissed before it is replaced.
            mCourseMorekPop?.validDismiss()
            initTab2(it.id)
            activity?.let {
                mCourseMorekPop = HomeMorePop(it, requireView().findViewById<ConstraintLayout>(R.id.home_inside_tab2))
                mCourseMorekPop?.setOnDismissListener{
                    initTab2()
                }

                // Filter rows come from the presenter's addMerkData, and the submitted items go
                // back through setMerkData, so the popup reopens with the last choices.
                mCourseMorekPop?.showDefault(mPresener?.addMerkData(),object :HomeMorePop.MoreFilterListener{
                    override fun onClickSubmit(items: Items?) {
                        // A null submission calls setScreenNull with index 2, matching this third
                        // button.
                        if (items == null){
                            mPresener?.setScreenNull(2)
                        }else{
                            var area: String? = null
                            var age: String? = null
                            var status: String? = null
                            var teachId: String? = null
                            mPresener?.setMerkData(items)
                            items.forEach {
                                if (it is HomeFilterBean) {
                                    // Each HomeFilterBean row fills one value by its title, and
                                    // rows with other titles are ignored. If a title appears
                                    // twice, the later row wins.
                                    when (it.title) {
                                        "区域" -> {
                                            area = it.selectTitle
                                        }
                                        "授课教师" -> {
                                            teachId = it.selectId
                                        }
                                        "课程年龄" -> {
                                            age = it.selectAge
                                        }
                                        "课程状态" -> {
                                            // Only these two titles map to a status code, "4" and
                                            // "3". Any other selection sends null.
                                            status = if (it.selectTitle == "已开课") {
                                                "4"
                                            } else if (it.selectTitle == "未开课") {
                                                "3"
                                            } else {
                                                null
                                            }
                                        }
                                    }
                                }
                            }
                            // All four values are passed together, and any row that was not found
                            // is passed as null.
                            mPresener?.setScreen(area, age, status, teachId)
                        }
                    }
                })
            }

        }

        //更多分类
        requireView().findViewById<ImageView>(R.id.home_inside_tab_mar)?.setOnClickListener {
            showClassify()
        }

        //recyclerview刷新加载监听
        requireView().findViewById<SmartRefreshLayout>(R.id.home_refresh_layout)?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            // Load more is enabled again and the refresh indicator is closed at once, before the
            // request is made. The list result therefore does not depend on this indicator.
            override fun onRefresh(layout: RefreshLayout) {
                requireView().findViewById<SmartRefreshLayout>(R.id.home_refresh_layout)?.setEnableLoadMore(true)
                requireView().findViewById<SmartRefreshLayout>(R.id.home_refresh_layout)?.finishRefresh()
                // Without class types, refresh restarts from the type request, whose result then
                // leads to the list request.
                if (tab2.isNotEmpty()) {
                    mPresener?.getFindClassListRefresh()
                }else{
                    mPresener?.getClassTypeList()
                    mPresener?.getOrganiTypeList()
                }
            }

            override fun onLoadMore(layout: RefreshLayout) {
                mPresener?.getFindClassListLoad()
            }
        })

        //上方课程tab监听
        requireView().findViewById<TabLayout>(R.id.home_inside_tab)?.addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab gives -1, which fails the range check. Positions outside tab2 are
                // also ignored.
                val position = tab?.position ?: -1
                if (position >= 0 && position < tab2.size){
                    // A class type with id -1 is skipped, so setClassTypeId is not called for it.
                    if (tab2[position].id != -1) mPresener?.setClassTypeId(tab2[position].id.toString())
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    /**
     * Shared listener for every sort popup. A null item calls setScreenNull with index 1, the
     * index of the second button.
     */
    private val sortListener = object : HomeCapacityBinder.ClassifyItemListener{
        override fun onItemClick(position: Int, item: HomeCapacityBean?) {
            if (item != null) {
                mPresener?.setScreen(sortType = item.id.toString())
            } else {
                mPresener?.setScreenNull(1)
            }
        }
    }

    //更多分类
    private fun showClassify() {
        // The dialog gets tab2 and the currently selected position, or 0 if the TabLayout is
        // missing. A click dismisses the dialog and selects the tab at that position, which then
        // reaches onTabSelected.
        activity?.let {
            mClassifyDialog?.validDismiss()
            mClassifyDialog = ClassifyDialog(it,object : ClassifyItemBinder.ClassifyItemListener{
                override fun onItemClick(position: Int) {
                    mClassifyDialog?.validDismiss()
                    requireView().findViewById<TabLayout>(R.id.home_inside_tab)?.getTabAt(position)?.select()
                }
            })
            mClassifyDialog?.showInside(tab2,requireView().findViewById<TabLayout>(R.id.home_inside_tab)?.selectedTabPosition?:0)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_home_inside

    //获取常规课程分类列表成功
    override fun getClassTypeListSueecss(list: List<ClassifyBean>?) {

        // A non-empty result replaces the tabs and tab2. Adding the first tab as selected reaches
        // onTabSelected, so this branch returns without requesting the list itself.
        if (list != null && list.isNotEmpty()){
            requireView().findViewById<TabLayout>(R.id.home_inside_tab)?.removeAllTabs()
            tab2.clear()
            tab2.addAll(list)
            for((index,value) in tab2.withIndex()){
                requireView().findViewById<TabLayout>(R.id.home_inside_tab)?.addTab(requireView().findViewById<TabLayout>(R.id.home_inside_tab).newTab()
                    .setText(value.title),index == 0 )
            }
            return
        }
        // A null or empty type list still loads the course list, just without class type tabs.
        mPresener?.getFindClassListRefresh()

    }

    override fun getClassTypeListError(error: String?) {
        (error ?: "请求错误").toast(context)
        // After the error is shown, the list is still refreshed so the page is not left empty.
        mPresener?.getFindClassListRefresh()
    }

    //获取常规课程机构列表成功
    override fun getOrganiTypeListSueecss(list: List<ClassifyBean>?) {
        // Organisations are not shown here. The list, possibly null, is forwarded on the event bus
        // under HOME_PAGE_CLASSIFY.
        EventBusEvent.sendEventBus(EventBusEvent.HOME_PAGE_CLASSIFY,list)
    }

    override fun getOrganiTypeListError(error: String?) {

    }

    //获取列表成功-加载
    override fun getFindClassListLoadSueecss(list: List<HomeItemBean>?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.home_refresh_layout)?.finishLoadMore()
        list?.let {
            if (it.isNotEmpty()){
                // Captured before addAll so that only the new rows are announced. For example,
                // with 10 rows held and 5 received, the range inserted is positions 10 to 14.
                val positionStart = items.size
                items.addAll(it)
                adapter.notifyItemRangeInserted(positionStart,it.size)
            }
        }
    }

    override fun getFindClassListLoadError(error: String?) {
        (error ?: "请求错误").toast(context)
        requireView().findViewById<SmartRefreshLayout>(R.id.home_refresh_layout)?.finishLoadMore()
    }

    //获取列表成功-刷新
    override fun getFindClassListRefreshSueecss(list: List<HomeItemBean>?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.home_refresh_layout)?.finishRefresh()
        // Cleared even for a null or empty result, so an empty response empties the list and lets
        // the empty view show.
        items.clear()
        list?.let {
            if (it.isNotEmpty()){
                items.addAll(it)
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun getFindClassListRefreshError(error: String?) {

        // A null or empty error on an empty list retries the type and organisation requests after
        // 200 ms and returns without a toast. A retry that ends the same way schedules another
        // one.
        if (error.isNullOrEmpty() && items.isEmpty()){
            requireView().findViewById<SmartRefreshLayout>(R.id.home_refresh_layout)?.postDelayed({
                mPresener?.getClassTypeList()
                mPresener?.getOrganiTypeList()
            } ,200)
            return
        }
        (error ?: "请求错误").toast(context)
        requireView().findViewById<SmartRefreshLayout>(R.id.home_refresh_layout)?.finishRefresh()
    }

    //获取所有老师数据
    override fun getAllTeacherSueecss() {
        // New teacher data is pushed only into a more-filters popup that is currently showing. A
        // closed popup picks up the data through addMerkData the next time it opens.
        mCourseMorekPop?.let {
            if (it.isShowing == true){
                mCourseMorekPop?.upData(mPresener?.addMerkData())
            }
        }
    }

    override fun isRegisterEventBus(): Boolean = true

    override fun onEventBus(event: EventBusEvent?) {
        super.onEventBus(event)
        when(event?.code){
            // A successful login restarts loading from the class type request.
            EventBusEvent.MINE_LOGIN_SUEECSS  -> {
                mPresener?.getClassTypeList()
                mPresener?.getOrganiTypeList()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // If the fragment is shown again while the list is empty, class types and organisations
        // are requested again.
        if (!hidden && ObjectUtils.isEmpty(items)){
            mPresener?.getClassTypeList()
            mPresener?.getOrganiTypeList()
        }
    }



    override fun onResume() {
        super.onResume()
        // From the second resume on, an empty list triggers the same reload as onHiddenChanged.
        if (!isFirst && ObjectUtils.isEmpty(items)){
            mPresener?.getClassTypeList()
            mPresener?.getOrganiTypeList()
        }
        isFirst = false
    }
}
