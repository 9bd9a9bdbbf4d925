/*
 * Collects a phone number and a contact name for a course order and passes them to an
 * AuditionListener. onCreate prefills the phone field from the stored user data when it holds a
 * mobile number. The submit button checks that both fields are filled, showing a toast and
 * stopping at the first empty one, then closes the keyboard and calls the listener. Submit does
 * not dismiss the dialog, so closing is left to the caller or the close button.
 */
package com.elletra.edu.ui.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentActivity
import com.elletra.edu.R
import com.elletra.edu.extension.toast
import com.elletra.edu.extension.validDismiss
import com.elletra.edu.utils.KeybordUtil
import com.elletra.edu.utils.SPManager
import android.app.Dialog

class CourseOrderDialog : Dialog {

    val activity: FragmentActivity
    var listener: AuditionListener? = null

    constructor(activity: FragmentActivity) : super(activity) {
        this.activity = activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_course_order)
        window.decorView.setBackgroundColor(Color.TRANSPARENT)
        findViewById<ImageView>(R.id.course_order_close)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                validDismiss(this@CourseOrderDialog)
            }
        })
        // Prefill the phone field with the logged-in user's mobile number
        val phone = SPManager.getUserDataResp()?.mobile
        // TextUtils.isEmpty covers both a null mobile, from missing user data or a missing number,
        // and an empty one.
        if (!TextUtils.isEmpty(phone)){
            findViewById<EditText>(R.id.course_order_phone)?.setText(phone)
        }
        findViewById<AppCompatButton>(R.id.course_order_submit)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // A missing view or missing text becomes an empty string, which the check below
                // then rejects.
                val phoneText = findViewById<EditText>(R.id.course_order_phone)?.text?.toString()?:""
                val name = findViewById<EditText>(R.id.course_order_name)?.text?.toString()?:""
                if (TextUtils.isEmpty(phoneText)){
                    toast("请输入手机号码", context)
                    return
                }
                if (TextUtils.isEmpty(name)){
                    toast("请输入联系人名称", context)
                    return
                }
                // The name field serves as the anchor for hiding the soft keyboard before the
                // values are handed off.
                KeybordUtil.closeKeybord(findViewById<EditText>(R.id.course_order_name), activity)
                listener?.submit(phoneText, name)
            }
        })
    }

    /**
     * The dialog is shown and the listener stored afterwards. Calling this with no argument sets
     * the listener to null, so submit then validates the fields but reports nothing.
     */
    fun show(listener: AuditionListener? = null){
        show()
        this.listener = listener
    }

    interface AuditionListener{
        fun submit(phone: String, name: String)
    }

}
