/*
 * Holds the home course list's filter and paging state and turns it into paged class-list requests
 * for the view. Every filter setter stores its values and then calls getFindClassListRefresh,
 * which resets page to 1 and sends the first page; getFindClassListLoad asks for the following
 * page. addRequset copies each non-null filter into every request body, so all requests share the
 * same filters. The teacher list is fetched once and cached in teachers, which addMerkData uses to
 * build the filter menu held in merkDataList.
 */
package com.elletra.edu.ui.main.home.inside

import android.util.Log
import com.blankj.utilcode.util.LogUtils
import com.elletra.edu.base.EDUApplication
import com.elletra.edu.model.bean.ClassifyBean
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.HomeFilterBean
import com.elletra.edu.model.bean.HomeItemBean
import com.elletra.edu.model.bean.TeacherBean
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable
import io.reactivex.disposables.Disposable
import me.drakeet.multitype.Items

class HomeInsidePresenter(view: HomeInsideContract.View) : HomeInsideContract.Presenter(view) {

    /**
     * Request filters; addRequset leaves out of the body each one that is null. No list request is
     * sent while classTypeId is null.
     */
    private var classTypeId: String? = null
    private var organiId: Int? = null
    private var address: String? = null
    private var age: String? = null
    private var userIds: String? = null
    private var status: String? = null
    private var sortType: String? = null
    /**
     * The view can read this, but only setScreen and setScreenNull write it.
     */
    var time: String? = null
        private set
    /**
     * Number of the last requested page; a refresh resets it to 1 and each load raises it by one,
     * with size items per page.
     */
    var page = 1
    val size = 10
    /**
     * Handle of the teacher request, disposed before a new one starts.
     */
    var mTeacherDisposable: Disposable? = null

    /**
     * Filter menu groups, built by addMerkData or replaced by setMerkData.
     */
    val merkDataList = arrayListOf<HomeFilterBean>()
    /**
     * Cached teacher options; once this holds entries, getAllTeacher returns early.
     */
    val teachers = arrayListOf<HomeFilterBean.SubFilterBean>()

    /**
     * A null id keeps the previous classTypeId but still refreshes; the refresh does nothing until
     * some id has been set.
     */
    fun setClassTypeId(classTypeId: String?) {
        classTypeId?.let { this.classTypeId = it }
        getFindClassListRefresh()
    }

    //筛选接口
    fun setScreen(time: String?) {
        // Unlike the seven-argument setScreen, a null here clears the time filter.
        this.time = time
        getFindClassListRefresh()
    }

    //筛选接口
    fun setScreen(address: String?, age: String?, status: String?, userIds: String?) {
        // All four values are overwritten, so a null clears that filter; this is the only setter
        // for age.
        this.address = address
        this.age = age
        this.status = status
        this.userIds = userIds
        getFindClassListRefresh()
    }

    //筛选接口
    override fun setScreen(address: String?,
                           status: String?, userIds: String?, classTypeId: String?, sortType: String?, time: String?, organiId: Int?) {
        // Null keeps the area, status, teacher, schedule, class type and organisation filters
        // (setScreenNull clears them), so a sort keeps them.
        address?.let { this.address = it }
        status?.let { this.status = it }
        userIds?.let { this.userIds = it }
        classTypeId?.let { this.classTypeId = it }
        // sortType is always overwritten, so a call without one drops the sort order.
        this.sortType = sortType
        time?.let { this.time = it }
        organiId?.let { this.organiId = it }
        getFindClassListRefresh()
    }

    // 0 clears the time filter, 1 the sort order, 2 the area, status and teacher filters
    override fun setScreenNull(type: Int) {
        // Any other type changes nothing but still refreshes the list. Type 2 leaves age set.
        when (type) {
            0 -> {
                time = null
            }
            1 -> {
                sortType = null
            }
            2 -> {
                address = null
                status = null
                userIds = null
            }
        }
        getFindClassListRefresh()
    }

    override fun getClassTypeList() {
        LogUtils.eTag("懒加载调试课程：getClassTypeList")

        //初始化老师列表
        getAllTeacher()

        val map = hashMapOf<String, Any>()
        val requbody = hashMapOf<String, Any>()

        addRequset(requbody)
        // type 1 is the only difference from getOrganiTypeList, which calls the same endpoint
        // without it.
        requbody["type"] = 1


        EDUApi.INSTANCE.getClassTypeList(map,onBody("/api/class/getClassTypeList", requbody,map), object : EDUApi.EDUNetCallback<EDUResponse<List<ClassifyBean>>>{
            override fun onSuccess(data: EDUResponse<List<ClassifyBean>>?) {
                // Passes the data list on, which is null if the response or its data is null.
                mView?.getClassTypeListSueecss(data?.data)
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                mView?.getClassTypeListError(throwable.message)
            }
        })
    }

    override fun getOrganiTypeList() {
        LogUtils.eTag("懒加载调试机构：getOrganiTypeList")

        val map = hashMapOf<String, Any>()
        val requbody = hashMapOf<String, Any>()

        addRequset(requbody)

        EDUApi.INSTANCE.getClassTypeList(map,onBody("/api/class/getClassTypeList", requbody,map), object : EDUApi.EDUNetCallback<EDUResponse<List<ClassifyBean>>>{
            override fun onSuccess(data: EDUResponse<List<ClassifyBean>>?) {
                mView?.getOrganiTypeListSueecss(data?.data)
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                mView?.getOrganiTypeListError(throwable.message)
            }
        })
    }

    override fun getFindClassListRefresh() {
        // Without a class type no request is sent and the view gets no callback.
        if(classTypeId == null){
            return
        }
        // Each refresh starts over at the first page, so a later load asks for page 2.
        page = 1
        val map = hashMapOf<String, Any>()
        val requbody = hashMapOf<String, Any>()

        addRequset(requbody)
        requbody["pageNo"] = page
        requbody["pageSize"] = size

        EDUApi.INSTANCE.getFindClassList(map,onBody("/api/class/findClassList", requbody,map), object : EDUApi.EDUNetCallback<EDUResponse<List<HomeItemBean>>>{
            override fun onSuccess(data: EDUResponse<List<HomeItemBean>>?) {
                mView?.getFindClassListRefreshSueecss(data?.data)
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                Log.e("TAG", "2")
                mView?.getFindClassListRefreshError(throwable.message)
            }
        })
    }

    // Puts every filter value that is set into the request body
    private fun addRequset(map:HashMap<String, Any>){
        address?.let { map["address"] = it }
        age?.let { map["age"] = it }
        status?.let { map["status"] = it }
        userIds?.let { map["userIds"] = it }
        classTypeId?.let { map["classTypeId"] = it }
        sortType?.let { map["sortType"] = it }
        time?.let { map["time"] = it }
        organiId?.let { map["organId"] = it }
    }

    override fun getFindClassListLoad() {
        // The page is advanced before the request, so it asks for the next page. For example, page
        // 1 after a refresh becomes 2; a failure steps it back. There is no classTypeId check here.
        page++
        val map = hashMapOf<String, Any>()
        val requbody = hashMapOf<String, Any>()

        addRequset(requbody)
        requbody["pageNo"] = page
        requbody["pageSize"] = size

        // The body is built on the calling thread from the current page and filters, before the
        // request is handed to the network executor.
        val body = onBody("/api/class/findClassList", requbody,map)
        EDUApplication.appExecutors.networkIO().execute {
            EDUApi.INSTANCE.getFindClassList(map,body, object : EDUApi.EDUNetCallback<EDUResponse<List<HomeItemBean>>>{
                override fun onSuccess(data: EDUResponse<List<HomeItemBean>>?) {
                    mView?.getFindClassListLoadSueecss(data?.data)
                }

                override fun onFailed(throwable: EDUNetThrowable) {
                    Log.e("TAG", "3")
                    // Steps page back so the next load asks for the same page number again.
                    page--
                    mView?.getFindClassListLoadError(throwable.message)
                }
            })
        }
    }

    override fun getAllTeacher() {
        // Once teachers holds entries, later calls send nothing.
        if(teachers.isNotEmpty()){
            return
        }

        // An earlier request's handle is disposed before another starts, because
        // mTeacherDisposable is overwritten below.
        if(mTeacherDisposable != null){
            mTeacherDisposable!!.dispose()
        }

        val map = hashMapOf<String, Any>()
        val requbody = hashMapOf<String, Any>()
        val body = onBody("/api/teacher/getTeacherNameList", requbody,map)
        EDUApplication.appExecutors.networkIO().execute {
            mTeacherDisposable = EDUApi.INSTANCE.getAllTeacher(map,body, object : EDUApi.EDUNetCallback<EDUResponse<List<TeacherBean>>>{
                override fun onSuccess(data: EDUResponse<List<TeacherBean>>?) {
                    // transition() turns each TeacherBean into a filter option; a null or empty
                    // result leaves the cached list and the view untouched.
                    data?.data?.map {
                        it.transition()
                    }?.let {
                        if(it.isNotEmpty()){
                            teachers.clear()
                            teachers.addAll(it)
                            mView?.getAllTeacherSueecss()
                        }
                    }
                }

                override fun onFailed(throwable: EDUNetThrowable) {

                }
            })
        }
    }

    override fun addMerkData(): List<HomeFilterBean> {
        // A list of 3 or 4 groups is a finished menu (4 when teachers were cached) and is returned
        // as it is; a list of any other size is rebuilt.
        if(merkDataList.size == 3 || merkDataList.size == 4){
            return merkDataList
        }
        merkDataList.clear()

        // Starts a teacher fetch that runs on the network executor, so teachers may still be empty
        // below, and the teacher group is then left out.
        getAllTeacher()

        merkDataList.add(HomeFilterBean("区域", addArea()))
        merkDataList.add(HomeFilterBean("课程状态", addCourseState()))
        merkDataList.add(HomeFilterBean("课程年龄", addAge()))
        if (teachers.isNotEmpty())
           merkDataList.add(HomeFilterBean("授课教师", teachers))
        return merkDataList
    }

    fun setMerkData(items:Items){
        // Replaces the menu with only the HomeFilterBean entries of items; other entries are
        // skipped.
        if(items is List<*>){
            merkDataList.clear()
            items.forEach {
                if(it is HomeFilterBean){
                    merkDataList += it
                }
            }
        }
    }

    private fun addAge(): List<HomeFilterBean.SubFilterBean>{
        val data = arrayListOf<HomeFilterBean.SubFilterBean>()
        // The second argument is a comma-separated pair, for example 12,13 for the last group.
        data.add(HomeFilterBean.SubFilterBean("1-3岁","1,3"))
        data.add(HomeFilterBean.SubFilterBean("4-5岁","4,5"))
        data.add(HomeFilterBean.SubFilterBean("6-7岁","6,7"))
        data.add(HomeFilterBean.SubFilterBean("8-9岁","8,9"))
        data.add(HomeFilterBean.SubFilterBean("10-11岁","10,11"))
        data.add(HomeFilterBean.SubFilterBean("12岁+","12,13"))
        return data
    }

    private fun addCourseState(): List<HomeFilterBean.SubFilterBean>{
        val data = arrayListOf<HomeFilterBean.SubFilterBean>()
        data.add(HomeFilterBean.SubFilterBean("未开课","1"))
        data.add(HomeFilterBean.SubFilterBean("已开课","4"))
        return data
    }

    private fun addArea(): List<HomeFilterBean.SubFilterBean>{
        val data = arrayListOf<HomeFilterBean.SubFilterBean>()
        data.add(HomeFilterBean.SubFilterBean("静安区", ""))
        data.add(HomeFilterBean.SubFilterBean("长宁区", ""))
        data.add(HomeFilterBean.SubFilterBean("徐汇区", ""))
        data.add(HomeFilterBean.SubFilterBean("杨浦区", ""))
        data.add(HomeFilterBean.SubFilterBean("黄浦区", ""))
        data.add(HomeFilterBean.SubFilterBean("虹口区", ""))
        data.add(HomeFilterBean.SubFilterBean("普陀区", ""))
        data.add(HomeFilterBean.SubFilterBean("闵行区", ""))
        data.add(HomeFilterBean.SubFilterBean("宝山区", ""))
        data.add(HomeFilterBean.SubFilterBean("松江区", ""))
        data.add(HomeFilterBean.SubFilterBean("嘉定区", ""))
        data.add(HomeFilterBean.SubFilterBean("青浦区", ""))
        data.add(HomeFilterBean.SubFilterBean("金山区", ""))
        data.add(HomeFilterBean.SubFilterBean("奉贤区", ""))
        data.add(HomeFilterBean.SubFilterBean("崇明区", ""))
        data.add(HomeFilterBean.SubFilterBean("浦东新区", ""))
        return data
    }

}
