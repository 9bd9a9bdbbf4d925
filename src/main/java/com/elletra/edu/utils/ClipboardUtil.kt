package com.elletra.edu.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.elletra.edu.extension.toast

object ClipboardUtil {

    fun cpoy(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
        "已复制".toast(context)
    }
}
