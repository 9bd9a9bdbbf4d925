package com.elletra.edu.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.allenliu.versionchecklib.v2.builder.UIData
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener
import com.elletra.edu.R

object DialogUtils {

    /**
     * The version checker's update dialog: the UIData title and content, and the two buttons the
     * checker wires by id (versionchecklib_version_dialog_commit / _cancel).
     */
    fun createCustomDialogTwo(): CustomVersionDialogListener {
        return object : CustomVersionDialogListener {
            override fun getCustomVersionDialog(context: Context, versionBundle: UIData): Dialog {
                val dialog = BaseDialog(context, R.style.BaseDialog, R.layout.dialog_version)
                dialog.findViewById<TextView>(R.id.dialog_version_title)?.text = versionBundle.title
                dialog.findViewById<TextView>(R.id.dialog_version_content)?.text = versionBundle.content
                dialog.setCanceledOnTouchOutside(false)
                return dialog
            }
        }
    }
}
