/*
 * Holds an organization detail response that Gson fills from JSON, with SerializedName mapping the
 * response keys onto differently named Kotlin properties. The nested Info, OrganiBanner and
 * OrganiEvent types describe the entries of that response. Gson builds objects by reflection, so
 * courses and organiEvents can still end up null despite their non-null types if the keys are
 * absent.
 */
package com.elletra.edu.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class HomeOrganiDetailBean(
    @SerializedName("organizationBannerList")
    val imageUrls: List<OrganiBanner>?,
    @SerializedName("receiveCouponList")
    val coupons: List<DetailCouponBean>?,
    @SerializedName("classList")
    val courses: List<HomeItemBean.Course>,
    @SerializedName("activityList")
    val organiEvents: List<OrganiEvent>,
    val info: Info?
) : Serializable {
    data class Info(
        val address: String,
        val phone: String,
        val organization_name: String,
        val desc: String?
    ) : Serializable

    data class OrganiBanner(
        val image: String?
    ) : Serializable//机构图片

    /**
     * endTime has no SerializedName, so it reads the JSON key endTime directly, while startTime is
     * mapped to time.
     */
    data class OrganiEvent(
        val image: String,
        @SerializedName("activityName")
        val title: String,
        @SerializedName("startTime")
        val time: String?,
        val endTime: String?,
        @SerializedName("amount")
        val money: String?,
        val id: String,
    ) : Serializable
}
