/*
 * Builds the home screen as a view pager of child fragments, with three tab labels, a search
 * shortcut and underline marks under the tabs. The arguments decide which pages exist. "course" or
 * "event" gives a single page scoped to the passed id, and any other value gives course,
 * organisation and event pages. Tab clicks map a view id to a page index, jump the pager there and
 * update the marks. Swipes reach the same mark update through the page-change listener.
 */
package com.elletra.edu.ui.main.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.elletra.edu.R
import com.elletra.edu.base.SimpleFragment
import com.elletra.edu.base.ToolbarFragment
import com.elletra.edu.extension.isShowView
import com.elletra.edu.ui.main.home.inside.HomeEventFragment
import com.elletra.edu.ui.main.home.inside.HomeInsideFragment
import com.elletra.edu.ui.main.home.organi.HomeOrganiFragment
import com.elletra.edu.ui.search.SearchActivity
import kotlinx.android.synthetic.main.fragment_home.*

/**
 * 首页
 */
class HomeFragment : ToolbarFragment<HomePresenter>(), HomeContract.View {
    // It stays null only when there are no arguments. getInt yields 0 for a missing key, so any
    // bundle makes this non-null and hides the toolbar and mark layout.
    private var organiId: Int? = null
    override fun initPresener(): HomePresenter {
        return HomePresenter(this)
    }

    private var homeSubPagerAdapter: HomeSubPagerAdapter? = null

    /**
     * 页签
     */
    private val tab = listOf(
        "选课程",
        "选机构",
        "选活动"
    )
    private val fragments = arrayListOf<SimpleFragment>()
    private var goTo = ""

    override fun initView() {
        arguments?.let {
            organiId = it.getInt("organiId")
            // Arguments must carry a "goTo" string.
            goTo = it.getString("goTo")!!
        }
        if (organiId != null) {
            toolbar_layout.visibility = View.GONE
            home_tab_course_mark_cLayout.visibility = View.GONE
            setToolbar = false
        }

        //选课程
        home_tab_course?.text = tab[0]
        //选机构
        home_tab_organi?.text = tab[1]
        //选活动
        home_tab_event?.text = tab[2]

        //加载子
        fragments.clear()
        // For example, goTo "event" with organiId 5 gives one page, HomeEventFragment(5). Any
        // other value builds three unscoped pages.
        when (goTo) {
            "course" -> {
                fragments.add(HomeInsideFragment(organiId))
            }
            "event" -> {
                fragments.add(HomeEventFragment(organiId))
            }
            else -> {
                fragments.add(HomeInsideFragment())
                fragments.add(HomeOrganiFragment())
                fragments.add(HomeEventFragment())
            }
        }
        //填充子
        homeSubPagerAdapter = HomeSubPagerAdapter(fragments, childFragmentManager)
        home_viewpager?.adapter = homeSubPagerAdapter
        // The limit equals the page count, so every child stays alive while the user swipes
        // instead of being torn down and rebuilt.
        home_viewpager?.offscreenPageLimit = fragments.size

    }

    override fun initListener() {
        super.initListener()
        text_search?.setOnClickListener {
            startActivity(Intent(context, SearchActivity::class.java))
        }
        home_tab_course?.setOnClickListener {
            setTabPosition(it.id)
        }

        home_tab_organi?.setOnClickListener {
            setTabPosition(it.id)
        }

        home_tab_event?.setOnClickListener {
            setTabPosition(it.id)
        }

        // Keeps the tab marks in step when the page changes by swiping rather than by tapping a
        // tab.
        home_viewpager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                setTabViewPagerPosition(position)
            }
        })
    }

    /**
     * 设置tab位置
     */
    private fun setTabPosition(@IdRes id: Int = 0) {
        // An id that matches no tab falls back to the first page.
        val position = when (id) {
            home_tab_course.id -> 0
            home_tab_organi.id -> 1
            home_tab_event.id -> 2
            else -> 0
        }
        setTabViewPagerPosition(position)
        // Passing false jumps without animation. When the page actually changes, onPageSelected
        // runs the mark update again.
        home_viewpager?.setCurrentItem(position, false)
    }

    /**
     * 设置tab位置
     */
    private fun setTabViewPagerPosition(position: Int = 0) {
        // Each mark gets isShowView of whether its index equals the position, so at most one of
        // the three receives the true state.
        home_tab_course_mark.visibility = (position == 0).isShowView()
        home_tab_organi_mark.visibility = (position == 1).isShowView()
        home_tab_event_mark.visibility = (position == 2).isShowView()
    }

    /**
     * 首页子适配器
     */
    inner class HomeSubPagerAdapter(
        private val tabs: List<SimpleFragment>,
        fm: FragmentManager
    ) : FragmentPagerAdapter(fm) {

        /**
         * Pages are the prebuilt fragment instances, returned by index rather than created on
         * demand.
         */
        override fun getItem(position: Int): SimpleFragment {
            return tabs[position]
        }

        override fun getCount(): Int {
            return tabs.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Titles come from each fragment's toString, not from the tab label list.
            return tabs[position].toString()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

}
