/*
 * Holds the detail payload for one event: a coupon list, one banner coupon and the event info,
 * each nullable. Every type here implements Serializable, so the whole tree can be passed as a
 * single object.
 */
package com.elletra.edu.model.bean

import java.io.Serializable

data class HomeEventDetailBean(
    val activityCouponList: List<DetailCouponBean>?,
    val activelyBannerList: DetailCouponBean?,
    val info: Info?
) : Serializable {
    /**
     *活动信息
     */
    data class Info(
        val image: String,
        val amount: Double,
        val address: String,
        val organizationName: String,
        val activityName: String,
        val organizationId: Int,
        val phone: String,
        val startTime: String,
        val endTime: String,
        val comment: String,
        val id: Int,
        val maxPeople: Int,
        val activityType: Int,
        val status: Int,
        val surplus_number: Int,
        val isFull:Int
    ) : Serializable{

        /**
         * With maxPeople 30 this returns 活动人数上限：30人.
         */
        fun maxPeople() = "活动人数上限："+ maxPeople+"人"
    }
}
