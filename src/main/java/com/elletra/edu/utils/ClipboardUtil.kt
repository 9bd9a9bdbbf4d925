/*
 * Copies text through AppUtil and shows a toast only when copying succeeds.
 */
package com.elletra.edu.utils

import android.content.Context
import com.elletra.edu.extension.toast

object ClipboardUtil {

    fun copy(context: Context, text: String) {
        if (AppUtil.copyText(text, context)) "已复制".toast(context)
    }
}
