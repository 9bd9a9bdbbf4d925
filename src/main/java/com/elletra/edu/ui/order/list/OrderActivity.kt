/*
 * Shows orders in a ViewPager of OrderFragment pages kept in step with a TabLayout. initView
 * chooses the pages from the "classId" intent extra. A non-zero id gives a single page for that
 * class with the tab strip hidden. Zero gives three pages built with -1, 0 and 1, whose positions
 * match the three tab titles. initListener then links tab taps and page swipes in both directions.
 * The LoadContract.View callbacks the activity must implement are left empty.
 */
package com.elletra.edu.ui.order.list

import android.view.KeyEvent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.elletra.edu.R
import com.elletra.edu.base.BaseActivity
import com.elletra.edu.base.SimpleFragment
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.MessageDataResp
import com.elletra.edu.model.bean.resp.UnReadMsgInfoResp
import com.elletra.edu.model.bean.resp.UserDataResp
import com.elletra.edu.ui.load.LoadContract
import com.elletra.edu.ui.load.LoadPresenter
import com.elletra.edu.ui.teacher_details.CommonAdapter
import kotlinx.android.synthetic.main.activity_order.*

class OrderActivity : BaseActivity<LoadPresenter>(), LoadContract.View
{

    // Tab titles; in the three-page case title index i labels fragments[i].
    private val tabs = arrayOf("全部订单", "课程订单", "活动订单")
    private val fragments = ArrayList<SimpleFragment>()
    // Zero, the extra's default, means no class was given and the full three-tab view is built.
    private var classId = 0
    private var isOrderPageback = false
    private var adapter: CommonAdapter? = null

    override fun initPresener(): LoadPresenter
    {
        return LoadPresenter(this)
    }

    override fun initView()
    {
        classId = getIntent().getIntExtra("classId", 0)
        // A class-specific view needs no type filter, so its single page is built with type 0 and
        // the class id.
        if (classId != 0)
        {
            setCenterTitle("订单管理")
            tab_layout.visibility = View.GONE
            fragments.add(OrderFragment(0,classId))
        } else
        {
            setCenterTitle("我的订单")
            fragments.add(OrderFragment(-1))
            fragments.add(OrderFragment(0))
            fragments.add(OrderFragment(1))
        }

        showBack()
        isOrderPageback = getIntent().getBooleanExtra("isOrderPageback", false)
        // Titles are added at their own index in both branches; in the single-page case the strip
        // stays hidden.
        for ((index, tab) in tabs.withIndex())
        {
            tab_layout?.addTab(tab_layout.newTab().setText(tab), index)
        }
        adapter = CommonAdapter(fragments, getSupportFragmentManager())
        view_pager?.adapter = adapter
        // A limit equal to the page count keeps every page's fragment alive, so switching tabs
        // does not rebuild lists.
        view_pager?.offscreenPageLimit = fragments.size
    }

    override fun initListener()
    {
        tab_layout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener
        {
            override fun onTabReselected(tab: TabLayout.Tab?)
            {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?)
            {
            }

            override fun onTabSelected(tab: TabLayout.Tab?)
            {
                // A null tab falls back to the first page.
                view_pager?.currentItem = tab?.position ?: 0
            }
        })
        // 页面变化
        view_pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener
        {
            override fun onPageScrollStateChanged(state: Int)
            {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
            {
            }

            override fun onPageSelected(position: Int)
            {
                // Selecting the tab fires onTabSelected, which sets the pager to the page it
                // already shows.
                tab_layout?.getTabAt(position)?.select()
            }
        })

    }

    // Required by LoadContract.View; this screen ignores unread-message, message and user-info
    // results.
    override fun getUnreadMessageInfoSueecss(bean: EDUResponse<MutableList<UnReadMsgInfoResp>>?)
    {
    }

    override fun getUnreadMessageInfoError(error: String?)
    {
    }

    override fun getMessageInfoSueecss(bean: EDUResponse<MutableList<MessageDataResp>>?)
    {

    }

    override fun getMessageInfoError(error: String?)
    {

    }

    override fun getUserInfoSueecss(bean: EDUResponse<UserDataResp>?)
    {
    }

    override fun getUserInfoError(error: String?)
    {
    }

    // Key handling is left to the base activity.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean
    {
        return super.onKeyDown(keyCode, event)
    }

    override fun getLayoutId(): Int
    {
        return R.layout.activity_order
    }
}
