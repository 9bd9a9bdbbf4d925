/*
 * Serializable sex option that also serves as a picker item, showing sexName as its display text.
 */
package com.elletra.edu.model.bean

import com.contrarywind.interfaces.IPickerViewData

import java.io.Serializable

data class SexBean(val sexType: Int, val sexName: String) : Serializable, IPickerViewData {
    override fun getPickerViewText(): String {
        return sexName
    }
}
