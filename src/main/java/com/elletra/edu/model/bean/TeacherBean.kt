/*
 * Serializable teacher entry that transition turns into a home filter sub-item made of name and
 * id.
 */
package com.elletra.edu.model.bean

import java.io.Serializable

data class TeacherBean(val userId: Int?, val teacherName: String) : Serializable{
    fun transition(): HomeFilterBean.SubFilterBean {
        // A null userId becomes the text "null" here.
        return HomeFilterBean.SubFilterBean(teacherName, userId.toString())
    }
}
