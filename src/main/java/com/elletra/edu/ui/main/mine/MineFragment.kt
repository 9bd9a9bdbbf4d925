/*
 * Shows the account page as a RecyclerView list: a role header built from the cached user data,
 * then one row per entry in mineDatas. lazyInit draws a default list at once and, when a token is
 * stored, fetches user info after a short delay. The presenter answers through onUserInfoSueecss
 * or onUserInfoError, and both rebuild the list for a type id. Event-bus messages repeat the fetch
 * or rerun all of lazyInit. Row clicks go through itemListener, which sends users without a token
 * to login and otherwise opens the screen for the row type.
 */
package com.elletra.edu.ui.main.mine

import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.StringUtils
import com.elletra.edu.R
import com.elletra.edu.base.LazyFragment
import com.elletra.edu.extension.toast
import com.elletra.edu.extension.validDismiss
import com.elletra.edu.model.bean.EventBusEvent
import com.elletra.edu.model.bean.MineItemBean
import com.elletra.edu.model.bean.RoleBean
import com.elletra.edu.model.bean.resp.UserDataResp
import com.elletra.edu.ui.balance.BalanceActivity
import com.elletra.edu.ui.binder.MineItemBinder
import com.elletra.edu.ui.binder.NotLogedBinder
import com.elletra.edu.ui.binder.RoleBinder
import com.elletra.edu.ui.dialog.CallPhoneDialog
import com.elletra.edu.ui.login.LoginActivity
import com.elletra.edu.ui.main.AboutUsActivity
import com.elletra.edu.ui.main.SettingActivity
import com.elletra.edu.ui.main.mine.coupons.CouponsActivity
import com.elletra.edu.ui.order.list.OrderActivity
import com.elletra.edu.ui.parent.ParentActivity
import com.elletra.edu.ui.teachers_in.TeachersInActivity
import com.elletra.edu.ui.teachers_partnership.TeachersPartnershipActivity
import com.elletra.edu.utils.AESUtil
import com.elletra.edu.utils.SPManager
import java.util.HashMap
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class MineFragment : LazyFragment<MinePresenter>(), MineContract.View {

    /**
     * Holds the customer-service dialog last shown, so the next service click can dismiss it
     * before creating a new one.
     */
    var mCallPhoneDialog:CallPhoneDialog?=null
    /**
     * Created once per fragment instance, together with randNum below, so every initData call
     * signs and sends the same timestamp and random number.
     */
    private val timestamp = AESUtil.generateTimeStamp()//时间戳
    private val randNum = AESUtil.generateRandNum()//随机数
    private val handler= Handler()
    private val mAdapter = MultiTypeAdapter()
    private val mItems = Items()
    /**
     * Menu rows in display order, nine entries. It is a var because hideTeacherItemView replaces
     * it with a filtered copy, and nothing in this class adds a removed row back.
     */
    private var mineDatas = listOf<MineItemBean>(
        MineItemBean(R.drawable.icon_my_oder_nor, null, null, MineItemBean.type_indent),
        MineItemBean(R.drawable.icon_my_balance_nor, null, null, MineItemBean.type_balance),
        MineItemBean(R.drawable.icon_my_coupons_nor, null, null, MineItemBean.type_coupon),
        MineItemBean(R.drawable.icon_my_partnership_nor, null, null, MineItemBean.type_parent),
        MineItemBean(R.drawable.iocn_my_teachers_in_nor, null, null, MineItemBean.type_teacher),
        MineItemBean(R.drawable.iocn_my_teachers_in_nor, null, null, MineItemBean.type_teacher_partner),
        MineItemBean(R.drawable.icon_my_service_nor, null, null, MineItemBean.type_customer_service),
        MineItemBean(R.drawable.icon_my_about_me_nor, null, null, MineItemBean.type_about),
        MineItemBean(R.drawable.icon_my_set_nor, null, null, MineItemBean.type_settings)
    )

    override fun onEventBus(event: EventBusEvent?) {
        super.onEventBus(event)
        // A null event matches no branch. Login, teacher sign-up and profile updates only refetch
        // user info, while REFRESH_MINE_PAGE reruns lazyInit, which also redraws the default list
        // and checks the token again.
        when (event?.code) {
            EventBusEvent.MINE_LOGIN_SUEECSS -> {
                initData()
            }
            EventBusEvent.TEACHER_IN_SUCCESS -> {
                initData()
            }
            EventBusEvent.UPDATE_USER_INFO_SUCCESS -> {
                initData()
            }
            EventBusEvent.REFRESH_MINE_PAGE -> {
                lazyInit()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun initPresener(): MinePresenter {
        return MinePresenter(this)
    }

    override fun lazyInit() {
        // The list is drawn at once as type 0, so the page has content while the fetch is pending.
        refreshView(0)
        if (!StringUtils.isEmpty(SPManager.getAppToken())) {
            handler.postDelayed({
                initData()
            }, 400)
        }else{
            // Without a stored token no fetch is made; the login screen opens and the host
            // activity is finished.
            startActivity(Intent(activity,LoginActivity::class.java))
            activity?.finish()
        }

    }

    override fun initView() {
        setCenterTitle("我的")

    }


    /**
     * 头像部分的逻辑
     *
     * @param userTypeId
     */
    private fun setupHeaderView(userTypeId: Int) {
        // Type 0 gets a role header only; type 1 also drops the teacher sign-up row; any other
        // value gets neither, so the list starts directly with the menu rows.
        when (userTypeId) {
            0 -> {
                addRole(0)
            }
            1 -> {
                addRole(1)
                hideTeacherItemView()

            }
        }
    }

    private fun addNotLogged() {
        mAdapter.register(String::class.java, NotLogedBinder())
        mItems.add("立即登录")
    }

    private fun addRole(typeId: Int) {
        // Header values come from SPManager's cached user data, so each one is null when nothing
        // is cached; the type id given is stored on the RoleBean for RoleBinder.
        val userDataResp = SPManager.getUserDataResp()
        val headImageUrl = userDataResp?.headImageUrl
        val username = userDataResp?.username
        val sex = userDataResp?.sex
        mAdapter.register(RoleBean::class.java, RoleBinder())
        mItems.add(RoleBean(headImageUrl, username, sex, typeId))
    }


    private fun hideTeacherItemView() {
        // Inside refreshView the adapter items set here are replaced by mItems right afterwards.
        // The lasting effect is that mineDatas loses every type_teacher row, so later refreshes of
        // any type omit it too; the type_teacher_partner row stays.
        mineDatas = mineDatas.filter {
            it.type != MineItemBean.type_teacher
        }
        mAdapter.items = mineDatas
        mAdapter.notifyDataSetChanged()
    }

    private fun hideParentItemView() {
        mineDatas = mineDatas.filter {
            it.type != MineItemBean.type_parent
        }
        mAdapter.items = mineDatas
        mAdapter.notifyDataSetChanged()
    }

    override fun onUserInfoSueecss(bean: UserDataResp?) {
        // A null bean leaves the list unchanged, but the event is still sent, carrying null. Order
        // here: the list is rebuilt for the type id first, then the bean is stored through
        // setUserDataResp, then the event goes out.
        bean?.let {
            val typeid = it.typeid
            refreshView(typeid)
            SPManager.setUserDataResp(it)
        }

        EventBusEvent.sendEventBus(EventBusEvent.MINE_GET_USER_INFO_SUEECSS, bean)
    }

    override fun onUserInfoError(error: String?) {
        // On failure the message is shown and the list falls back to the type 0 layout, whose role
        // header comes from cached data.
        error.toast()
        refreshView(0)
    }

    /**
     * 刷新界面
     */
    private fun refreshView(typeId:Int) {
        // Clearing first lets each call rebuild the whole list: the header row, then the current
        // mineDatas. Binders are registered again on every call before the items reach the
        // adapter. requireView throws IllegalStateException when the fragment has no view, so this
        // must only run while the view exists.
        mItems.clear()
        setupHeaderView(typeId)
        mAdapter.register(MineItemBean::class.java, MineItemBinder(itemListener))
        mItems.addAll(mineDatas)
        mAdapter.items = mItems
        requireView().findViewById<RecyclerView>(R.id.mine_recycler)?.run {
            adapter = mAdapter
        }

    }

    /**
     * Signs and encrypts the user-info request. The sign is made by passing the map of appId,
     * timestamp and randNum, together with appSecret, to generateSign; the result is hashed with
     * MD5 to a hex string and uppercased for the sign header.
     */
    private fun initData() {
        val appKey = SPManager.getAppKey()
        val appSecret = SPManager.getAppSecret()
        val mapUser = hashMapOf<String, Any>("appId" to appKey, "timestamp" to timestamp, "randNum" to randNum)
        val bodyMap = hashMapOf<String, Any>("appId" to SPManager.getAppKey(), "timestamp" to timestamp, "randNum" to randNum)

        val signStr = AESUtil.generateSign(mapUser, appSecret)
        val md5Sign = EncryptUtils.encryptMD5ToString(signStr)
        val sign = md5Sign.toUpperCase()
        val header = getHeader(sign)
        val bodyStr = AESUtil.generateBody(bodyMap)
        val path = AESUtil.encryptPath("/api/user/getUserInfo")
        // The AES key is the encrypted request path from index 16 onward, lowercased. substring
        // throws StringIndexOutOfBoundsException if that string has fewer than 16 characters.
        val sub = path.substring(16)
        val key = sub.toLowerCase()

        val body = AESUtil.encrypt(bodyStr, key, "YOUR_AES_IV_HERE")
        mPresener?.getUserInfo(header, body)
    }


    /**
     * 获取请求头
     */
    protected fun getHeader(sign: String): HashMap<String, Any> {
        // The token and appKey are read from SPManager on each call, so the header follows the
        // current login.
        return hashMapOf(
            "Content-Type" to "application/json",
            "token" to SPManager.getAppToken(),
            "sign" to sign,
            "appKey" to SPManager.getAppKey()
        )
    }

    /**
     * 条目设置监听
     */
    private val itemListener = object : MineItemBinder.MineItemListener {

        override fun onItemClick(item: MineItemBean) {
            // A click with no stored token opens login whatever the row is. Only with a token does
            // the row type pick the screen, and a type that matches no branch does nothing.
            if (TextUtils.isEmpty(SPManager.getAppToken())) {
                startActivity(Intent(activity, LoginActivity::class.java))
                return
            }else {
                when (item.type) {
                    MineItemBean.type_indent -> {//我的订单
                        startActivity(Intent(activity, OrderActivity::class.java))
                    }
                    MineItemBean.type_balance -> {//我的余额
                        startActivity(Intent(activity, BalanceActivity::class.java))
                    }
                    MineItemBean.type_coupon -> {//我的优惠券
                        startActivity(Intent(activity, CouponsActivity::class.java))
                    }
                    MineItemBean.type_teacher -> {//教师入驻
                        startActivity(Intent(activity, TeachersInActivity::class.java))
                    }
                    MineItemBean.type_teacher_partner -> {//教师合伙
                        startActivity(Intent(activity, TeachersPartnershipActivity::class.java))
                    }
                    MineItemBean.type_customer_service -> {//联系客服
                        // Returns when the fragment has no activity, which is what lets the !!
                        // below hold. The earlier dialog is dismissed before a new one is created,
                        // so only one is held at a time.
                        activity?:return
                        mCallPhoneDialog?.validDismiss()
                        mCallPhoneDialog= CallPhoneDialog(activity!!)
                        mCallPhoneDialog?.show()

                    }
                    MineItemBean.type_about -> {//关于我们
                        startActivity(Intent(activity, AboutUsActivity::class.java))
                    }
                    MineItemBean.type_settings -> {//设置
                        startActivity(Intent(activity, SettingActivity::class.java))
                    }
                    MineItemBean.type_parent -> {//家长入驻
                        startActivity(Intent(activity, ParentActivity::class.java))
                    }
                }
            }
        }
    }
}
