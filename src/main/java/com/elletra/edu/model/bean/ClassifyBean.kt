/*
 * Category entry for the picker, whose title is read from the class_type JSON key and also serves
 * as its text.
 */
package com.elletra.edu.model.bean

import com.contrarywind.interfaces.IPickerViewData
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ClassifyBean(
        val id: Int = -1,
        @SerializedName("class_type")
        val title: String
) : Serializable, IPickerViewData {
    override fun getPickerViewText(): String {
        return title
    }
}
