/*
 * Shows a teacher's courses in a pull-to-refresh list. The fragment makes no network calls of its
 * own. A refresh asks the presenter of the hosting TeacherDetailsActivity to reload. The result
 * then arrives as an event-bus event, and its class list replaces the shown items. Tapping a
 * course opens that course's detail screen.
 */
package com.elletra.edu.ui.teacher_details

import android.content.Intent

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.elletra.edu.R
import com.elletra.edu.base.SimpleFragment
import com.elletra.edu.model.bean.EventBusEvent
import com.elletra.edu.model.bean.resp.TeacherDetailsDataResp
import com.elletra.edu.ui.binder.CourseItemBinder
import com.elletra.edu.ui.insideDetail.InsideDetailActivity

import kotlinx.android.synthetic.main.fragment_teacher_course_list.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class TeacherCourseListFragment : SimpleFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_teacher_course_list
    }

    private val mAdapter = MultiTypeAdapter()
    private val mItems = Items()

    override fun initView() {
        // The refresh indicator is closed 1.5 seconds after setup, whether or not data has
        // arrived.
        recycler_view?.postDelayed({
            refresh_layout?.finishRefresh()
        }, 1500)
    }


    override fun initListener() {

        refresh_layout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }

            // Reloads the whole teacher detail, not just the courses, using the host activity's
            // teacherId extra (0 if absent). Nothing is requested if the host is another activity.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                (activity as? TeacherDetailsActivity)?.let { it.mPresener?.getTeacherDetailTeacherId(it.intent.getIntExtra("teacherId", 0)) }
                recycler_view?.postDelayed({
                    refresh_layout?.finishRefresh()
                }, 1500)
            }
        })
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun onEventBus(event: EventBusEvent?) {
        if (event?.code == EventBusEvent.TEACHER_DETAILS_CLASS_LIST) {
            // Items are cleared before the null check, so an event with no data still empties the
            // backing list.
            mItems.clear()
            event?.data?.let { it ->
                mAdapter.register(TeacherDetailsDataResp.ClassList::class.java, CourseItemBinder(itemListener))
                mItems.addAll(it as ArrayList<TeacherDetailsDataResp.ClassList>)
                mAdapter.setItems(mItems)
                recycler_view?.adapter = mAdapter
            }
        }
    }

    private val itemListener = object : CourseItemBinder.CourseItemListener {
        override fun onItemClick(item: TeacherDetailsDataResp.ClassList) {
            startActivity(Intent(activity, InsideDetailActivity::class.java).apply {
                // The course id is passed as a string under the "id" extra.
                putExtra("id", item.classId.toString())
            })
        }
    }
}
