/*
 * Shows a school course's detail page. initView hooks three MultiType lists (coupons, courses,
 * teachers) to their Items collections and asks the presenter to load the detail for the "id"
 * extra. The presenter answers through loadDetailSueecss, which stores the course fields that the
 * share dialog, the apply button and appointments read later, refills the lists and sets the
 * button states. A coupon tap comes in through onCouponClick, may first pass a parent-partner
 * check on the server, and then calls getCoupon. A successful claim reloads the whole detail. An
 * appointment goes through CourseOrderDialog and ends in onAuditionSueecss.
 */
package com.elletra.edu.ui.insideDetail

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.ToastUtils
import com.elletra.edu.R
import com.elletra.edu.base.BaseActivity
import com.elletra.edu.dialog.BaseDialog
import com.elletra.edu.extension.toast
import com.elletra.edu.extension.validDismiss
import com.elletra.edu.model.bean.DetailCouponBean
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.HomeInsideDetailBean
import com.elletra.edu.model.bean.HomeItemBean
import com.elletra.edu.model.bean.resp.CourseAuditionResp
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable
import com.elletra.edu.ui.binder.DetailCouponBinder
import com.elletra.edu.ui.binder.EventCourseItemBinder
import com.elletra.edu.ui.binder.EventTeacherItemBinder
import com.elletra.edu.ui.commission.MyCommissionCouponActivity
import com.elletra.edu.ui.dialog.CourseOrderDialog
import com.elletra.edu.ui.dialog.ShareDialog
import com.elletra.edu.ui.login.LoginActivity
import com.elletra.edu.ui.order.submit.SubmitOrderActivity
import com.elletra.edu.ui.organiDetail.OrganiDetailActivity
import com.elletra.edu.utils.HtmlUtils
import com.elletra.edu.utils.SPManager
import kotlinx.android.synthetic.main.activity_inside_detail.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import java.util.ArrayList

/**
 * 校内课程详情
 */
class InsideDetailActivity : BaseActivity<InsideDetailPresenter>(), InsideDetailContract.View ,DetailCouponBinder.CouponListener{

    override fun initView() {
        setToolbarColor()
        showBack()
        setCenterTitle("课程详情")
        // The share handler reads title, desc and imaUrl when it is clicked, not when it is set
        // up. Until loadDetailSueecss has run, all three are still null.
        setRightText(null, R.drawable.icon_share_nor) {
            ShareDialog(
                this@InsideDetailActivity,
                ShareDialog.baseUrl + "/growthInfo?id=" + intent.getStringExtra("id"),
                title,
                desc,
                imaUrl
            ).show()
        }
        // The adapters keep the same Items instances that loadDetailSueecss clears and refills in
        // place before notifying. Replacing these collections would cut the lists off from later
        // loads.
        adapter = MultiTypeAdapter()
        adapter!!.register(DetailCouponBean::class.java,binder)
        adapter!!.items = items
        inside_detail_coupon_recyler?.adapter = adapter

        adapterCourse = MultiTypeAdapter()
        adapterCourse!!.register(HomeItemBean.Course::class.java, EventCourseItemBinder())
        adapterCourse!!.items = itemCourse
        inside_detail_course_recyler?.adapter = adapterCourse
        adapterTeacher = MultiTypeAdapter()
        adapterTeacher!!.register(
            HomeInsideDetailBean.TeacherInfo::class.java,
            EventTeacherItemBinder()
        )
        adapterTeacher!!.items = itemTeacher
        inside_detail_teacher_recycler?.adapter = adapterTeacher
        // A missing or empty extra becomes "0" before loading. getCouponSueecss repeats the same
        // fallback when it reloads.
        var id = intent.getStringExtra("id")
        if (ObjectUtils.isEmpty(id)){
            id="0"
        }
        mPresener?.loadDetail(id)
    }

    var adapter:MultiTypeAdapter?=null
    val items = Items()
    /**
     * The coupon binder gets this activity as its CouponListener, so taps come back to
     * onCouponClick. Its couponCount starts at 0 and is set on each successful load.
     */
    val binder= DetailCouponBinder( 0,this)
    var adapterCourse: MultiTypeAdapter? = null
    val itemCourse = Items()
    var adapterTeacher: MultiTypeAdapter? = null
    val itemTeacher = Items()
    /**
     * -1 marks that no detail has loaded yet. The appointment submit checks this value before
     * calling the presenter.
     */
    private var classId: Int = -1
    private  var className=""
    private  var classAddress=""
    private  var money=""
    private  var phone=""
    private var organizationId = 0
    private var surplus_number = 0
    private var title: String?=null
    private var desc: String?=null
    private var imaUrl: String?=null
    private var couponType=0 // 优惠券类型，2 需家长合伙人身份才能领取
    override fun onCouponClick(coupon: DetailCouponBean) {
        // The tapped coupon's type is kept so that getCouponSueecss can choose between the success
        // dialog (type 2) and a plain toast.
        couponType=coupon.couponType
        val userId = SPManager.getUserId()
        // A user id of 0 counts as not logged in, so the user goes to the login screen and nothing
        // is claimed.
        if (userId == 0) {
            startActivity(Intent(this, LoginActivity::class.java))
        } else {
            if(coupon.couponType==2){
                isParentPartner(coupon.id)
            }else{
                mPresener?.getCoupon(userId.toString(), coupon.id.toString())
            }
        }
    }

    /**
     * Asks the server whether the current user is a parent partner. Only a true answer goes on to
     * claim coupon id with the stored user id.
     */
    private fun isParentPartner(id:Int){
        EDUApi.INSTANCE.isParentPartner("/api/user/isParentPartner", object :
            EDUApi.EDUNetCallback<EDUResponse<Boolean>> {
            override fun onSuccess(bean: EDUResponse<Boolean>?) {
                // A null response or null data counts as false, so the user sees the partner-only
                // toast.
                val isApplied = bean?.data ?: false
                if(isApplied){
                    mPresener?.getCoupon(SPManager.getUserId().toString(), id.toString())
                }else{
                    ToastUtils.showLong("只有家长合伙人才可以领取哦～赶快去“我的-申请家长合伙人”申请吧！")
                }
            }
            override fun onFailed(throwable: EDUNetThrowable) {
                ToastUtils.showLong(throwable.message)
            }
        })
    }

    override fun initPresener() = InsideDetailPresenter(this)

    override fun getLayoutId(): Int {
        return R.layout.activity_inside_detail
    }


    override fun initListener() {
        super.initListener()
        // The order screen gets the cached course fields with orderType 0. Tapped before a load,
        // it sends classId -1 and empty strings.
        detail_apply_but?.setOnClickListener {
            val intent = Intent(this, SubmitOrderActivity::class.java)
            intent.putExtra("classId", classId)
            intent.putExtra("organizationId", organizationId)
            intent.putExtra("orderType", 0)
            intent.putExtra("name",  className)
            intent.putExtra("address", classAddress)
            intent.putExtra("price",  money)
            intent.putExtra("phone", phone)
            startActivity(intent)
        }
        detail_appointment_but?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Any open dialog is dismissed before a new one is made, so mCourseOrderDialog
                // only ever refers to the one on screen, which onAuditionSueecss later closes.
                if (mCourseOrderDialog != null) {
                    mCourseOrderDialog?.validDismiss()
                }
                mCourseOrderDialog = CourseOrderDialog(this@InsideDetailActivity)
                mCourseOrderDialog?.show(object : CourseOrderDialog.AuditionListener {
                    override fun submit(phone: String, name: String) {
                        val userId = SPManager.getUserId()
                        if (userId == 0) {
                            startActivity(
                                Intent(
                                    this@InsideDetailActivity,
                                    LoginActivity::class.java
                                )
                            )
                        } else {
                            // This catches a submit made before the detail has loaded.
                            if (classId == -1) {
                                "课程ID无效请稍后重试".toast(this@InsideDetailActivity)
                                return
                            }
                            mPresener?.appointment(
                                classId.toString(),
                                userId.toString(),
                                name,
                                phone
                            )
                        }
                    }

                })
            }
        })

    }

    override fun loadDetailSueecss(bean: HomeInsideDetailBean?) {
        if (bean != null) {
            // A missing info or id sets classId to 0, not -1, so after any successful load the -1
            // guard in the appointment submit no longer triggers.
            classId = bean.info?.id?:0
            organizationId = bean.info?.organizationId?:0
            surplus_number=bean.info?.surplus_number?:0
            title=bean.info?.className
            desc="1.课程安排："+bean.info?.arrange+"\n2.机构名称："+bean.info?.organizationName
            imaUrl=bean.teacherInfo?.url
            // For status 3 or 4, the buttons show as full only when no places are left. Any other
            // status always disables both buttons. For example, status 3 with surplus 5 stays
            // open, while status 5 is shown as full whatever the surplus.
            if (bean.info?.status == 3||bean.info?.status == 4) {
                if(surplus_number==0)
                    setFullClass(false)
            } else {
                setFullClass(false)
            }
            // For status 3 or 4, the appointment button is disabled only when isClassTryListen is
            // 1. For any other status it is always disabled.
            if (bean.info?.status == 3||bean.info?.status == 4) {
                if(bean.info?.isClassTryListen==1)
                setSubscribeClass()
            } else {
                setSubscribeClass()
            }
            // All three lists are emptied first because getCouponSueecss calls this again through
            // loadDetail. Without the clear, rows would repeat on each reload.
            items.clear()
            itemCourse.clear()
            itemTeacher.clear()
            val beanListCoupon= bean.coupons
            if(beanListCoupon!=null &&  beanListCoupon.isNotEmpty()){
                inside_detail_coupon_recyler?.visibility=View.VISIBLE
                val list = ArrayList<DetailCouponBean>()
                list.addAll(bean.coupons)
                items.addAll(list)
                // The binder is told how many coupons there are. For example, three coupons set
                // couponCount to 3.
                binder.couponCount = items.size
               adapter?.notifyDataSetChanged()
                    // The page indicator is attached again on every load that has coupons. When
                    // there are none, both the list and the indicator are hidden.
                    indicator3.attachToViewPager(inside_detail_coupon_recyler)

            }else{
                inside_detail_coupon_recyler?.visibility=View.GONE
                indicator3?.visibility=View.GONE
            }
            val beanListCourse = bean.courses
            if (beanListCourse != null && beanListCourse.isNotEmpty()) {
                inside_detail_course_recyler?.visibility = View.VISIBLE
                itemCourse.addAll(bean.courses)
                adapterCourse?.notifyDataSetChanged()
            } else {
                inside_detail_course_recyler?.visibility = View.GONE
            }
            val teacher = bean.teacher
            // Teacher entries come first, as TeacherInfo rows for the teacher binder, and
            // teacherInfo is appended last.
            if (teacher != null && teacher.isNotEmpty())
                // A teacher id that is not numeric becomes 0 in the row, for example "abc" gives
                // 0.
                itemTeacher.addAll(teacher.map { HomeInsideDetailBean.TeacherInfo(it.name, it.id.toIntOrNull() ?: 0, it.head) })
            if (bean.teacherInfo != null) {
                itemTeacher.add(bean.teacherInfo)
            }
            adapterTeacher?.notifyDataSetChanged()
            inside_detail_introduce_type?.text = "课程类别：" + bean.recommend?.classType
            inside_detail_introduce_time?.text = "上课次数：" + bean.recommend?.classNumber
            inside_detail_introduce_number?.text =
                "上课人数：" + bean.recommend?.minPeople + "-" + bean.recommend?.maxPeople
            inside_detail_introduce_age?.text = "适合年龄：" + bean.recommend?.minAge + "-" + bean.recommend?.maxAge
            // A null course description is passed as an empty string to the web content renderer.
            HtmlUtils.disposeWebContent(inside_detail_content,bean.info?.classComment ?: "")
            view_inside_detail_title_text?.text = bean.info?.className
            view_inside_detail_name?.text = bean.info?.organizationName
            view_inside_detail_time?.text = bean.info?.arrange
            view_inside_detail_calendar?.text =
                bean.info?.startTime + "-" + bean.info?.endTime
            view_inside_detail_room?.text = bean.info?.classAddress
            view_inside_detail_money?.text = "￥ " + bean.info?.money

            // A course that already has a trial booking gets the greyed "submitted" label on the
            // appointment button, whatever the status branches above did.
            if(bean.info?.isClassTryListen==1){
                setRegistered()
            }
            // Only statuses 3 and 4 set the label. Other statuses leave its text and background as
            // they were.
            when (bean.info?.status) {
                3 -> {
                    view_inside_detail_title_mark?.text = "未开课"
                    view_inside_detail_title_mark?.background = ContextCompat.getDrawable(this,R.drawable.shape_course_detail_state2_bg)
                }
                4 -> {
                    view_inside_detail_title_mark?.text = "已开课"
                    view_inside_detail_title_mark?.background = ContextCompat.getDrawable(this, R.drawable.shape_course_detail_state1_bg)
                }
            }
            // These cached strings are what the apply button sends to SubmitOrderActivity. Missing
            // values become empty strings.
            className = bean.info?.className?:""
            classAddress = bean.info?.classAddress?:""
            money = bean.info?.money?:""
            phone = bean.info?.phone?:""
            // The listener is set again on every load and captures the current bean, so it always
            // opens the latest organization.
            view_inside_detail_name?.setOnClickListener {
                val intent = Intent(this,OrganiDetailActivity::class.java)
                intent.putExtra("name",bean.info?.organizationName?:"")
                    .putExtra("id",bean.info?.organizationId?:0)
                startActivity(intent)
            }
        }

    }

    /**
     * A null error shows the default failure text.
     */
    override fun loadDetailError(error: String?) {
        (if (error == null) "请求失败" else error).toast(this)
    }

    private  var mCourseOrderDialog:CourseOrderDialog?=null
    /**
     * The booking dialog is closed and the appointment button is locked so the same trial cannot
     * be booked twice.
     */
    override fun onAuditionSueecss(bean: CourseAuditionResp?) {
        mCourseOrderDialog?.validDismiss()
        "试听报名成功".toast(this)
        setRegistered()
    }

    override fun onAuditionError(error: String?) {
        if(error!=null)
            error.toast(this)
    }

    /**
     * Changes the text colour and disables the button. setSubscribeClass does the same but changes
     * the background instead.
     */
    private fun  setRegistered(){
        detail_appointment_but?.text="已提交预约"
        detail_appointment_but?.setTextColor(ContextCompat.getColor(this,R.color.home_tab_text_but3))
        detail_appointment_but?.isEnabled=false
    }
    /**
     * Every call here passes false, so no toast is shown. The apply button is relabelled and
     * disabled, and the appointment button is disabled.
     */
    private fun setFullClass(isShowToast:Boolean) {
        if(isShowToast){
            "当前已满班，无法报名".toast()
        }
        detail_apply_but?.background = resources.getDrawable(R.color.color_e1e)
        detail_apply_but?.text = "已满班"
        detail_apply_but?.isEnabled = false
        detail_appointment_but?.background =  resources.getDrawable(R.color.color_e1e)
        detail_appointment_but?.isEnabled = false
    }

    private fun setSubscribeClass() {
        detail_appointment_but?.background =  resources.getDrawable(R.color.color_e1e)
        detail_appointment_but?.text = "已提交预约"
        detail_appointment_but?.isEnabled = false
    }

    /**
     * A null bean does nothing, not even a reload. Otherwise couponType, taken from the last tap,
     * decides the feedback: type 2 opens a dialog whose buttons close it or open the commission
     * coupon list.
     */
    override fun getCouponSueecss(bean: DetailCouponBean?) {
        if (bean != null) {
            if(couponType==2){
                var dialog = BaseDialog(this,
                    R.style.BaseDialog, R.layout.custom_dialog_receive_coupon_succ)
                dialog?.findViewById<View>(R.id.applyParentSucc_close)!!.setOnClickListener {
                    dialog?.dismiss()
                }
                dialog?.findViewById<View>(R.id.receiveCoupon_btn)!!.setOnClickListener {
                    ActivityUtils.startActivity(MyCommissionCouponActivity::class.java)
                }
                dialog?.setCanceledOnTouchOutside(true)
                dialog?.show()
            }else{
                "优惠券已领取".toast(this)
            }

            // After a claim the detail is loaded again so the coupon list and button states match
            // the server.
            var id = intent.getStringExtra("id")
            if (ObjectUtils.isEmpty(id)){
                id="0"
            }
            mPresener?.loadDetail(id)
        }
    }

    override fun getCouponError(error: String?) {
        if(error!=null)
            error.toast(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
