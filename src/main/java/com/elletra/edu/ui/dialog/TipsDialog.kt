/*
 * Shows a dialog with a title and a message, where both the close icon and the button dismiss it.
 */
package com.elletra.edu.ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentActivity

import com.elletra.edu.R
import com.elletra.edu.extension.validDismiss

class TipsDialog(val activity: FragmentActivity, val title : String?, val content : String?) : Dialog(activity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tips)
        window!!.decorView.setBackgroundColor(Color.TRANSPARENT)

        findViewById<ImageView>(R.id.dialogTips_close)?.setOnClickListener {
            validDismiss(this)
        }

        setContent(content)
        // This setTitle takes String?, so it is an overload rather than Dialog's
        // setTitle(CharSequence); it fills the layout's title view and leaves the window title
        // alone.
        setTitle(title)
        findViewById<AppCompatButton>(R.id.dialogTips_btn)?.setOnClickListener {
            this.dismiss()
        }
    }

    fun setContent(content: String?){
        // Null becomes an empty string, so an earlier text is cleared.
        findViewById<TextView>(R.id.dialogTips_content)?.text = content?:""
    }

    fun setTitle(title: String?){
        findViewById<TextView>(R.id.dialogTips_title)?.text = title?:""
    }
}
