/*
 * Loads the unpaid order for a class, lets the user pick AliPay or WeChat Pay, and passes the
 * payment data returned by the presenter to PayHelper. initView reads the intent extras and
 * requests the order. getUnPayOrderSueecss fills in the name, price, sum and countdown. The submit
 * button then either marks a zero-sum order as paid or asks the presenter for AliPay or WeChat
 * data, and the success callbacks start the SDK. SDK results and order-status replies open
 * PayResultActivity with the class id and a success flag.
 */
package com.elletra.edu.ui.order.pay

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ObjectUtils
import com.pep.paysdk.PayHelper
import com.pep.paysdk.PayListener
import com.elletra.edu.R
import com.elletra.edu.base.BaseActivity
import com.elletra.edu.extension.toast
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.PayPlatform
import com.elletra.edu.model.bean.req.PayReq
import com.elletra.edu.model.bean.resp.SubmitOrderDataResp
import com.elletra.edu.model.bean.resp.UnPayDataResp
import com.elletra.edu.model.bean.resp.WeChatPayResp
import com.elletra.edu.ui.binder.PayPlatformBinder
import com.elletra.edu.utils.CountDownTimerUtils

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class PayPlatformActivity : BaseActivity<PayPlatformPresenter>(), PayPlatformContract.View {
    private var classId: Int =0
    private var orderType: Int = 0
    /**
     * The array order fixes the curPosition indices: 0 is AliPay and 1 is WeChatPay. AliPay starts
     * with the pressed icon, which matches the default curPosition of 0.
     */
    private val payPlatforms = arrayOf(
            PayPlatform("AliPay", R.drawable.icon_play_alipay_nor, "支付宝支付",R.drawable.icon_play_press),
            PayPlatform("WeChatPay", R.drawable.icon_play_wachat_nor, "微信支付",R.drawable.icon_play_nor))
    private var curPosition = 0
    // -1 until the unpaid order has loaded, so a failed load never settles the order as free.
    private var sum = -1.0
    private var orderId = ""
    private var className=""
    private val mAdapter=MultiTypeAdapter()
    private val mItems=Items()

    override fun getLayoutId(): Int {
        return R.layout.activity_pay_platform
    }

    override fun initPresener(): PayPlatformPresenter {
        return PayPlatformPresenter(this)
    }

    override fun initView() {
        setCenterTitle("订单支付")
        showBack()
        // Missing extras become 0 or "". classId is used to query the unpaid order and is passed
        // on to the result page.
        classId = intent.getIntExtra("id",0)
        orderId=intent.getStringExtra("orderId")?:""
        orderType = intent.getIntExtra("orderType",0)

        mAdapter.register(PayPlatform::class.java, PayPlatformBinder(itemListener))
        mItems.addAll(payPlatforms)
        mAdapter.setItems(mItems)
        findViewById<RecyclerView>(R.id.recycler_view)?.adapter=mAdapter

        // This load is asynchronous. Until it succeeds, sum stays -1, so submit takes the payment
        // branch instead of the free-order branch.
        getUnPayOrder()

    }

    override fun initListener() {
         findViewById<Button>(R.id.sumbit)?.setOnClickListener {
             // Nothing to pay: update the order status directly
             if(sum==0.0){
                  updateClassOrderStatus()
            }else{
                 // A curPosition outside 0..1 matches no branch, so nothing happens.
                 when(curPosition){
                     0->{
                         initAliPay()
                     }
                     1->{
                         initWeChatPay()
                     }
                 }
             }
         }
    }

    override fun getUnPayOrderSueecss(bean: EDUResponse<UnPayDataResp>?) {
        // A null or unsuccessful response leaves sum at -1 and starts no countdown.
        if (bean != null && bean.success){
            bean.data.let {
                className = it?.className ?: ""
                findViewById<TextView>(R.id.course_name)?.text = it?.className
                findViewById<TextView>(R.id.price)?.text = "¥ ${it?.sum}"
                // A null sum counts as empty and becomes 0.0, so the order is then handled as
                // free.
                sum = if(ObjectUtils.isEmpty(it?.sum)) 0.0 else it?.sum!!
                // surplusTime is in seconds. A null value gives 0, which makes a zero-length
                // timer.
                startCountdown(it?.surplusTime?:0)

                // A free order never uses a platform, so the list is hidden.
                if(sum==0.0){
                    findViewById<RecyclerView>(R.id.recycler_view)?.visibility=View.GONE
                }
            }
        }
    }

    override fun getUnPayOrderError(error: String?) {
        error?.toast()
    }

    override fun updateClassOrderStatusSuccess(bean: EDUResponse<SubmitOrderDataResp.ClassOrder>?) {
        // Only code 1 counts as success. A null bean or any other code opens the failure page.
        var isOk= bean?.code==1
        if(isOk){
            toPayResultPage(true)
        }else{
            toPayResultPage(false)
        }
    }

    override fun updateClassOrderStatusError(error: String?) {
        error?.toast()
        toPayResultPage(false)
    }

    override fun getALiPaySuccess(bean: EDUResponse<String>?) {
        // Null responses and other codes are dropped, with no toast and no result page.
        if(bean!=null && bean.code==1){
            toAliPay(bean.data?:"")
        }
    }

    override fun getALiPayError(error: String?) {
        error?.toast()
    }

    override fun getWeChatPaySuccess(bean: EDUResponse<WeChatPayResp>?) {
        if(bean!=null && bean.code==1){
            toWeChatPay(bean.data)
        }
    }

    override fun getWeChatPayError(error: String?) {
        error?.toast()
    }

    private val itemListener=object :PayPlatformBinder.PayPlatformListener{
        override fun onItemClick(position: Int) {
            // Every row is reset to the unselected icon, then the clicked row is marked. Setting
            // the adapter again makes all rows rebind with the new icons.
            for (i in mItems){
                var bean:PayPlatform=i as PayPlatform
                bean.icon_select=R.drawable.icon_play_nor
            }

            var bean:PayPlatform=mItems[position] as PayPlatform
            bean.icon_select=R.drawable.icon_play_press

            mAdapter.setItems(mItems)
            findViewById<RecyclerView>(R.id.recycler_view)?.adapter=mAdapter

            curPosition=position
        }
    }

    private fun initAliPay(){
        var payReq =payReqData()
        // The second argument is the platform index, here 0 for AliPay.
        mPresener?.getALiPay(payReq,0)
    }

    private fun initWeChatPay(){
        var payReq =payReqData()
        mPresener?.getWeChatPay(payReq,1)
    }

    private fun toAliPay(payStr:String) {
        PayHelper.getInstance(this).toAliPay(payStr,payListener)
    }
    private fun toWeChatPay(bean: WeChatPayResp?) {
        if(bean!=null){
            // A null bean starts nothing.
            PayHelper.getInstance(this).toWxPay(bean?.appid,bean?.partnerid,bean?.prepayid,bean?.noncestr,bean?.timestamp,bean?.sign,payListener)
        }
    }

    private fun getUnPayOrder(){
        mPresener?.getUnPayOrder(classId.toString())
    }

    private fun updateClassOrderStatus(){
        mPresener?.updateClassOrderStatus(orderId)
    }

    private val payListener=object : PayListener {
        override fun onUUPay(dataOrg: String?, sign: String?, mode: String?) {

        }

        override fun onPaySuccess() {
            "支付成功".toast()
            toPayResultPage(true)
        }

        override fun onPayError(error_code: Int, message: String?) {
            message.toast()
            toPayResultPage(false)
        }

        override fun onPayCancel() {
            "支付取消".toast()
            toPayResultPage(false)
        }
    }

    private fun startCountdown(surplusTime:Int){
        // Seconds are converted to milliseconds, with one tick per second. For example, 90 gives
        // 90000 ms and the clock counts down once a second. onFinish is empty, so expiry changes
        // no state.
        object:CountDownTimerUtils(surplusTime*1000L,1000) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.countdown)?.text=toClock(millisUntilFinished)
            }

            override fun onFinish() {

            }
        }.start()
    }

    private fun payReqData():PayReq {
        // className fills both of the first two fields. The amount is Double.toString of sum, so
        // 99.0 is sent as "99.0".
        return PayReq(className,className,orderId,sum.toString())
    }

    private fun toPayResultPage(isPayOk:Boolean) {
         var intent= Intent(this,PayResultActivity::class.java)
         intent.putExtra("id",classId)
         intent.putExtra("isPayOk",isPayOk)
         startActivity(intent)
    }

}
