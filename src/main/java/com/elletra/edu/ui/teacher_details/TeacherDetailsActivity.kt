/*
 * Hosts the teacher detail screen. The header shows the teacher's picture, name, sex icon and
 * course type, and below it two ViewPager pages hold the introduction and the course list. On
 * start it asks the presenter for the teacher given by the teacherId extra. On a success with code
 * 1 it fills the header and keeps the name, description and image for sharing. It then sends the
 * description and the class list to the pages through the event bus. A listener on each side keeps
 * the tab bar and the pager in step.
 */
package com.elletra.edu.ui.teacher_details

import android.view.View

import com.google.android.material.tabs.TabLayout
import com.elletra.edu.R
import com.elletra.edu.base.BaseActivity
import com.elletra.edu.base.SimpleFragment
import com.elletra.edu.extension.toast
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.EventBusEvent
import com.elletra.edu.model.bean.resp.TeacherDetailsDataResp
import com.elletra.edu.ui.dialog.ShareDialog
import com.elletra.edu.utils.GlideUtil

import kotlinx.android.synthetic.main.activity_details.*

class TeacherDetailsActivity : BaseActivity<TeacherDetailsPresenter>(), TeacherDetailsContract.View {

    // Tab labels are matched to pages by index, so their order must follow the order in which
    // fragments are added below.
    private val tabs = arrayOf("教师简介", "课程列表")
    private var adapter: CommonAdapter? = null
    private val fragments = ArrayList<SimpleFragment>()

    // 分享信息数据
    private var title: String? = null
    private var desc: String? = null
    private var imaUrl: String? = null

    override fun initPresener(): TeacherDetailsPresenter {
        return TeacherDetailsPresenter(this)
    }

    override fun initView() {
        setCenterTitle("教师详情")
        showBack()

        tabs.forEachIndexed { index, title ->
            tab_layout?.addTab(tab_layout.newTab().apply {
                text = title
            }, index)
        }
        fragments.add(TeacherIntroductionFragment())
        fragments.add(TeacherCourseListFragment())
        adapter = CommonAdapter(fragments, supportFragmentManager)
        view_pager?.adapter = adapter
        // Setting the limit to the page count keeps both pages alive, so neither is destroyed when
        // the other is shown.
        view_pager?.offscreenPageLimit = fragments.size
        val teacherId = intent.getIntExtra("teacherId", 0)
        mPresener?.getTeacherDetailTeacherId(teacherId)
    }

    override fun initListener() {
        // The share fields stay null until a successful response, so sharing earlier passes no
        // title, description or image.
        setRightText("", R.drawable.icon_share_nor, View.OnClickListener {
            ShareDialog(this, ShareDialog.baseUrl + "/teacherDetail?id=" + intent.getIntExtra("teacherId", 0)
                    , title, desc, imaUrl).show()
        })

        tab_layout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Selecting a tab moves the pager, and paging (handled below) selects the matching
                // tab.
                view_pager?.currentItem = tab!!.position
            }

        })

        view_pager?.addOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                tab_layout?.getTabAt(position)?.select()
            }

        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_details
    }

    override fun getTeacherDetailTeacherIdSueecss(bean: EDUResponse<TeacherDetailsDataResp>?) {
        bean?.let { it ->
            when (it.code) {
                // Only code 1 with non-null data updates the screen. Any other code, or a null
                // response, is ignored without a message.
                1 -> {
                    it.data?.let { data ->
                        setTeacherInfo(bean.data?.info)
                        //**************分享*****************//
                        title = it.data?.info?.teacherName
                        desc = it.data?.info?.teacherDesc
                        imaUrl = it.data?.info?.teacherHeadImgUrl
                        //**************分享*****************//

                        EventBusEvent.sendEventBus(EventBusEvent.TEACHER_DETAILS_INFO, it.data?.info?.teacherDesc)
                        // The course list page picks up this class list in its event-bus handler,
                        // which refills its list.
                        EventBusEvent.sendEventBus(EventBusEvent.TEACHER_DETAILS_CLASS_LIST, data.classList)
                    }
                }
                else -> {}
            }
        }
    }

    override fun getTeacherDetailTeacherIdError(error: String?) {
        error?.let { e -> e.toast() }
    }

    private fun setTeacherInfo(info: TeacherDetailsDataResp.Info?) {
        info?.let { it ->
            GlideUtil.loadCover(it.teacherHeadImgUrl, pic)
            nickname?.text = it.teacherName
            // Any sex value other than the two handled here leaves the icon as it is in the
            // layout.
            when (it.teacherSex) {
                "男" -> sex_view.setImageDrawable(resources.getDrawable(R.drawable.icon_my_man_nor))
                "女" -> sex_view.setImageDrawable(resources.getDrawable(R.drawable.icon_my_girl_nor))
            }
            course?.text = it.teacherClassType
        }
    }
}
