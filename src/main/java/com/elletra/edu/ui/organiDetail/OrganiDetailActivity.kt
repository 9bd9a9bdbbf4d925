/*
 * Shows one organization's detail page. The id and name come from the launching intent, the
 * presenter loads the detail, and loadDetailSueecss fills in the title, address, phone, coupon
 * strip, image banner and a three-page pager of brief, course and event fragments. The share
 * button reads title, desc and imaUrl, which stay null until that response arrives. Tapping a
 * coupon goes through onCouponClick: it sends logged-out users to login and checks parent-partner
 * status first for couponType 2 before the presenter claims the coupon. getCouponSueecss then
 * confirms the claim and reloads the detail.
 */
package com.elletra.edu.ui.organiDetail

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.bingoogolapple.bgabanner.BGABanner
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.previewlibrary.GPreviewActivity
import com.previewlibrary.GPreviewBuilder
import com.previewlibrary.enitity.ThumbViewInfo
import com.elletra.edu.R
import com.elletra.edu.base.BaseActivity
import com.elletra.edu.base.SimpleFragment
import com.elletra.edu.dialog.BaseDialog
import com.elletra.edu.extension.toast
import com.elletra.edu.model.bean.DetailCouponBean
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.HomeOrganiDetailBean
import com.elletra.edu.model.remote.EDUApi
import com.elletra.edu.model.remote.EDUNetThrowable
import com.elletra.edu.ui.binder.DetailCouponBinder
import com.elletra.edu.ui.dialog.ShareDialog
import com.elletra.edu.ui.login.LoginActivity
import com.elletra.edu.ui.commission.MyCommissionCouponActivity
import com.elletra.edu.ui.organiDetail.brief.OrganiBriefFragment
import com.elletra.edu.ui.organiDetail.course.OrganiCourseFragment
import com.elletra.edu.ui.organiDetail.event.OrganiEventFragment
import com.elletra.edu.utils.GlideUtil
import com.elletra.edu.utils.SPManager
import kotlinx.android.synthetic.main.activity_organi_detail.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class OrganiDetailActivity  : BaseActivity<OrganiDetailPresenter>() , OrganiDetailContract.View,
    DetailCouponBinder.CouponListener {

    var adapter:MultiTypeAdapter ? = null
    /**
     * The adapter reads this same list object, so loadDetailSueecss refreshes the strip by
     * clearing and refilling it in place.
     */
    var couponItems = Items()
    /**
     * The activity passes itself as the CouponListener, so coupon taps arrive in onCouponClick;
     * couponCount is reassigned on each detail load.
     */
    val binder = DetailCouponBinder(0,this)
    /**
     * These stay null until the first successful load; initViewPager uses the brief fragment's
     * null check to build the pager only once.
     */
    var mOrganiBriefFragment: OrganiBriefFragment? = null
    var mOrganiCourseFragment: OrganiCourseFragment? = null
    var mOrganiEventFragment: OrganiEventFragment? = null
    private var title: String? = null
    private var desc: String? = null
    private var imaUrl: String? = null
    /**
     * Remembers the type of the last tapped coupon, because getCouponSueecss uses it to choose
     * between the dialog and a toast.
     */
    private var couponType = 0
    override fun initPresener(): OrganiDetailPresenter  = OrganiDetailPresenter(this)

    override fun getLayoutId(): Int = R.layout.activity_organi_detail


    /**
     * Tab index doubles as pager position, so this order must match the order fragments are added
     * in initViewPager.
     */
    val tabs = arrayOf("机构简介", "机构课程", "机构活动")
    val fragmentList = ArrayList<SimpleFragment>()
    /**
     * -1 means the intent carried no id; that sentinel is also the default passed to getIntExtra
     * below.
     */
    var detailId = -1
    override fun initView() {
        setToolbarColor()
        showBack()
        val name=  intent.getStringExtra("name")
        detailId = intent.getIntExtra("id",-1)
        if(detailId != -1){
            if(!TextUtils.isEmpty(name)){
                setCenterTitle(name)
            }
            // The share link is built from detailId; if tapped before the detail loads, the dialog
            // gets null title, description and image.
            setRightText("",R.drawable.icon_share_nor,object : View.OnClickListener{
                override fun onClick(view: View?) {
                    ShareDialog(this@OrganiDetailActivity, ShareDialog.baseUrl + "/schoolDetail?id=" + detailId,
                        title,desc,imaUrl).show()

                }

            })
            mPresener?.run {
                loadDetail(SPManager.getUserId().toString(),detailId.toString())
            }
        }
        else{
            "数据异常".toast(this)
            onBackPressed()
        }

        adapter = MultiTypeAdapter()
        adapter?.run {
            register(DetailCouponBean::class.java,binder)
        }
        // The binder must be registered before the list is attached so DetailCouponBean items
        // resolve to it.
        adapter?.setItems(couponItems)
        organi_detail_coupon_recyler?.run {
            adapter = this@OrganiDetailActivity.adapter
        }

        // The first tab is added as selected because of the index == 0 flag; the others are added
        // unselected.
        for ((index,tab) in tabs.withIndex()){
            organi_detail_tab?.run {
                addTab(organi_detail_tab.newTab().setText(tab),index == 0)
            }
        }
    }

    /**
     * Copies the response into screen state, shows or hides the coupon strip and its indicator,
     * then builds the pager and banner.
     */
    override fun loadDetailSueecss(bean: HomeOrganiDetailBean?) {
        bean?.run {
            title = info?.organization_name
            setCenterTitle(title)
            desc =  info?.address
            // Only the first image is kept, for use as the share thumbnail.
            if(imageUrls != null && !imageUrls!!.isEmpty()){
                imaUrl = imageUrls?.get(0)?.image
            }
            // Cleared before refilling so the reload after a claim replaces the coupons instead of
            // appending duplicates.
            couponItems.clear()
            if(coupons != null && !coupons.isEmpty()){
                organi_detail_coupon_recyler?.run {
                    visibility = View.VISIBLE
                }
                var couponBeans = ArrayList<DetailCouponBean>()
                couponBeans.addAll(coupons)
                couponItems.addAll(couponBeans)
                binder.couponCount = couponBeans.size
                adapter?.notifyDataSetChanged()
                // Runs on every load that has coupons, including the reload that follows a
                // successful claim.
                indicator3.attachToViewPager(organi_detail_coupon_recyler)
            }
            else{
                organi_detail_coupon_recyler?.run {
                    visibility = View.GONE
                }
                // The indicator is hidden together with the strip, so an empty coupon list leaves
                // neither visible.
                indicator3?.run {
                    visibility = View.GONE
                }
            }
            // Only the first call builds the fragments; later reloads leave the pager and its page
            // data unchanged.
            initViewPager(this)
            organi_detail_site?.run {
                text = info?.address
            }
            organi_detail_phone?.run {
                text = info?.phone
            }

            // Images with a null URL become empty strings, so the banner and preview lists stay
            // the same length as imageUrls.
            initBanner(imageUrls?.map { it.image?:""})
        }
    }

    override fun loadDetailError(error: String?) {
        (error?:"请求失败").toast(this)
    }

    /**
     * Runs after the presenter claims a coupon and reacts according to the couponType stored by
     * onCouponClick.
     */
    override fun getCouponSueecss(bean: DetailCouponBean?) {
        bean?.run {
            // Type 2 coupons get a dialog whose button opens MyCommissionCouponActivity; every
            // other type gets a short toast.
            if(this@OrganiDetailActivity.couponType == 2){
                val dialog = BaseDialog(this@OrganiDetailActivity, R.style.BaseDialog, R.layout.custom_dialog_receive_coupon_succ)
                dialog.findViewById<View>(R.id.applyParentSucc_close)!!.setOnClickListener(View.OnClickListener {
                    dialog.dismiss()
                })
                dialog.findViewById<View>(R.id.receiveCoupon_btn)!!.setOnClickListener(View.OnClickListener {
                    ActivityUtils.startActivity(MyCommissionCouponActivity::class.java)
                })
                dialog.setCanceledOnTouchOutside(true)
                dialog.show()
            }
            else{
                "优惠券已领取".toast(this@OrganiDetailActivity)
            }

            // Reloads the whole detail so the coupon strip reflects the claim.
            mPresener?.run {
                loadDetail(SPManager.getUserId().toString(),detailId.toString())
            }
        }

    }

    /**
     * A null error message shows nothing.
     */
    override fun getCouponError(error: String?) {
        error?.run {
            error?.toast(this@OrganiDetailActivity)
        }
    }

    /**
     * Stores the coupon type first, because both claim paths end in getCouponSueecss, which reads
     * it.
     */
    override fun onCouponClick(coupon: DetailCouponBean) {
        this.couponType = coupon.couponType
        val userId = SPManager.getUserId()
        // A stored user id of 0 is treated as logged out.
        if(userId == 0){
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
        }else{
            if(coupon.couponType ==2){
                isParentPartner(coupon.id)

            }else{
                mPresener?.getCoupon(userId.toString(),coupon.id.toString())
            }

        }
    }
    /**
     * Asks the server whether the user is a parent partner and claims the coupon only on a true
     * answer; a null response or null data counts as false.
     */
    private fun isParentPartner(couponId:Int) {
        EDUApi.INSTANCE.isParentPartner("/api/user/isParentPartner", object : EDUApi.EDUNetCallback<EDUResponse<Boolean>> {
            override fun onSuccess(bean: EDUResponse<Boolean>?) {
                val isParentPartner = bean?.data?:false
                if (isParentPartner) {
                    mPresener?.getCoupon(SPManager.getUserId().toString(),couponId.toString())
                } else {
                    ToastUtils.showLong("只有家长合伙人才可以领取哦～赶快去“我的-申请家长合伙人”申请吧！")
                }
            }

            override fun onFailed(throwable: EDUNetThrowable) {
                ToastUtils.showLong(throwable.message)
            }
        })
    }

    /**
     * Wires the tabs and the pager to each other; the comment inside onTabSelected explains the
     * two directions.
     */
    override fun initListener() {
        super.initListener()
        organi_detail_tab?.run {
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                // Tabs and pager are kept in step both ways. This one moves the pager when a tab
                // is tapped, and onPageSelected selects the tab after a swipe.
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    organi_detail_pager?.run {
                        setCurrentItem(tab?.position?:0, true)
                    }
                }

            })
        }

        organi_detail_pager?.run {

            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    organi_detail_tab?.run {
                        getTabAt(position)?.select()
                    }
                }
            })
        }
    }

    /**
     * Returns early on a null or empty list, leaving the banner untouched.
     */
    private fun initBanner(images:List<String>?) {
        if(images == null || images.isEmpty())
            return
        organi_detail_banner?.run {
            // Only String models on ImageView items are loaded, which matches the URL list passed
            // to setData below.
            setAdapter(object : BGABanner.Adapter<View, Any> {
                override fun fillBannerItem(banner: BGABanner?, itemView: View?, model: Any?, position: Int) {
                    if (model is String) {
                        if (itemView is ImageView) {
                            GlideUtil.loadCover(model, itemView)
                        }
                    }
                }

            })
        }
        // Built in the same order as images, so a banner position also indexes the matching
        // preview entry.
        val mThumbViewInfoList = ArrayList<ThumbViewInfo>()
        for (info in images) {
            val itemInfo = ThumbViewInfo(info)
            mThumbViewInfoList.add(itemInfo)
        }
        organi_detail_banner?.run {
            // Each page's caption is its position out of the total; with three images they read
            // 1/3, 2/3 and 3/3.
            setData(images,images.mapIndexed { index, _ -> "${index+1}/${images.size}" })
        }
        organi_detail_banner?.run {
            // A tap opens the full-screen preview on the tapped image, with a numeric indicator.
            setDelegate { banner, itemView, model, position ->
                GPreviewBuilder.from(this@OrganiDetailActivity)
                    .to(GPreviewActivity::class.java)
                    .setData(mThumbViewInfoList)
                    .setCurrentIndex(position)
                    .setSingleFling(true)
                    .setType(GPreviewBuilder.IndicatorType.Number)
                    .start() //启动
            }
        }
    }
    /**
     * Creates the three pages and hands each one its slice of the detail response.
     */
    private fun initViewPager(bean:HomeOrganiDetailBean?) {
        if (mOrganiBriefFragment == null) {
            mOrganiBriefFragment = OrganiBriefFragment()
            mOrganiCourseFragment = OrganiCourseFragment()
            mOrganiEventFragment = OrganiEventFragment()
            // The course and event pages get the organization id; the brief page only gets its
            // text.
            mOrganiCourseFragment!!.organiId = detailId
            mOrganiEventFragment!!.organiId = detailId
            fragmentList.clear()
            // Pages restored after a recreation would stand in for these and never get their data.
            supportFragmentManager.run { beginTransaction().apply { fragments.forEach { remove(it) } }.commitNow() }
            fragmentList.add(mOrganiBriefFragment!!)
            fragmentList.add(mOrganiCourseFragment!!)
            fragmentList.add(mOrganiEventFragment!!)

            organi_detail_pager?.run {
                adapter = OrganiSubPagerAdapter(fragmentList, supportFragmentManager)
            }
            organi_detail_pager?.run {
                // With three pages this keeps all of them attached, so none is destroyed and loses
                // its data while swiping.
                offscreenPageLimit = fragmentList.size
            }
            if (mOrganiBriefFragment != null) {
                // A missing description is passed as an empty string rather than null.
                mOrganiBriefFragment!!.setData(bean?.info?.desc?:"")
            }
            if (mOrganiCourseFragment != null) {
                mOrganiCourseFragment!!.setData(bean?.courses)
            }
            if (mOrganiEventFragment != null) {
                mOrganiEventFragment!!.setData(bean?.organiEvents)
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Serves pages from the supplied list by position. getPageTitle returns the fragment's
     * toString(); the visible tab labels come from the tabs array added in initView.
     */
    inner class OrganiSubPagerAdapter constructor(
        private val fragments: List<SimpleFragment>,
        fm: FragmentManager
    ) :
        FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): SimpleFragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return fragments[position].toString()
        }
    }

}
