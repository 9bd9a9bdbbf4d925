package com.elletra.edu.extension

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.PopupWindow
import android.widget.Toast
import com.elletra.edu.base.EDUApplication

/**
 * Shows a short toast; without a context the application is used. Empty text shows nothing.
 */
fun String?.toast(context: Context? = null) {
    if (TextUtils.isEmpty(this)) return
    Toast.makeText(context ?: EDUApplication.getInstance(), this, Toast.LENGTH_SHORT).show()
}

fun Context.toast(text: String?) = text.toast(this)

/**
 * Dismisses only a showing dialog whose activity is still alive.
 */
fun Dialog?.validDismiss() {
    val dialog = this ?: return
    if (!dialog.isShowing) return
    if (dialog.ownerActivity?.actived() == false) return
    dialog.dismiss()
}

fun PopupWindow?.validDismiss() {
    val popup = this ?: return
    if (popup.isShowing) popup.dismiss()
}

fun Boolean.isShowView(): Int = if (this) View.VISIBLE else View.GONE

fun Activity.actived(): Boolean = !isFinishing && !isDestroyed

fun MutableSet<Activity>.addActivity(activity: Activity) {
    add(activity)
}

fun MutableSet<Activity>.removeActivity(activity: Activity) {
    remove(activity)
}
