/*
 * Shows the details of one commission coupon, loaded by the coupon id passed in the launching
 * intent. initView sets up the friend list and asks the presenter to load, and the presenter
 * answers through getCouponDetSueecss or getCouponDetError. On success setData fills two copies of
 * the coupon card: the visible one, and a share card under share_root that also carries a QR code.
 * The button text comes from the coupon's status. A tap captures share_root as a bitmap for
 * ShareDialog only when that status is the share one.
 */
package com.elletra.edu.ui.commissionDet

import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.elletra.edu.R
import com.elletra.edu.base.BaseActivity
import com.elletra.edu.extension.toast
import com.elletra.edu.model.CouponDetModel
import com.elletra.edu.model.CouponDetUserModel
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.ui.binder.CouponsUserItemBinder
import com.elletra.edu.ui.dialog.ShareDialog
import com.elletra.edu.utils.QrCodeUtils
import com.elletra.edu.utils.SPManager
import com.elletra.edu.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_commission_coupon_det.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class CommissionCouponDetActivity : BaseActivity<CommissionCouponDetPresenter>(),
    CommissionCouponDetContract.View {

    private val mAdapter = MultiTypeAdapter()
    /**
     * The adapter reads rows from mItems, so rows are added here and the adapter is then told to
     * redraw every row.
     */
    private val mItems = Items()

    override fun getLayoutId(): Int {
        return R.layout.activity_commission_coupon_det
    }

    override fun initView() {
        showBack()
        setCenterTitle("佣金券详情")
        // Load-more is turned off because the detail arrives in one request with no further pages.
        refresh_layout.setEnableLoadMore(false)

        recycler_view?.setEmptyView(R.drawable.icon_order_empty_nor, "还没有好友哦，快去分享好友吧~")

        recycler_view.layoutManager = LinearLayoutManager(this)
        mAdapter.register(CouponDetUserModel::class.java, CouponsUserItemBinder(itemListener))
        mAdapter.items = mItems
        recycler_view?.adapter = mAdapter

        // The "id" extra is the coupon id, and setData puts the same extra into the QR code link.
        mPresener?.getCouponDet(intent.getStringExtra("id"))
    }

    override fun initListener() {
        coupon_btn.setOnClickListener {
            // This compares against the status text set in setData, the same value setBg uses to
            // pick the active colours, so a tap does nothing for any other status.
            if (coupon_btn.text.toString() == "立即分享") {
                // The share card is captured as an image, so it shows the coupon only after
                // setData has filled it.
                val shareBitmap = ViewUtils.shotScrollView(share_root)
                ShareDialog(this, shareBitmap, "保存图片").show()
            }
        }
    }

    override fun initPresener(): CommissionCouponDetPresenter {
        return CommissionCouponDetPresenter(this)
    }

    private val itemListener = object : CouponsUserItemBinder.CouponsUserItemListener {
        override fun onItemClick(item: CouponDetUserModel) {

        }
    }

    /**
     * Fills the visible card, then the share card, then appends friend records; both cards are
     * filled even when couponsRecords is null.
     */
    private fun setData(data: CouponDetModel) {
        couponDet_money.text = data.rebateMoney
        couponDet_time.text = "${data.couponEffectiveStStr}-${data.couponEffectiveEdStr}"
        coupon_price.text = data.couponLessAmount.toString()
        coupon_minPrice.text = "满${data.couponFullAmount}可用"
        coupon_number.text = "仅剩${data.couponNum}张"
        coupon_name.text = data.couponName
        coupon_limitOrgan.text = "限用机构：${data.organizationName}"
        coupon_btn.text = data.statusName
        setRule(data, coupon_limit)
        setBg(data)

        share_moeny.text = data.couponLessAmount.toString()
        share_moenyMin.text = "满${data.couponFullAmount}可用"
        share_limitOrgan.text = "机构名称：${data.organizationName}"
        share_time.text = "有效期：${data.couponEffectiveStStr}-${data.couponEffectiveEdStr}"
        // The 280 by 280 black-on-white QR code links to shareUrl with the coupon id and the
        // current user id as query parameters, e.g. shareUrl?id=12&userId=34.
        share_qrcode.setImageBitmap(
            QrCodeUtils.createQRCodeBitmap(
                "${data.shareUrl}?id=${intent.getStringExtra("id")}&userId=${SPManager.getUserId()}", 280, 280, "UTF-8", "H", "1", Color.BLACK, Color.WHITE
            )
        )
        setRule(data, share_limit)

        // With no records the list is left as it was.
        if (data.couponsRecords == null) return

        val list = ArrayList<CouponDetUserModel>()
        data.couponsRecords.forEach {
            list.add(it)
        }
        // Records are added after whatever mItems already holds, because nothing clears it first.
        mItems.addAll(list)
        mAdapter.notifyDataSetChanged()

    }

    // Builds the usage rule text from the usable course and activity names
    private fun setRule(item: CouponDetModel, view: TextView) {
        var stringBuffer = StringBuffer()
        var coupon1 = ""
        var coupon2 = ""
        // Names are joined with 、, and an entry equal to 全部 is replaced by the all-courses phrase;
        // for example, [A, B] builds A、B、, the end separator is cut to give A、B, and the suffix
        // then makes A、B可用.
        if (item.useClassNames != null && item.useClassNames.isNotEmpty()) {
            item.useClassNames.forEach {
                if (it == "全部") {
                    stringBuffer.append("所有课程可用")
                } else {
                    stringBuffer.append(it)
                    stringBuffer.append("、")
                }
            }
            // Only a separator at the very end is removed; separators between names stay.
            if (stringBuffer.lastIndexOf("、") == stringBuffer.length - 1) {
                stringBuffer = StringBuffer(stringBuffer.substring(0, stringBuffer.length - 1))
            }
            coupon1 = stringBuffer.toString()
            // The suffix is skipped when the all-courses phrase is present, because that phrase
            // already ends in 可用, so [全部] yields just 所有课程可用.
            if (!coupon1.contains("所有课程可用")) {
                coupon1 = stringBuffer.substring(0, stringBuffer.length - 1)
                stringBuffer.append("可用")
            }
        }

        if (item.useActivityNames != null && item.useActivityNames.isNotEmpty()) {
            // A + joins the course part to the activity part; for example, courses [A] and
            // activities [全部] give A可用+所有活动可用.
            if (stringBuffer.isNotEmpty()) {
                stringBuffer.append("+")
            }
            item.useActivityNames.forEach {
                if (it == "全部") {
                    stringBuffer.append("所有活动可用")
                } else {
                    stringBuffer.append(it)
                    stringBuffer.append("、")
                }
            }
            if (stringBuffer.lastIndexOf("、") == stringBuffer.length - 1) {
                stringBuffer = StringBuffer(stringBuffer.substring(0, stringBuffer.length - 1))
            }
            coupon2 = stringBuffer.toString()
            // This test checks the whole buffer, course part included, but only for the
            // all-activities phrase, so courses [全部] with activities [X] give 所有课程可用+X可用.
            if (!coupon2.contains("所有活动可用")) {
                coupon2 = stringBuffer.substring(0, stringBuffer.length - 1)
                stringBuffer.append("可用")
            }
        }
        // When both name lists are null or empty, the view gets empty text.
        view.text = stringBuffer
    }

    private fun setBg(item: CouponDetModel) {
        // The status text 立即分享 selects the coloured background and button, and every other status
        // gets the grey pair.
        if (item.statusName == "立即分享") {
            commissionCoupon_bgImg.setImageResource(R.mipmap.bg_coupon_start)
            coupon_btn.setBackgroundResource(R.drawable.bg_commission_coupon_btn)
        } else {
            commissionCoupon_bgImg.setImageResource(R.mipmap.bg_coupon_start_grey)
            coupon_btn.setBackgroundResource(R.drawable.bg_commission_coupon_btn_grey)
        }
    }

    override fun getCouponDetSueecss(bean: EDUResponse<CouponDetModel>?) {
        // Both loading indicators stop before the result is checked, so they end even when the
        // response is not used.
        refresh_layout?.finishLoadMore()
        refresh_layout?.finishRefresh()
        // Only code 1 with non-null data reaches setData; any other response leaves the screen
        // unchanged.
        if (bean?.code == 1) {
            bean.data?.let { setData(it) }
        }
    }

    override fun getCouponDetError(error: String?) {
        refresh_layout?.finishLoadMore()
        refresh_layout?.finishRefresh()
        // A null message stops the indicators without showing a toast.
        error?.toast()
    }
}
