/*
 * Describes one row of the photo source menu, where the type code alone decides the row's Chinese
 * label from getName and its isInterval flag.
 */
package com.elletra.edu.model.bean

import java.io.Serializable

/**
 * 拍照或者选择照片列表的数据类
 */
data class TeacherPhotoItemBean(val text: Int, val type:Int): Serializable {
    /**
     * Type codes for the take-photo, album and cancel rows, in that order.
     */
    companion object{
        const val type_take_photo = 0
        const val type_album = 1
        const val type_cancel = 2
    }

    fun getName():String{
        when(type){
            type_take_photo ->{
                return "拍照"
            }
            type_album ->{
                return "从相册中选择"
            }
            type_cancel ->{
                return "取消"
            }

        }
        return ""
    }

    fun isInterval(): Boolean {
        when(type){
            type_take_photo ->{
                return false
            }
            type_album ->{
                return false
            }
            type_cancel ->{
                return true
            }

        }
        // Any unlisted type code is treated like cancel and returns true.
        return true
    }
}
