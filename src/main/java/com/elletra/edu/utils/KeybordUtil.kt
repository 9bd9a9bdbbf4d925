/*
 * Shows, hides and checks the soft keyboard through the InputMethodManager system service, looked
 * up from the Context or Activity passed to each call.
 */
package com.elletra.edu.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object KeybordUtil {

    fun openKeybord(mEditText: EditText, mContext: Context) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT)
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    fun closeKeybord(mEditText: EditText, mContext: Context) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The EditText's window token identifies which window's keyboard to hide; flag 0 hides it
        // however it was shown.
        imm.hideSoftInputFromWindow(mEditText.windowToken, 0)
    }

    fun isSoftInputShow(activity: Activity): Boolean {
        // 虚拟键盘隐藏 判断view是否为空
        val view: View? = activity.window.peekDecorView()
        if (view != null) {
            val inputmanger = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Reports shown only when the input method is active and the window has a focused
            // view; without a decor view it returns false.
            return inputmanger.isActive && activity.window.currentFocus != null
        }
        return false
    }

}
