/*
 * Pairs one Info record with a list of ClassList entries in a single Serializable object.
 */
package com.elletra.edu.model.bean.resp

import java.io.Serializable

data class TeacherDetailsDataResp(
    val classList: List<ClassList>,
    val info: Info
) : Serializable {
    /**
     * Nested types implement Serializable too, since serializing the outer object writes them;
     * classTime alone is var, so it can be reassigned.
     */
    data class ClassList(
        val classId: Int,
        val classDate: String,
        val className: String,
        var classTime: String,
        val classPrice: String
    ) : Serializable

    data class Info(
        val teacherId: Int,
        val teacherName: String,
        val teacherClassType: String,
        val teacherDesc: String,
        val teacherSex: String,
        val teacherHeadImg: String,
        val teacherHeadImgUrl: String
    ) : Serializable
}
