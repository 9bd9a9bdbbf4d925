/*
 * Fetches pages of activity listings for a view, with the current filters held in fields and sent
 * as request parameters. Each setScreen overload first calls finishRequset with the current page,
 * then stores its filters and restarts from page 1 through loadDataUp, while loadDataLoad moves on
 * to the next page. requset builds the parameter map, disposes the previous subscription and
 * starts the call on the network executor. Its callback sends the result to the refresh or
 * load-more view methods, depending on whether page is 1. The filter groups come from addMerkData,
 * and setMerkData can replace them.
 */
package com.elletra.edu.ui.main.home.inside

import com.blankj.utilcode.util.LogUtils
import com.elletra.edu.base.EDUApplication
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.HomeEventBean
import com.elletra.edu.model.bean.HomeFilterBean
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable
import io.reactivex.disposables.Disposable
import me.drakeet.multitype.Items

class HomeEventPresenter(view: HomeEventContract.View) : HomeEventContract.Presenter(view) {
    private var disposable: Disposable? = null
    val view = view
    /**
     * Sent as pageSize on every request; page counts from 1.
     */
    val size = 10
    var page = 1
    var sortType: String? = null
    var address: String? = null
    var status: Int? = null //状态
    var organiId: Int? = null
    var activityStartTime: String? = null
    /**
     * Shared by addMerkData and setMerkData, so a list set from the view survives later
     * addMerkData calls only if it holds exactly two entries.
     */
    val merkDataList = ArrayList<HomeFilterBean>()
    /**
     * Starts at 0 rather than null, so the first request already carries activityTimeType even
     * before any filter is set.
     */
    var activityTimeType: Int? = 0
    override fun setScreen(
        address: String?,
        status: Int?,
        activityTimeType: Int?,
        activityStartTime: String?,
        sortType: String?,
        organiId: Int?
    ) {
        // Called with the page from before the reload, since loadDataUp resets it only afterwards.
        mView?.finishRequset(page)
        this.address = address
        this.status = status
        this.activityTimeType = activityTimeType
        this.activityStartTime = activityStartTime
        this.sortType = sortType
        this.organiId = organiId
        loadDataUp()
    }

    /**
     * Changes only the two time filters; the address, status, sort and organisation filters keep
     * their earlier values.
     */
    fun setScreen(
        activityTimeType: Int?,
        activityStartTime: String?
    ) {
        mView?.finishRequset(page)
        this.activityTimeType = activityTimeType
        this.activityStartTime = activityStartTime
        loadDataUp()
    }

    override fun loadDataUp() {
        // Resetting to 1 makes the callback treat the response as a refresh and replace the list.
        page = 1
        requset()
    }

    override fun loadDataLoad() {
        // The page is advanced before the request; a failed load-more steps it back, so the next
        // one asks for the same page.
        page++
        requset()
    }

    private fun requset() {
        LogUtils.eTag("懒加载调试活动：loadDataUp")
        // Cancels the previous subscription, if any, before a new request replaces it.
        disposable?.dispose()
        var headers = HashMap<String, Any>()
        var params = HashMap<String, Any>()

        // Null filters are left out of the map entirely; organiId goes out under the key organId.
        address?.let {
            params.put("address", it)
        }
        status?.let {
            params.put("status", it)
        }
        activityTimeType?.let {
            params["activityTimeType"] = it
        }
        activityStartTime?.let {
            params["activityStartTime"] = it
        }
        sortType?.let {
            params["sortType"] = it
        }
        organiId?.let {
            params["organId"] = it
        }
        // For example, the second load-more after a refresh sends pageNo 3 and pageSize 10.
        params.put("pageNo", page)
        params.put("pageSize", size)
        val body = RxPresenter.onBody("/api/activity/findActivelyList", params, headers)

        // The call starts on the network IO executor, and disposable is assigned there rather than
        // on the calling thread.
        EDUApplication.appExecutors.networkIO().execute({
            disposable =
                EDUApi.INSTANCE.findActivelyList(headers, body,
                    object : EDUApi.EDUNetCallback<EDUResponse<MutableList<HomeEventBean>>> {
                        override fun onSuccess(bean: EDUResponse<MutableList<HomeEventBean>>?) {
                            // page is read when the response arrives, not when the request was
                            // made, so a reset during the call changes where the result is sent.
                            if (page == 1) {
                                mView?.loadDataUpSueecss(bean?.data)
                            } else {
                                mView?.loadDataLoadSueecss(bean?.data)
                            }
                        }

                        override fun onFailed(throwable: EDUNetThrowable) {
                            if (page == 1) {
                                mView?.loadDataUpError(throwable.message)
                            } else {
                                page--
                                mView?.loadDataLoadError(throwable.message)
                            }
                        }
                    }, this)
        })
    }

    /**
     * Returns the cached list when it has exactly two groups; otherwise it rebuilds the area and
     * state groups, for example after setMerkData left one or three entries.
     */
    override fun addMerkData(): List<HomeFilterBean> {
        if (merkDataList.size == 2) {
            return merkDataList
        }
        merkDataList.clear()
        merkDataList.add(HomeFilterBean("区域", addArea()))
        merkDataList.add(HomeFilterBean("活动状态", addState()))
        return merkDataList
    }

    /**
     * Replaces the groups with the HomeFilterBean entries of items, in order; any other entries
     * are dropped.
     */
    fun setMerkData(items: Items) {
        if (items is List<*>) {
            merkDataList.clear()
            items.forEach {
                if (it is HomeFilterBean) {
                    merkDataList.add(it)
                }
            }
        }
    }

    /**
     * Both option lists are built on first use and then reused.
     */
    private var areaList: List<HomeFilterBean.SubFilterBean> = ArrayList()
    private var stateList: List<HomeFilterBean.SubFilterBean> = ArrayList()

    private fun addState(): List<HomeFilterBean.SubFilterBean> {
        if (stateList.isEmpty()) {
            stateList = listOf(
                HomeFilterBean.SubFilterBean("报名中", "1"),
                HomeFilterBean.SubFilterBean("已结束", "-1"),
                HomeFilterBean.SubFilterBean("已报满", "5")
            )
        }
        return stateList
    }

    private fun addArea(): List<HomeFilterBean.SubFilterBean> {
        if (areaList.isEmpty()) {
            areaList = listOf(
                HomeFilterBean.SubFilterBean("静安区", ""),
                HomeFilterBean.SubFilterBean("长宁区", ""),
                HomeFilterBean.SubFilterBean("徐汇区", ""),
                HomeFilterBean.SubFilterBean("杨浦区", ""),
                HomeFilterBean.SubFilterBean("黄浦区", ""),
                HomeFilterBean.SubFilterBean("虹口区", ""),
                HomeFilterBean.SubFilterBean("普陀区", ""),
                HomeFilterBean.SubFilterBean("闵行区", ""),
                HomeFilterBean.SubFilterBean("宝山区", ""),
                HomeFilterBean.SubFilterBean("松江区", ""),
                HomeFilterBean.SubFilterBean("嘉定区", ""),
                HomeFilterBean.SubFilterBean("青浦区", ""),
                HomeFilterBean.SubFilterBean("金山区", ""),
                HomeFilterBean.SubFilterBean("奉贤区", ""),
                HomeFilterBean.SubFilterBean("崇明区", ""),
                HomeFilterBean.SubFilterBean("浦东新区", ""),
            )
        }
        return areaList
    }

}
