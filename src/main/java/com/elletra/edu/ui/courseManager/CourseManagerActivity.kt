/*
 * Shows a tabbed screen of course lists, one list page per tab, each page backed by a
 * CourseManagerFragment built with its own status code. initView creates the tabs and the
 * fragments in the same order, so tab index and page index stay equal. initListener then ties the
 * TabLayout and the ViewPager to each other in both directions. Tapping a tab or swiping a page
 * ends with both showing the same position.
 */
package com.elletra.edu.ui.courseManager

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.elletra.edu.R
import com.elletra.edu.base.SimpleFragment
import com.elletra.edu.base.ToolbarActivity
import com.elletra.edu.ui.binder.DetailCouponBinder
import com.elletra.edu.ui.teacher_details.CommonAdapter

import kotlinx.android.synthetic.main.activity_course_manager.*

import me.drakeet.multitype.Items

class CourseManagerActivity : ToolbarActivity(
) {
    val items = Items()
    val binder = DetailCouponBinder()
    /**
     * Tab labels by position; the fragment added at the same position below supplies that tab's
     * list, so adding, removing or reordering a label needs the matching change to the fragments.
     */
    private val tabs = arrayOf("全部", "待开课", "开课中", "已结束", "已下线")
    private val fragments = ArrayList<SimpleFragment>()
    private var adapter: CommonAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_course_manager
    }

    override fun initView() {
        showBack()
        setCenterTitle("课程管理")
        for (tab in tabs) {
            tab_layout?.addTab(tab_layout.newTab().setText(tab))
        }

        // One fragment per tab, each filtering by a course status code
        fragments.add(CourseManagerFragment(-3))
        fragments.add(CourseManagerFragment(3))
        fragments.add(CourseManagerFragment(4))
        fragments.add(CourseManagerFragment(-1))
        fragments.add(CourseManagerFragment(2))

        // The adapter receives the fragments in the order added, which gives page i to tab i.
        adapter = CommonAdapter(fragments, supportFragmentManager)
        view_pager?.adapter = adapter
        // A limit equal to the page count keeps all five fragments alive, so switching tabs does
        // not rebuild a page and reload its list.
        view_pager?.offscreenPageLimit = fragments.size
    }

    override fun initListener() {
        tab_layout?.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The tab position is used directly as the page index, which relies on tabs and
                // fragments being added in the same order.
                view_pager?.currentItem = tab!!.position
            }

        })

        view_pager?.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Selecting the matching tab keeps the strip in step when the user swipes;
                // reselecting the current tab or page does not call back into onTabSelected, so
                // the two listeners do not loop.
                tab_layout?.getTabAt(position)?.select()
            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()

    }
}
