package com.elletra.edu.dialog

import android.app.Activity
import android.view.View
import com.elletra.edu.R

/**
 * The first-run agreement: it cannot be cancelled, only agreed to or refused.
 */
class ProtocolDialog private constructor(activity: Activity) :
    BaseDialog(activity, R.style.BaseDialog, R.layout.dialog_protocol) {

    interface OnNotifationPopupClick {
        fun onSure()
        fun onRefuse()
    }

    class Builder(private val activity: Activity) {
        private var listener: OnNotifationPopupClick? = null

        fun setListener(listener: OnNotifationPopupClick): Builder {
            this.listener = listener
            return this
        }

        fun create(): ProtocolDialog {
            val dialog = ProtocolDialog(activity)
            val listener = listener
            dialog.findViewById<View>(R.id.dialog_protocol_agree)?.setOnClickListener {
                dialog.dismiss()
                listener?.onSure()
            }
            dialog.findViewById<View>(R.id.dialog_protocol_refuse)?.setOnClickListener {
                dialog.dismiss()
                listener?.onRefuse()
            }
            return dialog
        }
    }

    init {
        setCancelable(false)
    }
}
