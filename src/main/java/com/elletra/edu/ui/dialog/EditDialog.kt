/*
 * Shows a dialog for writing a new note or revising an existing one; when a non-empty note is
 * passed in, the dialog opens with that note read-only. The save button works as a two-step switch
 * and uses its own label as the mode state. Pressing it first unlocks the field and raises the
 * keyboard. The next press trims the text, refuses blank input with a toast, and reports the text
 * to the listener before closing.
 */
package com.elletra.edu.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import com.blankj.utilcode.util.ObjectUtils
import com.elletra.edu.R
import com.elletra.edu.extension.toast
import kotlinx.android.synthetic.main.dialog_edit.*

class EditDialog(
    @get:JvmName("getContext_2")
    val context: Activity,
    val note: String?,
    val listener: OnEditDialogListener?
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_edit)
        // ObjectUtils.isEmpty counts a null note and an empty note alike, so either one opens the
        // dialog directly in editing mode.
        if (!ObjectUtils.isEmpty(note)){
            save?.text = "修改"
            content?.setText(note)
            content?.isFocusable = false
        }
        initListener()
    }

    private fun initListener() {
        exit?.setOnClickListener {
            dismiss()
        }
        save?.setOnClickListener {
            // While the label reads 修改, a press never saves anything; it only makes the field
            // editable, focuses it and forces the soft keyboard up.
            if (save?.text.toString() == "修改"){
                save?.text = "保存"
                content?.isFocusable = true
                content?.isFocusableInTouchMode = true
                content?.requestFocus()
                val imm =
                    getContext().getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(content!!, InputMethodManager.SHOW_FORCED)
                imm.toggleSoftInput(
                    InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY
                )
            }else{
                // An empty note keeps the dialog open; otherwise it closes once the text is saved.
                val s = content?.text.toString().trim()
                if (TextUtils.isEmpty(s)){
                    "请输入备注".toast()
                    return@setOnClickListener
                }else{
                    // The choice depends on the note the dialog was opened with, not on the edited
                    // text. A dialog opened without a note calls save, and one opened with a note
                    // calls updateRemark.
                    if (TextUtils.isEmpty(note)){
                        listener?.save(s)
                    }else{
                        listener?.updateRemark(s)
                    }
                }
                dismiss()
            }

        }
    }

    interface OnEditDialogListener {
        fun save(result: String?)
        fun updateRemark(result: String?)
    }
}
