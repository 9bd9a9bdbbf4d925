/*
 * Checks app start under Robolectric: the agreement dialog on first launch, deep links that open
 * detail screens or claim a shared coupon, the main screen's tabs, version dialog and two-press
 * exit, an expired login and login by SMS code. Agreeing stores showProtocol as true, so tests not
 * about the agreement put that flag in SPUtils themselves before launching. Each test has its own
 * Device, closed after it.
 */
package com.elletra.edu.jobs

import com.blankj.utilcode.util.SPUtils
import com.elletra.edu.Device
import com.elletra.edu.ui.eventDetail.EventDetailActivity
import com.elletra.edu.ui.insideDetail.InsideDetailActivity
import com.elletra.edu.ui.login.LoginActivity
import com.elletra.edu.ui.main.MainActivity
import com.elletra.edu.ui.main.mine.coupons.CouponsActivity
import com.elletra.edu.ui.organiDetail.OrganiDetailActivity
import com.elletra.edu.ui.teacher_details.TeacherDetailsActivity
import com.elletra.edu.utils.SPManager
import java.security.Permission
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val device = Device()

    @After
    fun tearDown() = device.close()

    private fun has(text: String) = assertTrue(device.screen(), device.screen().contains(text))

    @Test
    fun firstStartShowsAgreementThenMain() {
        device.launch()
        assertTrue(device.screen(), device.views("dialog_protocol_agree").isNotEmpty())
        device.tap("dialog_protocol_agree").waitIdle()
        assertTrue(SPUtils.getInstance().getBoolean("showProtocol"))
        device.assertOn(MainActivity::class.java)
        has("首页")
    }

    /** Refusing the agreement closes the app (AppUtils.exitApp ends the process: trapped here). */
    @Test
    fun refusingAgreementExits() {
        device.launch()
        // Taken before the tap so the activity can still be checked for finishing once the exit is
        // trapped.
        val load = device.foreground!!
        val exit = trapExit { device.tap("dialog_protocol_refuse") }
        assertEquals(0, exit)
        assertTrue(load.isFinishing)
        // Refusing must store false; the default true makes a missing key fail this check too.
        assertFalse(SPUtils.getInstance().getBoolean("showProtocol", true))
    }

    @Test
    fun deepLinksOpenTheirDetailScreens() {
        SPUtils.getInstance().put("showProtocol", true)
        // Each entry reads ((page, id), activity) to name, since to nests from the left; the loop
        // takes it apart in two steps.
        val links = listOf(
            "1" to "2" to OrganiDetailActivity::class.java to "星光舞蹈中心",
            "2" to "3" to InsideDetailActivity::class.java to "街舞 Hiphop 少儿班",
            "3" to "1" to TeacherDetailsActivity::class.java to "李明",
            "4" to "4" to EventDetailActivity::class.java to "暑期舞蹈体验周"
        )
        for ((link, name) in links) {
            val (pageId, cls) = link
            // one `wait`: Main starts at 2 s and is there to take the link's event at 3 s
            device.launch("elletra://edu?page=${pageId.first}&id=${pageId.second}").waitIdle()
            device.assertOn(cls)
            has(name)
            // Back from each detail screen must land on MainActivity, which the detail was opened
            // over.
            device.back()
            device.assertOn(MainActivity::class.java)
        }
    }

    @Test
    fun sharedCouponLinkClaimsCoupon() {
        SPUtils.getInstance().put("showProtocol", true)
        device.launch("elletra://edu?id=3&userId=1").waitIdle(2).waitIdle(2)
        // Logged out, the coupon link must lead to login first; the same link is opened again once
        // logged in.
        device.assertOn(LoginActivity::class.java)
        device.login("13900000001").waitIdle()
        device.launch("elletra://edu?id=3&userId=1").waitIdle(2).waitIdle(2)
        // The phone 13900000001 is user 2 (as loginBySmsCode checks), so the backend must record
        // user 2 taking coupon 3 shared by user 1.
        assertTrue(device.backend.log.any { "shared coupon 3 from user 1 taken by user 2" in it })
        assertEquals("30.0", device.text("coupon_price"))
        assertEquals("满300.0可用", device.text("coupon_minPrice"))
        assertEquals("所有课程可用", device.text("coupon_limit"))
        assertEquals("限用机构：七彩艺术学堂", device.text("coupon_limitOrgan"))
        device.tap("receiveCoupon_btn")
        device.assertOn(CouponsActivity::class.java)
        has("家长合伙人专享满300减30")
        device.waitIdle()
        // the same link again is refused by the backend with its message
        device.launch("elletra://edu?id=3&userId=1").waitIdle(2).waitIdle(2)
        assertEquals("您已领取过该优惠券", device.toast())
    }

    @Test
    fun mainTabsVersionDialogAndBackTwice() {
        SPUtils.getInstance().put("showProtocol", true)
        device.login("13800000000").waitIdle().waitIdle()
        device.assertOn(MainActivity::class.java)
        // The version dialog must be up once MainActivity is, and its commit button must close it.
        assertEquals("全新版本震撼来袭", device.text("dialog_version_title"))
        assertTrue(device.text("dialog_version_content").contains("新增家长合伙人专享优惠券"))
        device.tap("versionchecklib_version_dialog_commit")
        assertNull(device.dialog())
        device.tap("bottom_tab_layout", 1).waitIdle()
        has("系统消息")
        has("课程消息")
        device.tap("bottom_tab_layout", 2).waitIdle()
        assertEquals("小明妈妈", device.text("user_name"))
        device.tap("bottom_tab_layout", 0).waitIdle()
        has("推荐")
        val main = device.foreground!!
        // The first back only warns with a toast; the second finishes main.
        device.back()
        assertEquals("再按一次退出", device.toast())
        assertFalse(main.isFinishing)
        device.back()
        assertTrue(main.isFinishing)
    }

    @Test
    fun expiredLoginAsksToLogInAgain() {
        SPUtils.getInstance().put("showProtocol", true)
        device.loginToMain("13800000000")
        device.backend.expire()
        device.tap("bottom_tab_layout", 2).waitIdle()
        // After expire the Mine tab's request must be answered 401, and re_login must lead to
        // LoginActivity.
        assertTrue(device.log("401 unknown token").isNotEmpty())
        device.tap("re_login")
        device.assertOn(LoginActivity::class.java)
    }

    @Test
    fun loginBySmsCode() {
        device.start(LoginActivity::class.java)
        device.tap("login_get_code")
        assertEquals("手机号不能为空", device.toast())
        device.type("login_phone_num", "1").type("login_phone_num", "")
        assertFalse(device.view("login_button").isEnabled)
        device.type("login_phone_num", "13800000000").tap("login_get_code")
        assertEquals("60s", device.text("login_get_code"))
        // no second code while the countdown runs
        assertThrows(IllegalStateException::class.java) { device.tap("login_get_code") }
        // Exactly one code request, so the refused tap never reached the backend.
        assertEquals(1, device.log("sendCapt").size)
        device.waitIdle(3)
        // waitIdle(3) moves the countdown on by 3, from 60s to 57s.
        assertEquals("57s", device.text("login_get_code"))
        device.type("login_code_num", "000000").tap("login_button")
        assertEquals("验证码错误", device.toast())
        assertTrue(SPManager.getAppToken().isEmpty())
        // waitIdle(57) runs out the rest of the 60 s countdown (3 + 57) so a code can be asked for
        // the second number.
        device.type("login_phone_num", "13900000001").waitIdle(57).tap("login_get_code")
        // The code is read from the backend's last sendCapt log line, the text after "code ", so
        // it need not be known ahead.
        val code = device.backend.log.last { "sendCapt" in it }.substringAfter("code ").trim()
        device.type("login_code_num", code).tap("login_button").waitIdle()
        assertTrue(SPManager.getAppToken().isNotEmpty())
        assertEquals(2, SPManager.getUserId())
        assertEquals("李老师", SPManager.getUserInfo()?.username)
        assertEquals("登录成功", device.toast())
        device.assertOn(MainActivity::class.java)
    }

    /** Runs [block] with System.exit trapped; returns the exit status, or null when none was asked for. */
    private fun trapExit(block: () -> Unit): Int? {
        // A local exception type, so only exits raised by this manager are caught and any other
        // SecurityException goes on up.
        class Exit(val status: Int) : SecurityException()
        val before = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            /**
             * Every other permission check passes, so the manager blocks nothing but exit.
             */
            override fun checkPermission(perm: Permission) {}
            /**
             * Throws instead of letting the JVM end; the throw unwinds block into the catch below.
             */
            override fun checkExit(status: Int) = throw Exit(status)
        })
        try {
            block()
        } catch (e: Exit) {
            return e.status
        } finally {
            // The previous manager comes back whether block returns, exits or throws something
            // else.
            System.setSecurityManager(before)
        }
        return null
    }
}
