/*
 * Loads a paged list of organizations for a home screen tab, keeping the current filters and page
 * number. Each filter setter stores its values and restarts from page one through loadDataUp,
 * while loadDataLoad fetches the next page with the same filters. Both build the request body with
 * RxPresenter.onBody, send it on the network IO executor, and report to the view through separate
 * success and error callbacks. addMerkData supplies a single filter group of district options,
 * built once and then reused.
 */
package com.elletra.edu.ui.main.home.inside

import com.blankj.utilcode.util.LogUtils
import com.elletra.edu.base.EDUApplication
import com.elletra.edu.base.RxPresenter
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.HomeFilterBean
import com.elletra.edu.model.bean.HomeOrganiBean
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable
import io.reactivex.disposables.Disposable

class HomeOrganiPresenter(view: HomeOrganiContract.View) : HomeOrganiContract.Presenter(view) {

    // Pending first-page request; cancelled when a new first-page load starts
    private var loadUpDisposable: Disposable? = null
    /**
     * One-based page number shared by both loads: loadDataUp resets it to 1 and loadDataLoad
     * increments it.
     */
    var page = 1
    /**
     * Sent as pageSize on every request.
     */
    val size = 10

    /**
     * Null filters are left out of the request rather than sent as null.
     */
    private var address: String? = null
    private var classTypeId: Int? = null
    private var sortType: Int? = null

    /**
     * address and sortType are always overwritten, so null clears them, but classTypeId changes
     * only when non-null. For example, setScreen("a", null, 2) after class type 5 keeps 5.
     */
    override fun setScreen(address: String?, classTypeId: Int?, sortType: Int?) {
        this.address = address
        classTypeId?.let { this.classTypeId = it }
        this.sortType = sortType
        loadDataUp()
    }

    fun setClassTypeId(classTypeId: Int) {
        this.classTypeId = classTypeId
        loadDataUp()
    }

    fun setScreen(address: String?) {
        this.address = address
        loadDataUp()
    }

    fun getAddress() = address ?: ""

    fun setScreen(sortType: Int?) {
        this.sortType = sortType
        loadDataUp()
    }

    /**
     * Copies only the non-null filters into the map.
     */
    private fun addRequset(map: HashMap<String, Any>) {
        address?.let { map["address"] = it }
        classTypeId?.let { map["classTypeId"] = it }
        sortType?.let { map["sortType"] = it }
    }

    override fun loadDataUp() {
        // Without a class type, no request is sent, so earlier setter calls only store their
        // filters.
        if (classTypeId == null) {
            return
        }
        LogUtils.eTag("懒加载调试机构：loadDataUp")
        // Dropping the previous first-page request keeps stale page-one results from reaching the
        // view after a filter change.
        loadUpDisposable?.dispose()
        page = 1
        // Starts empty and is passed to both onBody and findOrganizationList.
        val params = HashMap<String, Any>()

        val screenParams = HashMap<String, Any>()
        addRequset(screenParams)
        screenParams["pageNo"] = page
        screenParams["pageSize"] = size

        val body =
            RxPresenter.onBody("/api/organization/findOrganizationList", screenParams, params)
        EDUApplication.appExecutors.networkIO().execute {
            loadUpDisposable = EDUApi.INSTANCE.findOrganizationList(params, body, object :
                EDUApi.EDUNetCallback<EDUResponse<List<HomeOrganiBean>>> {
                override fun onSuccess(bean: EDUResponse<List<HomeOrganiBean>>?) {
                    // mView may be null if the view has detached, in which case the result is
                    // dropped.
                    mView?.loadDataUpSueecss(bean?.data)
                }

                override fun onFailed(throwable: EDUNetThrowable) {
                    mView?.loadDataUpError(throwable.message)
                }
            })

        }
    }

    override fun loadDataLoad() {
        LogUtils.eTag("懒加载调试机构：loadDataLoad")
        // The page counter advances before the request and steps back if it fails.
        page++
        val params = HashMap<String, Any>()

        val screenParams = HashMap<String, Any>()
        addRequset(screenParams)
        screenParams["pageNo"] = page
        screenParams["pageSize"] = size

        val body =
            RxPresenter.onBody("/api/organization/findOrganizationList", screenParams, params)
        EDUApplication.appExecutors.networkIO().execute {
            // This request is not kept in loadUpDisposable, so a later loadDataUp does not cancel
            // it.
            EDUApi.INSTANCE.findOrganizationList(params, body, object :
                EDUApi.EDUNetCallback<EDUResponse<List<HomeOrganiBean>>> {

                override fun onSuccess(bean: EDUResponse<List<HomeOrganiBean>>?) {
                    mView?.loadDataLoadSueecss(bean?.data)
                }

                override fun onFailed(throwable: EDUNetThrowable) {
                    // If page 3 fails, page returns to 2, so the next loadDataLoad asks for page 3
                    // again.
                    this@HomeOrganiPresenter.page--
                    mView?.loadDataLoadError(throwable.message)
                }
            })
        }
    }

    private val merkDataList = arrayListOf<HomeFilterBean>()

    override fun addMerkData(address: String?): List<HomeFilterBean> {
        // After the first build the list holds exactly one group, so later calls return it
        // unchanged and ignore their address argument.
        if (merkDataList.size == 1) {
            return merkDataList
        }
        merkDataList.clear()

        merkDataList.add(
            HomeFilterBean(
                "区域",
                addArea(address)
            )
        )
        return merkDataList
    }

    /**
     * Returns a fixed list of sixteen districts; the address argument is not used.
     */
    private fun addArea(address: String?): List<HomeFilterBean.SubFilterBean> = listOf(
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
        HomeFilterBean.SubFilterBean("浦东新区", "")
    )

}
