/*
 * Shows a bottom-anchored, full-width dialog offering take photo, choose from album and cancel.
 * The two choices are reported as codes 0 and 1 through OnItemClickLenstener, and the dialog stays
 * open after either; only cancel, back or an outside touch closes it.
 */
package com.elletra.edu.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.elletra.edu.R
import com.elletra.edu.extension.validDismiss

class PhotoDialog(val activity: FragmentActivity) : Dialog(activity, R.style.ShareDialog) {

    /**
     * Codes passed to onItemClick: TAKE_PHOTO is 0, FROM_ALBUM is 1.
     */
    private val FROM_ALBUM = 1
    private var TAKE_PHOTO = 0

    private var mListener : OnItemClickLenstener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_photo)

        setCancelable(true)
        setCanceledOnTouchOutside(true)

        setUpWindow()

        val cancelTV = findViewById<TextView>(R.id.cancel)
        cancelTV?.setOnClickListener { validDismiss(this) }

        val takePhotoTV = findViewById<TextView>(R.id.take_photo)
        takePhotoTV?.setOnClickListener {
            // The listener is read at click time, so setOnItemClickLenstener may be called before
            // or after the dialog is shown.
            if (mListener != null){
                mListener!!.onItemClick(TAKE_PHOTO)
            }
        }

        val albumTV : TextView? = findViewById<TextView>(R.id.from_album)
        albumTV?.setOnClickListener {
            if (mListener != null){
                mListener!!.onItemClick(FROM_ALBUM)
            }
        }
    }


    private fun setUpWindow(){
        // Reassigning attributes applies the width, height and bottom gravity to the dialog
        // window; with no window every step is skipped.
        var params : WindowManager.LayoutParams? = window?.attributes
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params?.gravity = Gravity.BOTTOM

        window?.attributes = params
    }

    fun interface OnItemClickLenstener{
        fun onItemClick(position: Int)
    }

    fun setOnItemClickLenstener(listener: OnItemClickLenstener?) {
        this.mListener = listener
    }

}
