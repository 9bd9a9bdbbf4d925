package com.elletra.edu.extension

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.widget.PopupWindow

fun toast(text: String?, context: Context?) = text.toast(context)

fun validDismiss(dialog: Dialog?) = dialog.validDismiss()

fun validDismiss(popupWindow: PopupWindow?) = popupWindow.validDismiss()

fun isShowView(isShow: Boolean): Int = isShow.isShowView()

/**
 * Finishes every activity still open, which closes the app.
 */
fun exitApp(activities: MutableSet<Activity>) {
    val opened = activities.toList()
    activities.clear()
    opened.forEach {
        if (!it.isFinishing) it.finish()
    }
}
