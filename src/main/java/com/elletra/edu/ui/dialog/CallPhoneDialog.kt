/*
 * Shows a small confirmation dialog for placing a phone call. The cancel view only dismisses it.
 * The submit view first asks for the CALL_PHONE runtime permission through RxPermissions, which is
 * bound to the hosting activity. The dialog hands a fixed number to AppUtil.joinPhone and closes
 * only when that permission result is true; otherwise it stays open and shows a toast asking for
 * the permission.
 */
package com.elletra.edu.ui.dialog

import android.Manifest
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import com.elletra.edu.R
import com.elletra.edu.extension.toast
import com.elletra.edu.extension.validDismiss
import com.elletra.edu.utils.AppUtil
import io.reactivex.functions.Consumer

class CallPhoneDialog : Dialog {

    /**
     * Kept apart from the Dialog's own context because RxPermissions is built from this
     * FragmentActivity to run its permission request.
     */
    val activity: FragmentActivity

    constructor(activity: FragmentActivity) : super(activity) {
        this.activity = activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_call)
        // Clears the window background so only the layout's own drawing shows.
        window.decorView.setBackgroundColor(Color.TRANSPARENT)
        findViewById<TextView>(R.id.app_call_clean)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                validDismiss(this@CallPhoneDialog)
            }
        })
        findViewById<TextView>(R.id.app_call_submit)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                RxPermissions(activity).request(Manifest.permission.CALL_PHONE)
                    .subscribe(object : Consumer<Boolean> {
                        override fun accept(granted: Boolean?) {
                            // granted is a nullable Boolean, so comparing it with true treats a
                            // null result the same as a refusal.
                            if (granted == true){
                                AppUtil.joinPhone(context, "4000000000")
                                validDismiss(this@CallPhoneDialog)
                            }else{
                                toast("请先授予拨打电话的权限", context)
                            }
                        }
                    })
            }
        })
    }

}
