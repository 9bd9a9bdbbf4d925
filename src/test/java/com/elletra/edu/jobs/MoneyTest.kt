/*
 * Checks the seed balance and withdrawal screens and the parent partner pages: the partner coupon
 * list, the agreement, and the user's commission coupons with their share QR code. Each test logs
 * in through loginToMain, opens a screen and compares what it shows with the backend's data, using
 * device.log to see which requests a tap sent and what came back. Withdrawal input is clamped to
 * the balance and checked before any save request. The QR test decodes the shown bitmap with ZXing
 * and compares it with a link built from the backend's base URL.
 */
package com.elletra.edu.jobs

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.provider.MediaStore
import android.widget.ImageView
import com.elletra.edu.Device
import com.elletra.edu.R
import com.elletra.edu.ui.balance.BalanceActivity
import com.elletra.edu.ui.balance.WithdrawalApplicationActivity
import com.elletra.edu.ui.commission.MyCommissionCouponActivity
import com.elletra.edu.ui.commissionDet.CommissionCouponDetActivity
import com.elletra.edu.ui.parent.ParentActivity
import com.elletra.edu.ui.parent.ParentAgreementActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MoneyTest {
    private val device = Device()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = device.close()

    @Test
    fun balanceShowsIncomeAndWithdrawals() {
        device.loginToMain("13800000000").start(BalanceActivity::class.java)
        assertEquals("268.50", device.text("seeds_balance"))
        // Income rows pair a course name with an amount, in the order the backend returns them.
        assertEquals(listOf("街舞 Hiphop 少儿班", "儿童中国舞（启蒙班）"), device.texts("content"))
        assertEquals(listOf("20.00", "348.50"), device.texts("price"))
        device.tap("tab_layout", 1)
        assertEquals(listOf("提现种子数(成功)"), device.texts("content"))
        assertEquals(listOf("100.00"), device.texts("price"))
        // After recreation the withdrawal tab must be chosen again, and its list reloads the same
        // record.
        device.recreate().tap("tab_layout", 1)
        assertEquals(listOf("100.00"), device.texts("price"))
    }

    @Test
    fun withdrawChecksFieldsClampsAndReloadsBalance() {
        device.loginToMain("13800000000").start(BalanceActivity::class.java).tap("btn_withdrawal")
        device.assertOn(WithdrawalApplicationActivity::class.java)
        // The tip shows the balance both as seeds and as yuan.
        assertEquals("可提现种子268.50个 (268.50元)", device.text("number_tips"))
        // Empty fields are refused one at a time in form order: person, account, then amount.
        device.tap("btn_ok")
        assertEquals("提现人不能为空", device.toast())
        device.type("input_withdrawal_people", "王丽").tap("btn_ok")
        assertEquals("提现账户不能为空", device.toast())
        device.type("input_cash_account", "6222000000000001").tap("btn_ok")
        assertEquals("提现种子数不能为空", device.toast())
        // An amount above the balance is clamped to the balance as it is typed, with a toast,
        // before any submit.
        device.type("input_seeds", "300")
        assertEquals("可提现种子数已上限", device.toast())
        assertEquals("268.50", device.text("input_seeds"))
        device.type("input_seeds", "100").tap("btn_ok")
        // The save request's log line carries the new balance: 268.50 minus 100 gives 168.50.
        assertTrue(device.log("userWithdraw/save").single().contains("balance now 168.50"))
        // After saving, the balance screen is back and has reloaded, listing the new withdrawal
        // first as in progress.
        device.assertOn(BalanceActivity::class.java)
        assertEquals("168.50", device.text("seeds_balance"))
        device.tap("tab_layout", 1)
        assertEquals(listOf("提现种子数(处理中)", "提现种子数(成功)"), device.texts("content"))
    }

    @Test
    fun withdrawRefusesZeroBalanceAndClampsThousands() {
        device.loginToMain("13800000002").start(BalanceActivity::class.java).tap("btn_withdrawal")
        // A zero balance stops on the balance screen without opening the form.
        assertEquals("余额不足，暂时无法提现", device.toast())
        device.assertOn(BalanceActivity::class.java)
        // The balance extra may hold a thousands separator; the tip keeps it in the seed count and
        // drops it for the yuan amount, so 1,268.50 becomes 1268.50.
        device.start(Intent(app, WithdrawalApplicationActivity::class.java).putExtra("balance", "1,268.50"))
        assertEquals("可提现种子1,268.50个 (1268.50元)", device.text("number_tips"))
        // The clamp uses the parsed value, so 5000 becomes 1268.50 with no comma.
        device.type("input_seeds", "5000")
        assertEquals("1268.50", device.text("input_seeds"))
        device.type("input_withdrawal_people", "赵强").type("input_cash_account", "6222000000000005").tap("btn_ok")
        // The amount is still refused and the form stays open.
        assertEquals("提现金额超出可提现余额", device.toast())
        device.assertOn(WithdrawalApplicationActivity::class.java)
    }

    @Test
    fun partnerCouponsPageAndClaim() {
        device.loginToMain("13800000000").start(ParentActivity::class.java)
        assertEquals(listOf("家长合伙人专享满300减30", "家长合伙人专享满800减80"), device.texts("coupon_name"))
        // The first coupon is already claimed by this user.
        assertEquals(listOf("已领取", "立即领取"), device.texts("coupon_btn"))
        // Scrolling asks for page 2, which the backend logs as empty, so the list keeps its two
        // coupons.
        device.scroll("refresh_layout")
        assertTrue(device.log("organizationCoupon/page pageNo=2").single().endsWith("0 items"))
        assertEquals(2, device.texts("coupon_name").size)
        // Tapping a claimed coupon sends no claim.
        device.tap("recycler_view", 0)
        assertTrue(device.log("receiveCoupon").isEmpty())
        // Claiming the second coupon updates both its button and its taken count.
        device.tap("recycler_view", 1)
        assertEquals("请在右上方我的佣金券中查看", device.toast())
        assertEquals(listOf("已领取", "已领取"), device.texts("coupon_btn"))
        assertEquals(listOf("已抢2张", "已抢1张"), device.texts("coupon_surplus_num"))
    }

    @Test
    fun failedPartnerCouponsRefreshEmptiesTheList() {
        device.loginToMain("13800000000").start(ParentActivity::class.java)
        device.backend.down = true
        // With the backend down the refresh fails and the list is emptied instead of keeping the
        // old coupons; waitIdle(2) lets the failure arrive first.
        device.pull("refresh_layout").waitIdle(2)
        assertEquals(device.screen(), listOf<String>(), device.texts("coupon_name"))
    }

    @Test
    fun agreementMakesParentPartner() {
        device.loginToMain("13800000002").start(ParentActivity::class.java)
        // A non-partner gets no link to their own commission coupons.
        assertTrue(device.views("parent_my").isEmpty())
        device.tap("recycler_view", 1)
        assertEquals("您还不是家长合伙人，立即申请吧", device.toast())
        assertTrue(device.log("receiveCoupon").isEmpty())
        device.tap("parent_btn")
        device.assertOn(ParentAgreementActivity::class.java)
        // The agreement page asks for its content URL by code, once.
        assertEquals(1, device.log("param/getByCode code=parentPartnerUrl").size)
        device.tap("parentAgreement_btn")
        assertTrue(device.log("user/applyParentPartner").single().endsWith("ok"))
        // Closing the success dialog returns to the partner page, which now hides the apply
        // button.
        device.tap("applyParentSucc_close")
        device.assertOn(ParentActivity::class.java)
        assertTrue(device.views("parent_btn").isEmpty())
        device.tap("recycler_view", 1)
        assertEquals("请在右上方我的佣金券中查看", device.toast())
        // Opening the agreement again refuses a second application.
        device.start(ParentAgreementActivity::class.java).tap("parentAgreement_btn")
        assertEquals("您已是家长合伙人", device.toast())
    }

    @Test
    fun commissionCouponDetailSharesAndSavesQrCode() {
        device.loginToMain("13800000000").start(ParentActivity::class.java).tap("parent_my")
        device.assertOn(MyCommissionCouponActivity::class.java)
        assertEquals(listOf("家长合伙人专享满300减30", "家长合伙人专享满300减30"), device.texts("coupon_name"))
        assertEquals(listOf("立即分享", "立即分享"), device.texts("coupon_btn"))
        // Scroll then pull: page 2 returns nothing, and the pull reloads page 1, so page 1 is
        // asked for twice.
        device.scroll("refresh_layout").pull("refresh_layout")
        assertTrue(device.log("organizationCoupon/myPage pageNo=2").single().endsWith("0 items"))
        assertEquals(2, device.log("organizationCoupon/myPage pageNo=1").size)
        assertEquals(2, device.texts("coupon_name").size)
        device.tap("recycler_view", 0)
        device.assertOn(CommissionCouponDetActivity::class.java)
        assertEquals("20.00", device.text("couponDet_money"))
        assertEquals("所有课程可用", device.text("coupon_limit"))
        assertEquals(listOf("号码 13800000002"), device.texts("couponUser_mobile"))
        // Reads the QR drawable's pixels as ARGB ints for ZXing; PURE_BARCODE tells the reader the
        // image holds only the code.
        val qr = (device.foreground!!.findViewById<ImageView>(R.id.share_qrcode).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        val decoded = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(qr.width, qr.height, pixels))),
            mapOf(DecodeHintType.PURE_BARCODE to true))
        // The code holds the share link with the coupon id and the sharer's user id.
        assertEquals("${device.backend.baseUrl}/share/coupon?id=3&userId=1", decoded.text)
        device.tap("coupon_btn")
        // The share dialog shows the QR image, and its copy button is relabelled to save it.
        assertTrue(device.screen(), (device.view("dialog_share_image") as ImageView).drawable is BitmapDrawable)
        assertEquals("保存图片", device.text("dialog_share_copy"))
        device.tap("dialog_share_copy")
        assertEquals("图片已保存到相册", device.toast())
        // Saving writes one image entry to MediaStore whose file exists and is not empty.
        val saved = arrayOf(MediaStore.MediaColumns.DATA)
        app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved, null, null, null)!!.use {
            assertTrue(it.count == 1 && it.moveToFirst() && File(it.getString(0)).length() > 0)
        }
        // Sharing from this dialog sends an image object, not a web page.
        device.tap("coupon_btn").tap("dialog_share_weixin").waitIdle(1)
        assertEquals("com.tencent.mm.sdk.openapi.WXImageObject", device.sent.last().getStringExtra("_wxobject_identifier_"))
    }
}
