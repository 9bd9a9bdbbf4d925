/*
 * Lets the user confirm an order for a class or an activity, apply a coupon and submit the order.
 * initView reads the launching intent's extras, fills the views and asks the presenter for
 * coupons. The presenter's coupon callback fills couponsList and switches the coupon picker on or
 * off. A chosen coupon arrives as an EventBus event, which sets couponId and couponMoney and
 * rewrites the combined total. submit checks the form and sends a SubmitOrderReq built from the
 * shown prices and the coupon state; a response with code 1 opens PayPlatformActivity.
 */
package com.elletra.edu.ui.order.submit

import android.content.Intent
import android.view.View

import com.blankj.utilcode.util.ObjectUtils
import com.elletra.edu.R
import com.elletra.edu.base.BaseActivity
import com.elletra.edu.extension.toast
import com.elletra.edu.model.bean.CouponsEvent
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.EventBusEvent
import com.elletra.edu.model.bean.req.CouponListReq
import com.elletra.edu.model.bean.req.SubmitOrderReq
import com.elletra.edu.model.bean.resp.CouponsListDataResp
import com.elletra.edu.model.bean.resp.SubmitOrderDataResp
import com.elletra.edu.ui.dialog.CouponsDialog
import com.elletra.edu.ui.order.pay.PayPlatformActivity
import com.elletra.edu.utils.SPManager
import kotlinx.android.synthetic.main.activity_submit_order.*

import java.io.Serializable

class SubmitOrderActivity : BaseActivity<OrderSubmitPresenter>(), OrderSubmitContract.View {


    private var classId = 0
    private var organizationId = 0
    private var orderType = 0
    private var price: String = "" //价格文本
    private var dialog: CouponsDialog? = null
    private var couponsList: MutableList<CouponsListDataResp>? = null
    private var couponId = -1  //已经使用优惠券的优惠券id  -1 为没有使用优惠券
    private var couponMoney = 0.0  //优惠券价格

    //使用课程人
    private val useClassNames = listOf("小小主持人（多元表演班）", "小小主持人（幼儿主持班）", "乐耶乐高—乐高城市4+", "java教学")

    //使用活动
    private val useActivityNames = listOf("全部")

    override fun submitOrderSueecss(bean: EDUResponse<SubmitOrderDataResp>?) {
        bean?.let {
            if (it.code == 1) {
                val intent = Intent(this, PayPlatformActivity::class.java)
                // The classOrder id goes to the payment screen as a Serializable, alongside
                // orderId and this screen's orderType.
                intent.putExtra("id", it.data?.classOrder?.id as Serializable?)
                intent.putExtra("orderId", it.data?.classOrder?.orderId)
                intent.putExtra("orderType", orderType)
                startActivity(intent)
                "提交订单成功".toast()
            } else {
                it.message.toString().toast()
            }
        }
    }

    override fun submitOrderError(error: String?) {
        error?.toast()
    }

    override fun findCouponListSuccess(bean: EDUResponse<List<CouponsListDataResp>>?) {
        bean?.let {
            if (it.code == 1) {
                couponsList = mutableListOf()
                // Each coupon is added count times: with count 3 it is added once, then --count
                // gives 2 and 1, so two more copies follow. A count of 0 or 1 still adds it once,
                // because the loop never runs.
                for (coupons in it.data!!) {
                    //处理优惠券个数
                    var count = coupons.count
                    couponsList?.add(coupons)
                    while (--count > 0) {
                        couponsList?.add(coupons)
                    }
                }
                // An empty list disables order_view so the coupon dialog cannot be opened.
                if (ObjectUtils.isEmpty(couponsList)) {
                    coupons?.text = "暂无优惠券"
                    order_view?.isEnabled = false
                } else {
                    coupons?.text = "请使用优惠券"
                    right_view?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun findCouponListError(error: String?) {
        error?.toast()
    }

    override fun initPresener() = OrderSubmitPresenter(this)

    override fun initView() {
        setCenterTitle("提交订单")
        showBack()
        classId = intent.getIntExtra("classId", 0)  //课程id
        organizationId = intent.getIntExtra("organizationId", 0)  //所属机构id
        orderType = intent.getIntExtra("orderType", 0) //订单类型
        var className = intent.getStringExtra("name")  //课程名称
        var classAddress = intent.getStringExtra("address") //上课地点
        // The price is kept as text; it is sent with the coupon query and parsed when a coupon is
        // applied.
        price = intent.getStringExtra("price")  //价格
        course_name?.text = className
        price_text?.text = price
        reporter?.text = price
        combined?.text = price
        // Any orderType other than 0 or 1 leaves the address view unset.
        when (orderType) {
            0 -> class_address?.text = "上课地址：" + classAddress
            1 -> class_address?.text = "活动地址：" + classAddress
        }
        if (SPManager.getUserInfo()?.mobile != null) {
            edit_phone_text?.setText(SPManager.getUserInfo()?.mobile)
        }
        // The query uses classId, organizationId and price, so it must run after the extras are
        // read.
        findCouponList()
    }

    override fun initListener() {
        order_view?.setOnClickListener {
            showCouponsDialog()
        }
        submit?.setOnClickListener {
            submit()
        }
    }

    override fun isRegisterEventBus() = true

    override fun onEventBus(event: EventBusEvent?) {
        when (event?.code) {
            EventBusEvent.COUPONS -> calculatePrice(event?.data as CouponsEvent)
        }
    }

    override fun getLayoutId() = R.layout.activity_submit_order

    //计算最终的价格
    private fun calculatePrice(bean: CouponsEvent?) {
        // This local shadows the price field and reads reporter, which initView set to the same
        // price.
        var price = reporter?.text?.trim().toString()
        couponId = bean?.id ?: -1 //优惠券id

        if (ObjectUtils.isEmpty(price) || couponId == -1) {
            coupons?.text = "不使用优惠券"
            combined?.text = price
            couponMoney = 0.0
        } else {
            // A coupon type other than 0 or 1 changes only couponId and leaves the previous total
            // and discount shown.
            when (bean?.type) {
                0 -> fullReduction(bean)     //满减
                1 -> fullCredit()   //满抵
            }
        }
    }

    //满减计算
    private fun fullReduction(bean: CouponsEvent?) {
        // Example: price "100", full amount 80, less amount 30 gives 100 >= 80, so couponMoney is
        // 30 and the total is "70.0". With a less amount of 120 the difference is -20, so "0.0" is
        // shown. A price below the full amount changes nothing, so earlier values stay.
        val couponFullAmount = bean?.couponFullAmount ?: 0.0 //满多少
        val couponLessAmount = bean?.couponLessAmount ?: 0.0    //减多少
        try {
            // Non-numeric price text throws here and is caught below, showing a toast.
            val value = price.toDouble()//课程价格
            if (value >= couponFullAmount) {  //订单金额不低于满金额
                couponMoney = couponLessAmount
                val i = value - couponMoney //代表优惠后的剩下的钱
                refreshPrice(couponMoney, if (i < 0) "0.0" else "${i}")
            }
        } catch (e: Exception) {
            "价格转换错误".toast()
            e.printStackTrace()
        }
    }

    //满抵计算
    private fun fullCredit() {
        // The discount equals the whole price, so the payable total becomes "0.0".
        couponMoney = price.toDouble()
        refreshPrice(couponMoney, "0.0")
    }

    private fun refreshPrice(couponLessAmount: Double, price: String) {
        // Shows the discount with a minus sign, for example "-30.0".
        coupons?.text = "-" + couponLessAmount
        combined?.text = price
    }

    //查询可用的优惠券
    private fun findCouponList() {
        val req = CouponListReq(classId, organizationId, price, SPManager.getUserId(), orderType)
        mPresener?.findCouponList(req)
    }

    //提交订单
    private fun submit() {
        val name = edit_child_name?.text?.trim().toString()
        val phone = edit_phone_text?.text?.trim().toString()
        // The checks run in this order, and the first failure shows its toast and stops the
        // submit.
        if (ObjectUtils.isEmpty(phone)) {
            "联系方式不能为空".toast()
            return
        }
        // Only the length is checked: any 11-character text passes.
        if (phone.length != 11) {
            "联系方式不合法".toast()
            return
        }
        if (ObjectUtils.isEmpty(name)) {
            "孩子姓名不能为空".toast()
            return
        }
        // Both prices come from the displayed text, and each falls back to "0.0" only when its
        // view is null.
        val combinedPrice = combined?.text?.toString()
        val originalPrice = price_text?.text?.toString()
        val req = SubmitOrderReq(classId, orderType, phone, name, combinedPrice ?: "0.0", originalPrice
                ?: "0.0", couponId, couponMoney, SPManager.getUserId())
        mPresener?.submitOrder(req)
    }

    //弹出使用优惠券窗口
    private fun showCouponsDialog() {
        // The dialog is built once with couponsList as it is at that moment, which is still null
        // if the coupon query has not returned; later clicks reuse the same instance.
        if (dialog == null) {
            dialog = CouponsDialog(this@SubmitOrderActivity, orderType, couponsList)
        }
        dialog?.show()
    }
}
