/*
 * Hosts the app's main screen: three tab fragments in a ViewPager kept in sync with a bottom
 * CommonTabLayout, plus app-wide reactions to EventBus events. initView fills mTabs, which the tab
 * layout, the pager adapter and the offscreen page limit all read. initView then starts a version
 * check whose request body comes from onBody; onBody also writes a "sign" entry into the map it is
 * given. EventBus events can show a re-login dialog, open the order list, jump to the third tab,
 * open detail screens chosen by an H5 page code, or claim a coupon and show it in a dialog.
 */
package com.elletra.edu.ui.main

import android.content.Intent
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.allenliu.versionchecklib.v2.AllenVersionChecker
import com.allenliu.versionchecklib.v2.builder.UIData
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.ToastUtils
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.elletra.edu.R
import com.elletra.edu.base.EDUApplication
import com.elletra.edu.base.SimpleActivity
import com.elletra.edu.dialog.BaseDialog
import com.elletra.edu.dialog.DialogUtils
import com.elletra.edu.event.H5ParentEvent
import com.elletra.edu.event.H5StartEvent
import com.elletra.edu.extension.exitApp
import com.elletra.edu.extension.toast
import com.elletra.edu.model.CouponDetModel
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.EventBusEvent
import com.elletra.edu.model.bean.HomeTab
import com.elletra.edu.model.bean.resp.CheckVersionDataResp
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable
import com.elletra.edu.ui.dialog.ReLoginDialog
import com.elletra.edu.ui.eventDetail.EventDetailActivity
import com.elletra.edu.ui.insideDetail.InsideDetailActivity
import com.elletra.edu.ui.login.LoginActivity
import com.elletra.edu.ui.main.home.HomeFragment
import com.elletra.edu.ui.main.info.InfoFragment
import com.elletra.edu.ui.main.mine.MineFragment
import com.elletra.edu.ui.main.mine.coupons.CouponsActivity
import com.elletra.edu.ui.order.list.OrderActivity
import com.elletra.edu.ui.organiDetail.OrganiDetailActivity
import com.elletra.edu.ui.teacher_details.TeacherDetailsActivity
import com.elletra.edu.utils.AESUtil
import com.elletra.edu.utils.SPManager

import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Main page
 */
class MainActivity : SimpleActivity() {
    /**
     * Time in milliseconds of the last back press that started the exit window; at 0 the first
     * press always falls outside the 2000 ms window.
     */
    private var firstClick: Long = 0
    /**
     * Tab order sets pager indexes: 0 is home, 1 is info and 2 is mine; event code 300 relies on
     * index 2.
     */
    private val mTabs = ArrayList<HomeTab>()
    private lateinit var mHomeFragment: HomeFragment
    private lateinit var mInfoFragment: InfoFragment
    private lateinit var mMineFragment: MineFragment
    private lateinit var homePagerAdapter: HomePagerAdapter
    private var isWatchOrder = false
    /**
     * Created on the first RELOGIN event and reused after that, so repeated events show the same
     * dialog again instead of stacking new ones.
     */
    private var reLoginDialog: ReLoginDialog? = null
    override fun isRegisterEventBus(): Boolean {
        return true
    }
    override fun onEventBus(eventBusEvent: EventBusEvent?) {
        // A null event gives a null code, which matches no branch, so nothing happens.
        when (eventBusEvent?.code) {
            EventBusEvent.RELOGIN -> {
                if (ObjectUtils.isEmpty(reLoginDialog)) {
                    reLoginDialog = ReLoginDialog(this)
                }
                reLoginDialog?.show()
            }
            EventBusEvent.WATCH_ORDER->{
                startActivity(
                    Intent(this, OrderActivity::class.java)
                        .putExtra("isOrderPageback", true)
                )
            }
            // Switches to index 2, the third (mine) tab, 500 ms later; if the layout has no
            // home_pager view the handler returns without doing anything.
            300 -> {
                val pager = findViewById<ViewPager>(R.id.home_pager) ?: return
                pager.postDelayed({
                    runOnUiThread {
                        findViewById<CommonTabLayout>(R.id.bottom_tab_layout)?.currentTab = 2
                        findViewById<ViewPager>(R.id.home_pager)?.setCurrentItem(2, true)
                        toast("当前下标：${findViewById<ViewPager>(R.id.home_pager)?.currentItem}")
                    }
                }, 500)
            }
        }
    }

    /**
     * Maps the H5 page code to a detail screen: "1" and "3" pass the id through toInt, while "2"
     * and "4" pass it unchanged; any other code does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(event: H5StartEvent?) {
        // Any exception thrown while building or starting an intent is caught here and its message
        // is shown as a toast.
        try {
            event?.let {
                when (it.page) {
                    "1" -> startActivity(
                        Intent(
                            this,
                            OrganiDetailActivity::class.java
                        ).putExtra("id", it.id.toInt())
                    )

                    "2" -> startActivity(
                        Intent(
                            this,
                            InsideDetailActivity::class.java
                        ).putExtra("id", it.id)
                    )

                    "3" -> startActivity(
                        Intent(
                            this,
                            TeacherDetailsActivity::class.java
                        ).putExtra("teacherId", it.id.toInt())
                    )

                    "4" -> startActivity(
                        Intent(
                            this,
                            EventDetailActivity::class.java
                        ).putExtra("id", it.id)
                    )
                }
            }
        } catch (e: Exception) {
            toast(e.message)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(event: H5ParentEvent) {
        try {
            // A stored user id of 0 counts as not logged in, so the user is sent to login and no
            // coupon request is made.
            if (SPManager.getUserId()==0){
                startActivity(Intent(this, LoginActivity::class.java))
                return
            }
                EDUApi.INSTANCE.couponPayment(event.id, event.userId,
                    object : EDUApi.EDUNetCallback<EDUResponse<CouponDetModel>> {
                        override fun onSuccess(bean: EDUResponse<CouponDetModel>?) {
                            // The claim counts as successful when the response code is 1 or the
                            // success flag is set; otherwise the server message is toasted, and a
                            // null response toasts a null message.
                            if (bean != null && (bean.code == 1 || bean.success)) {
                                val dialog = BaseDialog(
                                    this@MainActivity,
                                    R.style.BaseDialog,
                                    R.layout.dialog_coupn_succ
                                )
                                dialog.findViewById<View>(R.id.applyParentSucc_close)
                                    .setOnClickListener { dialog.dismiss() }
                                dialog.findViewById<View>(R.id.receiveCoupon_btn)
                                    .setOnClickListener {
                                        dialog.dismiss()
                                        ActivityUtils.startActivity(CouponsActivity::class.java)
                                    }

                                dialog.findViewById<TextView>(R.id.coupon_price).setText(
                                    bean.data?.couponLessAmount.toString()
                                )
                                // Shows the minimum spend as "满<amount>可用", which reads as "usable
                                // when the total reaches <amount>".
                                dialog.findViewById<TextView>(R.id.coupon_minPrice).setText("满" + bean.data?.couponFullAmount + "可用")
                                dialog.findViewById<TextView>(R.id.coupon_time).setText(
                                    bean.data?.couponEffectiveStStr + "-" + bean.data?.couponEffectiveEdStr
                                )
                                // setRule fills the limit line with the course and activity names
                                // the coupon is restricted to.
                                setRule(bean.data!!, dialog.findViewById<TextView>(R.id.coupon_limit))
                                dialog.findViewById<TextView>(R.id.coupon_limitOrgan)
                                    .setText("限用机构：" + bean.data?.organizationName)
                                dialog.setCanceledOnTouchOutside(true)
                                dialog.show()
                            } else {
                                ToastUtils.showLong(bean?.message)
                            }
                        }

                        // Network failures only toast the throwable's message; no dialog is shown.
                        override fun onFailed(throwable: EDUNetThrowable) {
                            ToastUtils.showLong(throwable.message)
                        }
                    })
        } catch (e: Exception) {
            toast(e.message)
        }
    }

    //是否限用
    private fun setRule(
        item: CouponDetModel,
        view: TextView
    ) {
        // Builds "<courses>可用+<activities>可用". For example, useClassNames ["Math","Art"] gives
        // "Math、Art、", then the trailing 、 is stripped and 可用 appended to give "Math、Art可用". Then
        // useActivityNames ["全部"] adds "+所有活动可用", so the final text is "Math、Art可用+所有活动可用". Null
        // or empty lists add nothing, so both empty gives "".
        var buffer = StringBuffer()
        var i = 0
        var length = item.useClassNames?.size?:0
        if (length > 0) {
            while (i < length) {
                val className = item.useClassNames?.get(i)
                // A "全部" (all) entry writes the all-courses phrase in its place and adds no
                // separator.
                if (className == "全部") {
                    buffer.append("所有课程可用")
                } else {
                    buffer.append(className)
                    buffer.append("、")
                }
                i++
            }
            //去除、
            if (buffer.lastIndexOf("、") == buffer.length - 1) {
                buffer = StringBuffer(buffer.substring(0, buffer.length - 1))
            }
            // "可用" is appended only when no all-courses phrase was written, so "all" entries are
            // not followed by a second 可用.
            if (!buffer.toString().contains("所有课程可用")) {
                buffer.substring(0, buffer.length - 1)
                buffer.append("可用")
            }
        }
        i = 0
        length = item.useActivityNames?.size?:0
        if (length > 0) {
            // The "+" joiner is added only when the course part produced text, so an
            // activities-only coupon does not start with "+".
            if (buffer.isNotEmpty()) {
                buffer.append("+")
            }
            while (i < length) {
                val activityName = item.useActivityNames?.get(i)
                if (activityName == "全部") {
                    buffer.append("所有活动可用")
                } else {
                    buffer.append(activityName)
                    buffer.append("、")
                }
                i++
            }
            //去除、
            if (buffer.lastIndexOf("、") == buffer.length - 1) {
                buffer = StringBuffer(buffer.substring(0, buffer.length - 1))
            }
            if (!buffer.toString().contains("所有活动可用")) {
                buffer.substring(0, buffer.length - 1)
                buffer.append("可用")
            }
        }
        view.text=buffer.toString()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        setTransparentForWindow(this)

        // Clearing first stops a repeated initView call from adding the tabs twice.
        mTabs.clear()
        mHomeFragment = HomeFragment()
        mInfoFragment = InfoFragment()
        mMineFragment = MineFragment()
        mTabs.add(
            HomeTab(
                "首页",
                mHomeFragment,
                R.drawable.icon_tabbar_home_press,
                R.drawable.icon_tabbar_home_nor
            )
        )
        mTabs.add(
            HomeTab(
                "信息",
                mInfoFragment,
                R.drawable.icon_home_message_press,
                R.drawable.icon_home_message_nor
            )
        )
        mTabs.add(
            HomeTab(
                "我的",
                mMineFragment,
                R.drawable.icon_tabbar_my_press,
                R.drawable.icon_tabbar_my_nor
            )
        )

        findViewById<CommonTabLayout>(R.id.bottom_tab_layout)
            ?.setTabData(ArrayList<CustomTabEntity>(mTabs))
        homePagerAdapter =
            HomePagerAdapter(
                mTabs,
                supportFragmentManager
            )
        findViewById<ViewPager>(R.id.home_pager)?.adapter = homePagerAdapter
        // The offscreen limit equals the tab count, so every tab fragment stays created while the
        // user switches between tabs.
        findViewById<ViewPager>(R.id.home_pager)?.offscreenPageLimit = mTabs.size
        // This empty map is passed as the header map to onBody. Kotlin evaluates arguments in
        // order, so onBody puts "sign" into it before checkVersion is called with it.
        val checkVersionReq = HashMap<String, Any>()
        EDUApi.INSTANCE.checkVersion(checkVersionReq,onBody("/api/appVersion/checkVersion", null, checkVersionReq),object : EDUApi.EDUNetCallback<EDUResponse<CheckVersionDataResp>> {
            override fun onSuccess(bean: EDUResponse<CheckVersionDataResp>?) {
                val update = bean?.data
                // Prompts only when deviceId is 1 and the server version is higher than the
                // installed one. For example, server 12 against installed 11 continues, while 11
                // against 11 stops here.
                if(update != null && update.deviceId == 1 && update.versionNumber > AppUtils.getAppVersionCode())
                    // The update flow starts when either status is 0 or isUpdate is 1.
                    if (update.status == 0 || update.isUpdate == 1) {
                        val builder = AllenVersionChecker
                            .getInstance()
                            .downloadOnly(
                                UIData.create()
                                    .setDownloadUrl(update.downloadUrl)
                                    .setContent(update.content)
                                    .setTitle("全新版本震撼来袭")
                            )
                        builder.setCustomVersionDialogListener(DialogUtils.createCustomDialogTwo())
                        builder.setSilentDownload(false)
                        builder.setNewestVersionCode(update.versionNumber)
                        //强制更新的监听
                        builder.setForceUpdateListener(object : ForceUpdateListener {
                            override fun onShouldForceUpdate() {
                                ToastUtils.showLong("请更新版本")
                                AppUtils.exitApp()
                            }
                        })
                        builder.setForceRedownload(false)
                        builder.setShowDownloadingDialog(true)
                        //设置通知栏显示下载进度
                        builder.setShowNotification(true)
                        //支持后台下载
                        builder.setRunOnForegroundService(true)
                        // Posting on the tab layout runs executeMission 200 ms later, after the
                        // view is attached.
                        findViewById<CommonTabLayout>(R.id.bottom_tab_layout).postDelayed(java.lang.Runnable{
                            builder.executeMission(this@MainActivity)
                        },200)
                    }
            }

            // A failed version check is ignored, so startup goes on without an update prompt.
            override fun onFailed(throwable: EDUNetThrowable) {
            }

        } )
    }

    /**
     * Returns the same fragment instances stored in tabs rather than creating new ones, with page
     * titles taken from each tab's name.
     */
    class HomePagerAdapter(
        private val tabs: List<HomeTab>,
        fm: FragmentManager
    ) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return tabs[position].fragment
        }

        override fun getCount(): Int {
            return tabs.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabs[position].tabName
        }
    }

    override fun initListener() {
        super.initListener()
        // This listener and the tab listener below keep the pager and the tab bar in sync in both
        // directions: swiping updates the selected tab, and tapping a tab scrolls the pager.
        findViewById<ViewPager>(R.id.home_pager)
            ?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    findViewById<CommonTabLayout>(R.id.bottom_tab_layout)?.currentTab = position
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        findViewById<CommonTabLayout>(R.id.bottom_tab_layout)?.setOnTabSelectListener(object :
            OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                findViewById<ViewPager>(R.id.home_pager)?.setCurrentItem(position, true)
            }

            override fun onTabReselect(position: Int) {}
        })
        findViewById<ViewPager>(R.id.home_pager)?.offscreenPageLimit = mTabs.size
    }
    /**
     * Two back presses within 2000 ms exit the app. For example, a press at 10000 ms with
     * firstClick 0 is outside the window, so it records 10000 and shows the toast; a press at
     * 11500 is 1500 ms later and calls exitApp on all tracked activities.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - firstClick > 2000) {
                firstClick = System.currentTimeMillis()
                toast("再按一次退出")
            } else {
                exitApp(EDUApplication.activities)
            }
            // Consuming the back key stops the default handling from finishing only this activity.
            return true
        }
        return false
    }
    override fun onDestroy() {
        super.onDestroy()
        // Clears EventBus's cached event-type lookups and cancels any version-check download work
        // started in initView.
        EventBus.clearCaches()
        AllenVersionChecker.getInstance().cancelAllMission()
    }
    /**
     * Builds the encrypted request body for the API path key. params and bodyMap both start with
     * appId, timestamp and randNum and receive the same extra entries from map; with a null map,
     * as in initView, only those three fields are sent.
     */
    fun onBody(key: String, map: HashMap<String, Any>? = null, headerMap: HashMap<String, Any>? = null): String {
        val ts: Long = AESUtil.generateTimeStamp()
        val rand: String = AESUtil.generateRandNum()
        val params: HashMap<String, Any> = hashMapOf("appId" to SPManager.getAppKey(), "timestamp" to ts, "randNum" to rand)
        val bodyMap: HashMap<String, Any> = hashMapOf("appId" to SPManager.getAppKey(), "timestamp" to ts, "randNum" to rand)
        map?.entries?.forEach {
            params[it.key] = it.value
            bodyMap[it.key] = it.value
        }
        // 计算签名
        var sign = AESUtil.generateSign(params, SPManager.getAppSecret())
        sign = EncryptUtils.encryptMD5ToString(sign)
        sign = sign.uppercase(Locale.getDefault())
        Log.d("upper sign", "$sign")
        headerMap?.put("sign", sign)
        // 加密请求体
        var json = AESUtil.generateBody(bodyMap)
        Log.d("getMessageInfo body", "${json}")
        // The encryption key for the body comes from the encrypted path, taken from character 16
        // onward and lowercased; the encrypted path must be at least 16 characters long or
        // substring throws.
        val url = AESUtil.encryptPath(key).substring(16).lowercase(Locale.getDefault())
        json = AESUtil.encrypt(json, url, "1473892682912812")
        return json
    }

}
