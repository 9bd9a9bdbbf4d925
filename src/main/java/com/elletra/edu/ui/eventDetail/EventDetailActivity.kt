/*
 * Shows one event's detail screen. initView sets up the share button and the coupon pager, then
 * asks the presenter for the detail using the "id" intent extra. loadDetailSueecss fills the
 * views, stores the fields the apply button later sends to SubmitOrderActivity, and disables that
 * button when the event has ended or is full. A coupon tap goes to login when no user id is
 * stored; a type-2 coupon needs a partner check first, and only then is the claim sent. A
 * successful claim reloads the whole detail, which clears and refills the items list that the
 * adapter shares.
 */
package com.elletra.edu.ui.eventDetail

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.ToastUtils
import com.previewlibrary.GPreviewActivity
import com.previewlibrary.GPreviewBuilder
import com.previewlibrary.enitity.ThumbViewInfo
import com.elletra.edu.R
import com.elletra.edu.base.BaseActivity
import com.elletra.edu.dialog.BaseDialog
import com.elletra.edu.extension.toast
import com.elletra.edu.indicator.UIndicator
import com.elletra.edu.model.bean.DetailCouponBean
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.HomeEventDetailBean
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable
import com.elletra.edu.ui.binder.DetailCouponBinder
import com.elletra.edu.ui.dialog.ShareDialog
import com.elletra.edu.ui.login.LoginActivity
import com.elletra.edu.ui.order.submit.SubmitOrderActivity
import com.elletra.edu.ui.organiDetail.OrganiDetailActivity
import com.elletra.edu.utils.GlideUtil
import com.elletra.edu.utils.HtmlUtils
import com.elletra.edu.utils.SPManager
import com.elletra.edu.utils.StringUtils
import com.elletra.edu.ui.commission.MyCommissionCouponActivity

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Serves as the contract's View and as the coupon binder's listener, so coupon taps from the pager
 * arrive in onCouponClick.
 */
class EventDetailActivity : BaseActivity<EventDetailPresenter>(), EventDetailContract.View, DetailCouponBinder.CouponListener {
    var adapter : MultiTypeAdapter? = null
    private var classId : Int = 0
    private var organizationId : Int = 0
    private var surplus_number = 0
    private var title : String? = null
    private var desc : String? = null
    private var imaUrl : String? = null
    val items = Items()
    /**
     * The binder gets this activity as its listener, and its couponCount is reset on every load
     * that has coupons.
     */
    val binder = DetailCouponBinder(0, this)
    /**
     * Filled only by a successful load. A tap on apply before that sends empty strings and ids of
     * 0.
     */
    private var activityName = ""
    private var activityAddress = ""
    private var money = ""
    private var phone = ""


    override fun initView() {
        setToolbarColor()
        showBack()
        setCenterTitle("活动详情")
        //分享按钮
        setRightText(null, R.drawable.icon_share_nor, onClickListener = View.OnClickListener {
            //点击右边菜单分享:
            ShareDialog(this,
                "${ShareDialog.baseUrl}/LectureDetail?id=${intent.getStringExtra("id")}",
                title, desc, imaUrl).show()
        })

        // The adapter holds the same items instance that loadDetailSueecss clears and refills, so
        // a notify call is enough to redraw the pager.
        adapter = MultiTypeAdapter()
        adapter?.register(DetailCouponBean::class.java, binder)
        adapter?.items = items
        findViewById<ViewPager2>(R.id.event_detail_coupon_recyler)?.adapter = adapter

        //请求接口:
        mPresener?.loadDetail(intent.getStringExtra("id"))
    }

    override fun initPresener(): EventDetailPresenter = EventDetailPresenter(this)

    override fun initListener() {
        super.initListener()
        //报名按钮
        findViewById<TextView>(R.id.detail_apply_but)?.setOnClickListener {
            // Passes the values saved at the last load with orderType 1. The price is the amount's
            // string form.
            startActivity(Intent(this, SubmitOrderActivity::class.java).also {
                it.putExtra("classId", classId)  //班级ID
                it.putExtra("organizationId", organizationId)
                it.putExtra("orderType", 1)
                it.putExtra("name", activityName)
                it.putExtra("address", activityAddress)
                it.putExtra("price", money)  //金额
                it.putExtra("phone", phone)
            })
        }
    }

    override fun loadDetailSueecss(bean: HomeEventDetailBean?) {
        //请求返回
        if (bean == null){
            // A null bean leaves the views and stored fields as they were.
            return
        }

        // Missing info falls back to 0 for both ids.
        classId = bean.info?.id ?: 0
        organizationId = bean.info?.organizationId ?: 0

        //是否可以报名
        surplus_number = bean.info?.surplus_number ?: 0
        val status = bean.info?.status
        val isFull = bean.info?.isFull

        // The branches exclude each other: an ended event shows 已结束 even if it is also full.
        // Nothing here re-enables the button, so once it is disabled it stays disabled across
        // reloads.
        when {
            //活动状态:已结束
            ObjectUtils.equals(-1, status) -> {
                setEnd(false)
            }
            //报名是否已满员
            ObjectUtils.equals(1, isFull) -> {
                setFullClass(false)
            }
        }

        title = bean.info?.activityName
        desc = bean.info?.organizationName
        imaUrl = bean.info?.image

        // Clearing first keeps the reload after a coupon claim from adding the coupons twice.
        items.clear()
        val list = bean.activityCouponList
        if (list != null && list.isNotEmpty()) {
            findViewById<ViewPager2>(R.id.event_detail_coupon_recyler)?.visibility = View.VISIBLE
            // This local list shadows the items field. this.items on the next line is the field
            // the adapter reads.
            val items = ArrayList<DetailCouponBean>()
            items.addAll(list)
            this.items.addAll(items)
            // For example, three coupons in the response set couponCount to 3.
            binder.couponCount = items.size
            adapter?.notifyDataSetChanged()
            // The indicator is attached again on every load that has coupons.
            findViewById<UIndicator>(R.id.indicator3).attachToViewPager(findViewById(R.id.event_detail_coupon_recyler))
        } else {
            // A null or empty coupon list hides both the pager and its indicator.
            findViewById<ViewPager2>(R.id.event_detail_coupon_recyler)?.visibility = View.GONE
            findViewById<UIndicator>(R.id.indicator3)?.visibility = View.GONE
        }
        //显示顶部图片
        GlideUtil
                .loadCover(bean.info?.image, findViewById(R.id.event_detail_img))


        //图片查看
        var mThumbViewInfoList = ArrayList<ThumbViewInfo>()
        // The preview always holds this single cover image, opened at index 0.
        mThumbViewInfoList.add(ThumbViewInfo(bean.info?.image))
        // Each load sets a new listener, which replaces the one bound to the earlier bean.
        findViewById<ImageView>(R.id.event_detail_img).setOnClickListener {

            GPreviewBuilder.from(this)
                .to(GPreviewActivity::class.java)
                .setData(mThumbViewInfoList)
                .setCurrentIndex(0)
                .setSingleFling(true)
                .setType(GPreviewBuilder.IndicatorType.Number)
                .start()
        }

        //显示内容
        HtmlUtils
            .disposeWebContent(findViewById(R.id.event_detail_content), bean.info?.comment ?: "")

        //标题
        findViewById<TextView>(R.id.view_event_detail_title)?.text = bean.info?.activityName
        findViewById<TextView>(R.id.view_event_detail_name)?.text = bean.info?.organizationName
        findViewById<TextView>(R.id.view_event_detail_site)?.text = bean.info?.address
        findViewById<TextView>(R.id.view_event_detail_phone)?.text = bean.info?.phone


        findViewById<TextView>(R.id.view_event_detail_time)?.text = "${bean.info?.startTime}-${bean.info?.endTime}"
        findViewById<TextView>(R.id.view_event_detail_number)?.text = bean.info?.maxPeople()
        findViewById<TextView>(R.id.view_event_detail_money)?.text = "￥ ${StringUtils.num2thousand00("${bean.info?.amount}")}"

        // Removes any compound drawables from the title on all four sides.
        findViewById<TextView>(R.id.view_event_detail_title)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)


        activityName = bean.info?.activityName ?: ""
        activityAddress = bean.info?.address ?: ""
        // Built with a string template, so a missing amount becomes the text "null".
        money = "${bean.info?.amount}"
        phone = bean.info?.phone ?: ""



        //点击进入机构详情
        findViewById<TextView>(R.id.view_event_detail_name)?.setOnClickListener {
            // The organization id falls back to -1 here, unlike the stored organizationId field,
            // which falls back to 0.
            startActivity(Intent(this, OrganiDetailActivity::class.java).also {
                it.putExtra("name", bean.info?.organizationName ?: "")
                it.putExtra("id", bean.info?.organizationId ?: -1)
            })
        }

    }

    /**
     * A null message is replaced by the generic fallback text.
     */
    override fun loadDetailError(error: String?) {
        (error ?: "请求异常").toast(this)
    }

    /**
     * The response bean is used only as a null check. The kind of confirmation comes from the
     * couponType saved by the most recent onCouponClick.
     */
    override fun getCouponSueecss(bean: DetailCouponBean?) {
        if (bean == null) {
            return
        }
        if (couponType == 2) {
            // For a type-2 coupon, close dismisses the dialog and the other button opens
            // MyCommissionCouponActivity. Both run while the reload below is already underway.
            val customDialogReceiveCouponSuccess = BaseDialog(this, R.style.BaseDialog, R.layout.custom_dialog_receive_coupon_succ)
            customDialogReceiveCouponSuccess.findViewById<View>(R.id.applyParentSucc_close).setOnClickListener { customDialogReceiveCouponSuccess.dismiss() }
            customDialogReceiveCouponSuccess.findViewById<View>(R.id.receiveCoupon_btn).setOnClickListener { ActivityUtils.startActivity(MyCommissionCouponActivity::class.java) }
            customDialogReceiveCouponSuccess.setCanceledOnTouchOutside(true)
            customDialogReceiveCouponSuccess.show()
        } else{
            "优惠券已领取".toast(this)
        }
        //领取成功后重新请求页面
        mPresener?.loadDetail(intent.getStringExtra("id"))
    }

    /**
     * A null error shows no message.
     */
    override fun getCouponError(error: String?) {
        error?.toast(this)
    }

    /**
     * Written on every coupon tap so that getCouponSueecss can pick its confirmation after the
     * asynchronous claim returns.
     */
    private var couponType = 0
    override fun onCouponClick(coupon: DetailCouponBean) {
        this.couponType = coupon.couponType
        val userId = SPManager.getUserId()
        // A user id of 0 means no one is logged in. The tap only opens login, and the coupon is
        // not claimed afterwards.
        if (userId == 0) {
            startActivity(Intent(this@EventDetailActivity, LoginActivity::class.java))
        } else {
            // Type-2 coupons go through the server partner check; other coupon types are claimed
            // directly.
            if (coupon.couponType == 2) {
                isParentPartner(coupon.id)
            } else {
                mPresener?.getCoupon(userId.toString(), coupon.id.toString())
            }
        }

    }

    private fun isParentPartner(couponId : Int) {
        EDUApi.INSTANCE.isParentPartner("/api/user/isParentPartner", object : EDUApi.EDUNetCallback<EDUResponse<Boolean?>?> {
            override fun onSuccess(bean: EDUResponse<Boolean?>?) {
                // A missing response or null data counts as not a partner.
                if (bean?.data ?: false) {
                    // The user id is read again when the callback runs, not reused from the tap.
                    mPresener?.getCoupon(SPManager.getUserId().toString(), couponId.toString())
                } else {
                    ToastUtils.showLong("只有家长合伙人才可以领取哦～赶快去“我的-申请家长合伙人”申请吧！")
                }
            }

            // A failed check shows the error message and never claims the coupon.
            override fun onFailed(throwable: EDUNetThrowable) {
                ToastUtils.showLong(throwable.message)
            }
        })
    }

    override fun getLayoutId(): Int =R.layout.activity_event_detail

    /**
     * Adds nothing beyond the base class teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 已满员
     * */
    private fun setFullClass(isShowToast: Boolean) {
        if (isShowToast) {
            "当前已满员，无法报名".toast()
        }
        // setEnd below does the same three steps and differs only in its toast and label text.
        findViewById<TextView>(R.id.detail_apply_but)?.background = resources.getDrawable(R.color.color_e1e)
        findViewById<TextView>(R.id.detail_apply_but)?.text = "已满员"
        findViewById<TextView>(R.id.detail_apply_but)?.isEnabled = false
    }

    /**
     * 活动已结束
     * */
    private fun setEnd(isShowToast: Boolean) {
        if (isShowToast) {
            "当前已结束，无法报名".toast()
        }
        findViewById<TextView>(R.id.detail_apply_but)?.background = resources.getDrawable(R.color.color_e1e)
        findViewById<TextView>(R.id.detail_apply_but)?.text = "已结束"
        findViewById<TextView>(R.id.detail_apply_but)?.isEnabled = false
    }


}
