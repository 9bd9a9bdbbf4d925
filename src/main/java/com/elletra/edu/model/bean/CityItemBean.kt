/*
 * Flat code-and-name picker entry whose text is an empty string when name is null.
 */
package com.elletra.edu.model.bean

import com.contrarywind.interfaces.IPickerViewData

data class CityItemBean(
        val code: String?,
        val name: String?
) : IPickerViewData {
    override fun getPickerViewText(): String {
        return name ?: ""
    }
}
