/*
 * User profile whose fields Gson fills from the JSON keys username, headImageId and sex.
 */
package com.elletra.edu.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UserInfoBean(@SerializedName("username") val name: String?, @SerializedName("headImageId") val head: String?, @SerializedName("sex") val gender: Int? = 0) :
    Serializable
