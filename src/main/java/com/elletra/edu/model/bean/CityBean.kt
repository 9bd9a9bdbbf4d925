/*
 * Models a three-level tree: each entry holds cities and each city holds areas, but only the top
 * level gives text to the picker.
 */
package com.elletra.edu.model.bean

import com.contrarywind.interfaces.IPickerViewData

import java.io.Serializable

data class CityBean(
        val code: String?,
        val name: String?,
        val cityList: ArrayList<CityListBean>?
) :IPickerViewData,Serializable{
    override fun getPickerViewText(): String {
    // Throws NullPointerException when name is null, since the non-null assertion does not fall
    // back.
    return name!!
    }

    data class CityListBean(
            val code: String?,
            val name: String?,
            val areaList: ArrayList<AreaListBean>?
    ) :Serializable

    data class AreaListBean(
            val code: String?,
            val name: String?
    ):Serializable 
}
