/*
 * Shows a dialog that back presses and outside touches cannot close, whose only button calls
 * SPManager.onExitLogin and opens LoginActivity.
 */
package com.elletra.edu.ui.dialog

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.Button

import androidx.fragment.app.FragmentActivity

import com.elletra.edu.R
import com.elletra.edu.ui.login.LoginActivity
import com.elletra.edu.utils.SPManager

class ReLoginDialog(val activity: FragmentActivity) : Dialog(activity, R.style.ShareDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_relogin)

        setCancelable(false)
        setCanceledOnTouchOutside(false)

        val reLoginBtn = findViewById<Button>(R.id.re_login)
        reLoginBtn?.setOnClickListener{
            SPManager.onExitLogin()
            val intent = Intent(activity, LoginActivity::class.java)
            // CLEAR_TASK only takes effect together with NEW_TASK; the pair finishes the
            // activities in the current task so LoginActivity becomes its root.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
            dismiss()
        }
    }

}
