/*
 * Holds one coupon's details as parsed by Gson, with SerializedName mapping several JSON keys onto
 * differently named properties, and is Serializable so it can be passed as a whole. Two helpers
 * build display text from these fields: the validity range and the courses and activities the
 * coupon applies to.
 */
package com.elletra.edu.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DetailCouponBean(
    @SerializedName(value = "couponId") val id: Int,
    val organizationId:Int,
    @SerializedName(value = "organizationName") val  title: String?,
    @SerializedName(value = "couponName") val  organiTitle: String?,
    @SerializedName(value = "couponFullAmount") val meetMoney: String?,
    val useActivityNames:List<String>?,
    val useClassNames:List<String>?,
    val couponNum:Int?=0,
    val couponUsedNum:Int?=0,
    val totalNum:Int?=0,
    val createTime:String?=null,
val    couponEffectiveSt: String?,
   val couponEffectiveEd: String?,
    val receiveStatusName:String?,
    @SerializedName(value = "updateTime") val  time: String?,
    @SerializedName(value = "couponLessAmount") val  money: String?,
    val  explain: String?,
    val  state: Int,
    val  receiveStatus: Int,
    val couponAmountType: Int,
   val adaptActivity:String,
   val adaptClass:String,
    val count:Int,
    val couponType:Int
) : Serializable {

    /**
     * Joins start and end with a hyphen; a null end is written as the text "null".
     */
    fun toTime(): String {
        return "$couponEffectiveSt-$couponEffectiveEd"
    }


    // Builds the text naming the courses and activities the coupon can be used for
    fun toAllActivityNmae(): String {
        var buffer= StringBuffer()
        // Course names come first; an entry equal to "全部" adds the fixed phrase "所有课程可用", and
        // every other name is followed by "、".
        if(!useClassNames.isNullOrEmpty()){

            useClassNames.forEach {
                if(it=="全部"){
                    buffer.append("所有课程可用")
                }else{
                    buffer.append("$it、")
                }
            }

            // Drops a trailing "、", so ["A","B"] becomes "A、B、" and then "A、B".
            if(buffer.lastIndexOf("、")==buffer.length-1){
               buffer= StringBuffer(buffer.substring(0,buffer.length-1))}
            // The suffix "可用" is added only when the fixed all-courses phrase is absent, so
            // ["A","B"] ends as "A、B可用".
            if(!buffer.toString().contains("所有课程可用")){
                buffer.substring(0,buffer.length-1)
                buffer.append("可用")
            }
        }

        if(!useActivityNames.isNullOrEmpty()){
            // "+" goes between the two parts only when a course part was written.
            if(buffer.isNotEmpty()){
                buffer.append("+")
            }

            useActivityNames.forEach {
                if(it=="全部"){
                    buffer.append("所有活动可用")
                }else{
                    buffer.append("$it、")
                }
            }
            // Same trimming as for courses; the check below looks for "所有活动可用" anywhere in the
            // buffer.
            if(buffer.lastIndexOf("、")==buffer.length-1){
              buffer=  StringBuffer(buffer.substring(0,buffer.length-1))
            }
            if(!buffer.toString().contains("所有活动可用")){
                buffer.substring(0,buffer.length-1)
                buffer.append("可用")
            }
        }


        // Returns an empty string when both lists are null or empty.
        return buffer.toString()
    }
}
