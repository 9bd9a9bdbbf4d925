/*
 * Drives the order, payment, refund and coupon screens under Robolectric through one Device per
 * test, checking labels, toasts, the foreground activity and the backend requests found with
 * device.log. Each test logs in, opens a screen by intent or by tapping through, acts on views by
 * id and asserts. tearDown resets PayHelper.testPaid and closes the device, so nothing carries
 * over to the next test. rows and texts force a list to lay out every row before it is read.
 * reboundText swaps an altered copy of the first coupon into the list's adapter to check that a
 * reused row resets a label, then restores the original items.
 */
package com.elletra.edu.jobs

import android.content.Intent
import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elletra.edu.Device
import com.elletra.edu.model.bean.resp.CouponsListDataResp
import com.elletra.edu.ui.eventDetail.EventDetailActivity
import com.elletra.edu.ui.insideDetail.InsideDetailActivity
import com.elletra.edu.ui.main.MainActivity
import com.elletra.edu.ui.main.mine.coupons.CouponsActivity
import com.elletra.edu.ui.order.details.OrderDetailsActivity
import com.elletra.edu.ui.order.list.OrderActivity
import com.elletra.edu.ui.order.pay.PayPlatformActivity
import com.elletra.edu.ui.order.pay.PayResultActivity
import com.elletra.edu.ui.order.refund.ApplyRefundActivity
import com.elletra.edu.ui.organiDetail.OrganiDetailActivity
import com.pep.paysdk.PayHelper
import me.drakeet.multitype.MultiTypeAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OrderTest {
    private val device = Device()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // The flag is set on PayHelper, not on the device, so it would outlive the test that turns
        // it on; alipayAndWeChatAnswerUnpaidAndLeadBack expects payments to come back unpaid.
        PayHelper.testPaid = false
        device.close()
    }

    /** The views of one id in the rows of the list on screen, all rows laid out. */
    private fun rows(id: String): List<View> {
        // A RecyclerView lays out only the rows that fit its height, so each list is given 10000
        // px; otherwise rows past the screen would have no views to find.
        device.views("recycler_view").forEach {
            it.measure(MeasureSpec.makeMeasureSpec(it.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(10000, MeasureSpec.EXACTLY))
            // Measuring alone does not place the rows; laying the list out over the same 10000 px
            // is what binds and attaches them.
            it.layout(it.left, it.top, it.right, it.top + 10000)
        }
        return device.views(id)
    }

    /**
     * Reads the rows in the order views(id) returns them; a view with this id that is not a
     * TextView makes the cast throw.
     */
    private fun texts(id: String) = rows(id).map { (it as TextView).text.toString() }

    private fun tab(n: Int) = device.tap("tab_layout", n)

    private fun course(id: String) =
        device.start(Intent(app, InsideDetailActivity::class.java).putExtra("id", id)).tap("detail_apply_but")

    private fun payScreen(id: Int, orderId: String) = device.start(
        Intent(app, PayPlatformActivity::class.java).putExtra("id", id).putExtra("orderId", orderId).putExtra("orderType", 0)
    )

    private fun login() = device.login().waitIdle(1)

    /** The label [id] of the list's first row once the list shows [other] of its first coupon instead, its rows reused; then shown as before. */
    private fun reboundText(id: String, other: (CouponsListDataResp) -> CouponsListDataResp): String {
        // Works only where the first item is a CouponsListDataResp (the form's voucher picker, the
        // coupons screen); any other first item makes the cast fail.
        val adapter = (device.view("recycler_view") as RecyclerView).adapter as MultiTypeAdapter
        val items = adapter.items
        // Replaces the items, tells the adapter everything changed and lays the rows out again
        // through rows(id), so the new binding is in place before any text is read.
        fun show(list: List<*>) = adapter.run { this.items = list; notifyDataSetChanged() }.also { rows(id) }
        // A one-item list with an altered copy of the first coupon; the row view that showed the
        // original is bound again, so a label left over from the first binding would show here.
        show(listOf(other(items[0] as CouponsListDataResp)))
        val shown = texts(id)[0]
        show(items)
        return shown
    }

    @Test
    fun courseOrderPicksCouponAndSubmits() {
        // Course 1 costs 1200 (the no-coupon total in alipayAndWeChatAnswerUnpaidAndLeadBack); the
        // 50-off coupon must bring it to 1150.0 on the form, on the payment screen and in the
        // saved order.
        login()
        course("1")
        assertEquals("少儿创意美术（基础班）", device.text("course_name"))
        assertEquals("请使用优惠券", device.text("coupons"))
        device.tap("order_view")
        assertEquals(listOf("美术课满500减50"), texts("vouchers"))
        // Made a full-deduction coupon (couponAmountType 1), the reused row must show no use
        // condition instead of keeping the original's threshold text.
        assertEquals("", reboundText("use_conditions") { it.copy(couponAmountType = 1) })
        device.tap("recycler_view")
        assertEquals("-50.0", device.text("coupons"))
        assertEquals("1150.0", device.text("combined"))
        device.type("edit_child_name", "小明").tap("submit")
        assertEquals(PayPlatformActivity::class.java, device.foreground?.javaClass)
        assertEquals("¥ 1150.0", device.text("price"))
        assertTrue(device.text("countdown").startsWith("00:1"))
        val saved = device.log("classOrder/save").single()
        // The saved order must carry coupon 1 with 50.0 off and a sum of 1150.00, without "app
        // sent" in its log line; the line itself is the failure message.
        assertTrue(saved, "couponId=1 couponMoney=50.0" in saved && "sum 1150.00" in saved && "app sent" !in saved)
    }

    @Test
    fun eventOrderChecksFieldsAndFullCreditSettlesFree() {
        login()
        device.start(Intent(app, EventDetailActivity::class.java).putExtra("id", "1"))
        device.tap("item_home_coupon_button")
        assertEquals("优惠券已领取", device.toast())
        device.tap("detail_apply_but")
        assertEquals("活动地址：静安雕塑公园南门集合", device.text("class_address"))
        // The claimed coupon covers the whole price, so the total drops to 0.0.
        device.tap("order_view").tap("recycler_view")
        assertEquals("0.0", device.text("combined"))
        // Checks run in this order: empty phone, a 10-digit phone, then a missing child name; each
        // must stop the submit, as the empty save log below confirms.
        device.type("edit_phone_text", "").tap("submit")
        assertEquals("联系方式不能为空", device.toast())
        device.type("edit_phone_text", "1380000000").tap("submit")
        assertEquals("联系方式不合法", device.toast())
        device.type("edit_phone_text", "13800000000").tap("submit")
        assertEquals("孩子姓名不能为空", device.toast())
        assertTrue(device.log("classOrder/save").isEmpty())
        device.type("edit_child_name", "小明").tap("submit")
        assertEquals("¥ 0.0", device.text("price"))
        assertTrue(device.views("recycler_view").isEmpty())
        // Paying nothing goes straight to the success result, and the backend logs the status
        // update as settled free.
        device.tap("sumbit")
        assertEquals(PayResultActivity::class.java, device.foreground?.javaClass)
        assertEquals("支付成功", device.text("status_text"))
        assertTrue(device.log("updateClassOrderStatus").single().contains("settled free"))
    }

    @Test
    fun alipayAndWeChatAnswerUnpaidAndLeadBack() {
        login()
        course("1")
        // Picks the coupon, reopens the picker and chooses do_not_use_view, so a chosen coupon
        // must be undoable: the total returns to 1200.00 and the save carries couponMoney 0.0.
        device.tap("order_view").tap("recycler_view").tap("order_view").tap("do_not_use_view")
        assertEquals("不使用优惠券", device.text("coupons"))
        assertEquals("1200.00", device.text("combined"))
        device.type("edit_child_name", "小明").tap("submit")
        assertTrue(device.log("classOrder/save").single().contains("couponMoney=0.0"))
        assertEquals("¥ 1200.0", device.text("price"))
        device.tap("sumbit")
        assertEquals("支付失败", device.text("status_text"))
        assertEquals("返回详情重新支付", device.text("submit"))
        // Pays again with the row at index 1; with the first attempt that makes exactly one alipay
        // and one wxpay request, and neither unpaid answer may update the order status.
        device.back().tap("recycler_view", 1).tap("sumbit")
        assertEquals("支付失败", device.text("status_text"))
        assertEquals(1, device.log("alipay/pay").size)
        assertEquals(1, device.log("wxpay/pay").size)
        assertTrue(device.log("updateClassOrderStatus").isEmpty())
        device.tap("submit")
        assertEquals(InsideDetailActivity::class.java, device.foreground?.javaClass)
    }

    @Test
    fun purchaseCheckHoldsAndPaidLeadsToOrders() {
        login()
        // Order 1 passes the unpaid-order check and the alipay request, both code 0, yet without
        // testPaid no status update is sent and the payment screen stays up.
        payScreen(1, "202400000001").tap("sumbit")
        assertTrue(device.log("getUnpaidClassOrderById").single().contains("code 0"))
        assertTrue(device.log("alipay/pay").single().contains("code 0"))
        assertTrue(device.log("updateClassOrderStatus").isEmpty())
        assertEquals(PayPlatformActivity::class.java, device.foreground?.javaClass)
        PayHelper.testPaid = true
        payScreen(4, "202400000004").tap("sumbit")
        assertEquals("支付成功", device.text("status_text"))
        device.tap("submit")
        assertEquals(OrderActivity::class.java, device.foreground?.javaClass)
        assertEquals("我的订单", device.text("center_title"))
        assertEquals(MainActivity::class.java, device.back().foreground?.javaClass)
    }

    @Test
    fun ordersByTypeByClassAndDetail() {
        login().start(OrderActivity::class.java).recreate()
        // Four orders in the first tab; tab 2 keeps the one event order and tab 1 the three course
        // orders.
        assertEquals(4, texts("course_name").size)
        tab(2)
        assertEquals(listOf("少儿编程嘉年华"), texts("course_name"))
        assertEquals(listOf("活动结束"), texts("pay_status"))
        tab(1)
        assertEquals(listOf("街舞 Hiphop 少儿班", "少儿创意美术（基础班）", "儿童中国舞（启蒙班）"), texts("course_name"))
        // A pull refresh on tab 1 repeats the classId=0 orderType=0 request, so it is logged
        // twice, and the list must still hold three rows, not six.
        device.pull("refresh_layout")
        assertEquals(2, device.log("classOrder/list classId=0 orderType=0").size)
        assertEquals(3, texts("course_name").size)
        device.tap("recycler_view", 2)
        assertEquals(OrderDetailsActivity::class.java, device.foreground?.javaClass)
        assertEquals("583920", device.text("verification_code"))
        assertEquals("下单编号：202400000001", device.text("order_number"))
        // Opened with classId 3, the screen is titled 订单管理 and lists only that course's two
        // orders, neither with a refund button.
        device.start(Intent(app, OrderActivity::class.java).putExtra("classId", 3))
        assertEquals("订单管理", device.text("center_title"))
        assertEquals(listOf("合计：¥ 950.00", "合计：¥ 980.00"), texts("total_price"))
        assertTrue(rows("apply_refund").isEmpty())
        device.tap("recycler_view", 0)
        assertTrue(device.views("verification_code").isEmpty())
    }

    @Test
    fun refundNeedsReasonAndRefusedShowsTips() {
        login().start(OrderActivity::class.java)
        assertEquals(2, rows("apply_refund").size)
        // The buttons are clicked on the row views directly; settle then lets the dialog or
        // activity that follows come up.
        rows("apply_refund")[0].performClick()
        device.settle()
        // The first order is already verified, so only a tips dialog appears and no refund screen.
        assertEquals("由于您的订单已核销，无法退款，请联系机构。", device.text("dialogTips_content"))
        device.tap("dialogTips_btn")
        rows("apply_refund")[1].performClick()
        device.settle()
        assertEquals(ApplyRefundActivity::class.java, device.foreground?.javaClass)
        assertEquals("儿童中国舞（启蒙班）", device.text("course_name"))
        device.tap("submit")
        assertEquals("退款原因不能为空", device.toast())
        device.type("reason_text", "时间冲突").tap("submit")
        assertEquals("退款申请成功", device.toast())
        assertEquals(OrderActivity::class.java, device.foreground?.javaClass)
        // Back on the list the refunded order reads 退款中 and has lost its button, leaving one.
        assertEquals(listOf("未支付", "已支付", "退款中", "活动结束"), texts("pay_status"))
        assertEquals(1, rows("apply_refund").size)
    }

    @Test
    fun couponsByStatusAndUsableOpensOrganisation() {
        login().start(CouponsActivity::class.java).recreate()
        assertEquals(listOf("美术课满500减50", "街舞课满200减20", "编程课满100减10"), texts("coupon_name"))
        // With organizationName emptied, the reused row must show no organisation limit instead of
        // the original's.
        assertEquals("", reboundText("coupon_limitOrgan") { it.copy(organizationName = "") })
        tab(3)
        assertEquals(listOf("编程课满100减10"), texts("coupon_name"))
        tab(2)
        assertEquals(listOf("街舞课满200减20"), texts("coupon_name"))
        device.tap("recycler_view", 0)
        assertEquals(CouponsActivity::class.java, device.foreground?.javaClass)
        tab(1)
        assertEquals(listOf("美术课满500减50"), texts("coupon_name"))
        device.tap("recycler_view", 0)
        assertEquals(OrganiDetailActivity::class.java, device.foreground?.javaClass)
        assertTrue(device.screen(), device.screen().contains("七彩艺术学堂"))
    }

    @Test
    fun failedRefreshEmptiesCouponAndOrderLists() {
        login().start(CouponsActivity::class.java)
        // While the backend is down a pull refresh must empty the list rather than keep the rows
        // it had.
        device.backend.down = true
        device.pull("refresh_layout").waitIdle(2)
        assertEquals(device.screen(), listOf<String>(), device.texts("coupon_name"))
        // Back up before the order list opens, so its first load fills the list and the failed
        // refresh has rows to clear.
        device.backend.down = false
        device.start(OrderActivity::class.java)
        device.backend.down = true
        device.pull("refresh_layout").waitIdle(2)
        assertEquals(device.screen(), listOf<String>(), device.texts("course_name"))
    }
}
