/*
 * Shows the user's balance screen: a title, a balance figure, a withdraw button and two tabbed
 * pages of records. initView builds the tabs and pager pages, then asks the presenter for the
 * balance. The success callback writes the formatted amount and sends the response on the event
 * bus, where the pages pick it up to fill their lists. A WITHDRAWAL event starts the same fetch
 * again, so the figure and lists refresh after a withdrawal. The tab strip and pager are kept in
 * step by a listener on each side.
 */
package com.elletra.edu.ui.balance

import android.content.Intent

import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ObjectUtils
import com.google.android.material.tabs.TabLayout
import com.elletra.edu.R
import com.elletra.edu.base.BaseActivity
import com.elletra.edu.base.SimpleFragment
import com.elletra.edu.extension.toast
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.EventBusEvent
import com.elletra.edu.model.bean.resp.BalanceResp
import com.elletra.edu.ui.teacher_details.CommonAdapter
import com.elletra.edu.utils.SPManager
import com.elletra.edu.utils.StringUtils

import kotlinx.android.synthetic.main.activity_balance.*

class BalanceActivity : BaseActivity<BalancePresenter>(), BalanceContract.View {

    private var realName = ""//真实姓名

    // Only WITHDRAWAL is handled; any other code, or a null event, is ignored.
    override fun onEventBus(event: EventBusEvent?) {
        when (event?.code) {
            EventBusEvent.WITHDRAWAL -> {
                getBalance()
            }
        }
    }

    // Tab titles are in the same order as the fragments list, so tab index i selects page i.
    private val tabs = arrayOf(
        "收入记录",
        "提现记录"
    )


    private val fragments = ArrayList<SimpleFragment>()

    private lateinit var adapter: CommonAdapter

    override fun initPresener(): BalancePresenter {
        return BalancePresenter(this)
    }

    override fun initView() {
        setCenterTitle("我的余额")
        showBack()

        // pos counts up from 0, so each tab is inserted at the end, matching the array order.
        var pos = 0
        tabs.forEach {
            tab_layout?.addTab(tab_layout.newTab().setText(it), pos++)
        }
        // income records
        fragments.add(BalanceFragment(1))
        // withdrawal records
        fragments.add(BalanceFragment(3))


        adapter = CommonAdapter(fragments, supportFragmentManager)
        view_pager?.adapter = adapter
        // With two pages the limit is 2, so neither page is dropped from the pager while the other
        // is shown.
        view_pager?.offscreenPageLimit = fragments.size //缓存

        // Fetches the balance once on open; the result reaches the pages through
        // getBalanceSueecss.
        getBalance()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_balance
    }

    override fun initListener() {

        //提现申请
        btn_withdrawal?.setOnClickListener {
            // Reads the figure already on screen rather than a stored number; before the first
            // success this is whatever text the layout starts with.
            val balance = seeds_balance?.text?.trim().toString()
            when {
                // The zero check is a string match: empty text, "0.0" or "0.00" shows the
                // low-balance toast, while any other text, e.g. "12.50", opens the withdrawal
                // page.
                ObjectUtils.isEmpty(balance)
                        || ObjectUtils.equals("0.0", balance)
                        || ObjectUtils.equals("0.00", balance) -> "余额不足，暂时无法提现".toast()
                else -> toWithdrawalPage(balance)
            }
        }

        tab_layout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The tab is assumed non-null here.
                view_pager?.currentItem = tab!!.position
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
                // Selecting the tab for a swiped page fires onTabSelected again, which sets the
                // same currentItem, so the two listeners do not bounce back and forth.
                tab_layout?.getTabAt(position)?.select()
            }

        })
    }

    /**
     * 去提现页面
     */
    private fun toWithdrawalPage(balance: String) {
        // The displayed balance text is passed on as the "balance" extra.
        val intent = Intent(this, WithdrawalApplicationActivity::class.java).apply {
            putExtra("balance", balance)
        }
        startActivity(intent)
    }

    private fun getBalance() {
        mPresener?.getBalance(SPManager.getUserId())
    }

    // Only code 1 counts as success; any other code, or null data, leaves the screen unchanged and
    // shows no message.
    override fun getBalanceSueecss(bean: EDUResponse<BalanceResp>?) {
        if (bean != null && bean.code == 1) {
            bean.data?.run {
                // Overwrites the shown figure that the withdraw button later reads.
                seeds_balance?.text = StringUtils.num2thousand00("${balanceAccount}")
                realName = truename?.run { return@run this } ?: ""
                // The whole response goes out as MY_BALANCE; each BalanceFragment recognises it by
                // its data type and fills its own list.
                EventBusEvent.sendEventBus(EventBusEvent.MY_BALANCE, bean.data)
            }
        }
    }

    // A null message shows nothing.
    override fun getBalanceError(error: String?) {
        error?.run {
            this.toast()
        }

    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }
}
