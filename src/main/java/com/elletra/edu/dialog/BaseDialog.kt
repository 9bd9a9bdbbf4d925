package com.elletra.edu.dialog

import android.app.Dialog
import android.content.Context
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes

/**
 * A dialog whose content is the given layout, set at once so findViewById works right after
 * construction.
 */
open class BaseDialog(context: Context, @StyleRes themeResId: Int, @LayoutRes layoutId: Int) :
    Dialog(context, themeResId) {

    init {
        setContentView(layoutId)
    }
}
