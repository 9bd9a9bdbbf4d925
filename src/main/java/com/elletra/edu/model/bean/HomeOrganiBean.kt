package com.elletra.edu.model.bean

import android.text.TextUtils

import java.io.Serializable

/**
 * 机构bean
 * @property id Int?
 * @property organization_name String?
 * @property attention_num Int?
 * @property image_id String?
 * @property url String?
 * @property address String?
 */
data class HomeOrganiBean(
        val id: Int?,
        val organization_name: String?,
        val attention_num: Int?,
        val image_id: String?,
        val url: String?,
        val address: String?,
        val classTypes:String?
) : Serializable{
        fun toClassTypes(): List<String>?{
                // Both null and "" return null, never an empty list.
                if (TextUtils.isEmpty(this.classTypes)){
                        return null
                }else{
                        // No trimming: "a,b" gives [a, b], "a, b" gives [a, " b"].
                        return this.classTypes?.split(",")
                }
        }
}
