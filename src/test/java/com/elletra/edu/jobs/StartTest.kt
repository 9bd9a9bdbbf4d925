package com.elletra.edu.jobs

import com.blankj.utilcode.util.SPUtils
import com.elletra.edu.Device
import com.elletra.edu.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val device = Device()

    @After
    fun tearDown() = device.close()

    @Test
    fun firstStartShowsAgreementThenMain() {
        device.launch()
        assertTrue(device.screen(), device.views("dialog_protocol_agree").isNotEmpty())
        device.tap("dialog_protocol_agree").waitIdle()
        assertTrue(SPUtils.getInstance().getBoolean("showProtocol"))
        assertEquals(MainActivity::class.java, device.foreground?.javaClass)
        assertTrue(device.screen(), device.screen().contains("首页"))
    }
}
