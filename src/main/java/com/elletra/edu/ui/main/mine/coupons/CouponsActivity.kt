/*
 * Hosts four coupon tabs. Each tab is backed by an AllFragment whose type equals its tab index.
 * initView builds the tabs and fragments in the same order and gives the fragments to a ViewPager.
 * initListener keeps tab and page selection in step in both directions. The LoadPresenter is never
 * asked for anything here.
 */
package com.elletra.edu.ui.main.mine.coupons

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
import kotlinx.android.synthetic.main.activity_coupons.*

/**
 * 优惠券
 */
class CouponsActivity : BaseActivity<LoadPresenter>(), LoadContract.View {

    private lateinit var adapter: CommonAdapter
    // The order must match the fragments added below, because the tab at index i selects page i.
    private val tabs = arrayOf<String>("全部", "待使用", "已使用", "已过期")
    private val fragments = ArrayList<SimpleFragment>()
    override fun getLayoutId(): Int = R.layout.activity_coupons

    override fun initPresener(): LoadPresenter = LoadPresenter(this)

    override fun initView() {
        setCenterTitle("我的优惠券")
        showBack()
        tabs.forEachIndexed { index, s ->
            // 添加 Tab
            tab_layout?.addTab(tab_layout.newTab().setText(s), index)

        }
        // The constructor argument is the status later sent to the server; it equals the tab
        // index.
        fragments.add(AllFragment(0))
        fragments.add(AllFragment(1))
        fragments.add(AllFragment(2))
        fragments.add(AllFragment(3))

        adapter = CommonAdapter(fragments, supportFragmentManager)

        view_pager?.adapter = adapter

        // 左右预加载页面的个数
        view_pager?.offscreenPageLimit = fragments.size

    }

    override fun initListener() {
        tab_layout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to page 0.
                view_pager?.currentItem = tab?.position ?: 0
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })

        view_pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // A swipe selects the tab, and onTabSelected then sets currentItem to the page
                // already shown. That reports no new page selection, so the two listeners stop
                // after one round.
                tab_layout?.getTabAt(position)?.select()
            }

        })
    }

    //------------------------以下都是空实现---------------------------------

    override fun getUserInfoSueecss(bean: EDUResponse<UserDataResp>?) {

    }

    override fun getUserInfoError(error: String?) {
    }

    override fun getMessageInfoSueecss(bean: EDUResponse<MutableList<MessageDataResp>>?) {
    }

    override fun getMessageInfoError(error: String?) {
    }

    override fun getUnreadMessageInfoSueecss(bean: EDUResponse<MutableList<UnReadMsgInfoResp>>?) {
    }

    override fun getUnreadMessageInfoError(error: String?) {
    }
}
