/*
 * Shows a teacher's introduction text, which arrives through an event-bus message rather than
 * being set in initView, so the fragment registers for the event bus and leaves initView empty.
 */
package com.elletra.edu.ui.teacher_details

import android.widget.TextView
import com.elletra.edu.R
import com.elletra.edu.base.SimpleFragment
import com.elletra.edu.model.bean.EventBusEvent

class TeacherIntroductionFragment: SimpleFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_teacher_introduction

    override fun isRegisterEventBus(): Boolean  =true

    override fun initView() {

    }

    override fun onEventBus(event: EventBusEvent?) {
        if(event?.code == EventBusEvent.TEACHER_DETAILS_INFO) {
            // Uses view?, so an event that arrives while the fragment has no view is ignored.
            val introduction = view?.findViewById<TextView>(R.id.introduction)
            introduction?.let {
                // A null payload shows an empty string.
                introduction.text = event?.data as String? ?: ""
            }
        }
    }

}
