package com.elletra.edu

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import backend.BackendServer
import com.flyco.tablayout.CommonTabLayout
import com.google.android.material.tabs.TabLayout
import com.elletra.edu.ui.load.LoadActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * The device's and the user's part under Robolectric: the backend stand-in in-process, the app
 * booted from its manifest, activities started as the device would start them, and the screen read
 * back as text. Used by the start (StartSession) and by the tests.
 */
class Device {
    val backend: BackendServer = BackendServer.start(0)
    private val stack = mutableListOf<ActivityController<out Activity>>()
    private val callers = HashMap<Activity, Pair<Activity, Int>>()
    private var logShown = 0

    init {
        System.setProperty("edu.api.domain", backend.baseUrl)
    }

    val foreground: Activity? get() = stack.lastOrNull()?.get()

    fun launch(uri: String? = null): Device {
        val intent = Intent(RuntimeEnvironment.getApplication(), LoadActivity::class.java)
        if (uri != null) intent.setAction(Intent.ACTION_VIEW).data = Uri.parse(uri)
        return start(intent)
    }

    fun start(intent: Intent): Device {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        stack.add(Robolectric.buildActivity(cls, intent).setup())
        settle()
        return this
    }

    /** Runs posted work and lets network answers arrive, then starts what the app asked for. */
    fun settle(): Device {
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        shadowOf(Looper.getMainLooper()).idle()
        follow()
        return this
    }

    /** `wait`: delayed work too (splash delays, countdowns). */
    fun waitIdle(seconds: Long = 3): Device {
        settle()
        ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS)
        return settle()
    }

    private fun follow() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val intent = app.nextStartedActivity ?: break
            var caller: Pair<Activity, Int>? = null
            stack.map { it.get() }.forEach { act ->
                val r = shadowOf(act).peekNextStartedActivityForResult()
                if (r != null && r.intent.filterEquals(intent)) {
                    shadowOf(act).nextStartedActivityForResult
                    if (r.requestCode >= 0) caller = act to r.requestCode
                }
            }
            if (intent.component == null) continue
            if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) stack.toList().forEach { close(it) }
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val controller = Robolectric.buildActivity(cls, intent).setup()
            caller?.let { callers[controller.get()] = it }
            stack.add(controller)
        }
        stack.filter { it.get().isFinishing }.forEach { close(it) }
    }

    private fun close(controller: ActivityController<out Activity>) {
        val act = controller.get()
        stack.remove(controller)
        controller.pause().stop().destroy()
        callers.remove(act)?.let { (caller, code) ->
            shadowOf(caller).receiveResult(
                Intent().putExtra("request", code), shadowOf(act).resultCode, shadowOf(act).resultIntent
            )
        }
    }

    fun dialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

    fun popup(): PopupWindow? =
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing }

    private fun roots(): List<View> = listOfNotNull(
        popup()?.contentView, dialog()?.window?.decorView, foreground?.window?.decorView
    )

    fun views(id: String): List<View> {
        for (root in roots()) {
            val found = mutableListOf<View>()
            walk(root) { if (onScreen(it) && idName(it) == id) found.add(it) }
            if (found.isNotEmpty()) return found
        }
        return emptyList()
    }

    fun view(id: String, n: Int = 0): View =
        views(id).getOrNull(n) ?: throw AssertionError("no view $id[$n] on\n${screen()}")

    fun tap(id: String, n: Int = 0): Device {
        val all = views(id)
        val v = if (all.size == 1) all[0] else view(id, n)
        when {
            v is TabLayout -> v.getTabAt(n)!!.select()
            v is CommonTabLayout -> ((v.getChildAt(0) as ViewGroup).getChildAt(n)).performClick()
            v is RecyclerView && all.size == 1 -> {
                v.scrollToPosition(n)
                v.measure(0, 0); v.layout(0, 0, 1080, 10000)
                v.findViewHolderForAdapterPosition(n)!!.itemView.performClick()
            }
            else -> clickable(v).performClick()
        }
        return settle()
    }

    private fun clickable(v: View): View {
        var cur: View? = v
        while (cur != null && !cur.isClickable) cur = cur.parent as? View
        return cur ?: v
    }

    fun type(id: String, text: String): Device {
        (view(id) as EditText).setText(text)
        return settle()
    }

    fun back(): Device {
        foreground?.onBackPressed()
        return settle()
    }

    fun text(id: String, n: Int = 0): String = (view(id, n) as TextView).text.toString()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun screen(): String {
        val out = StringBuilder()
        out.append("== ").append(foreground?.javaClass?.simpleName ?: "(no activity)").append('\n')
        foreground?.window?.decorView?.let { dump(it, out, "  ") }
        dialog()?.let { out.append("-- dialog\n"); dump(it.window!!.decorView, out, "  ") }
        popup()?.let { out.append("-- popup\n"); dump(it.contentView, out, "  ") }
        toast()?.let { out.append("-- toast: ").append(it).append('\n') }
        val log = backend.log
        if (log.size > logShown) {
            out.append("-- backend\n")
            log.subList(logShown, log.size).forEach { out.append("  ").append(it).append('\n') }
            logShown = log.size
        }
        return out.toString()
    }

    /** Shown, and not on a pager's page beside the current one. */
    private fun onScreen(v: View): Boolean {
        if (!v.isShown) return false
        val at = IntArray(2)
        v.getLocationInWindow(at)
        return v.width == 0 || at[0] + v.width > 0 && at[0] < v.rootView.width
    }

    private fun dump(root: View, out: StringBuilder, indent: String) {
        if (!onScreen(root)) return
        val id = idName(root)
        if (root is RecyclerView) {
            out.append(indent).append(id ?: "list").append(" (").append(root.adapter?.itemCount ?: 0).append(" rows)\n")
            for (i in 0 until root.childCount) {
                val texts = mutableListOf<String>()
                walk(root.getChildAt(i)) { if (it.isShown && it is TextView && it.text.isNotEmpty()) texts.add(it.text.toString()) }
                out.append(indent).append("  [").append(i).append("] ").append(texts.joinToString(" | ")).append('\n')
            }
            return
        }
        if (id != null && root !is ViewGroup || root is TextView) {
            out.append(indent).append(id ?: "-")
            if (root is TextView) out.append(": ").append(root.text)
            out.append('\n')
        } else if (id != null && (root is TabLayout || root is CommonTabLayout)) {
            out.append(indent).append(id).append('\n')
        }
        if (root is ViewGroup) for (i in 0 until root.childCount) dump(root.getChildAt(i), out, indent)
    }

    private fun walk(v: View, f: (View) -> Unit) {
        f(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), f)
    }

    private fun idName(v: View): String? =
        if (v.id == View.NO_ID || v.id <= 0) null
        else try { v.resources.getResourceEntryName(v.id) } catch (e: Exception) { null }

    fun close() {
        stack.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        stack.clear()
        backend.stop()
    }
}
