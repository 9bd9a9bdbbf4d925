/*
 * Immutable serializable record of one application entry: class name, user name, mobile, time
 * text, remark and detail id.
 */
package com.elletra.edu.model.bean.resp

import java.io.Serializable

/**
 * All six fields are non-null, so every value must be supplied; id is a string.
 */
data class AuditionDataResp (
    /**
     * 班级名称
     */
    val className:String,
    /**
     * 姓名
     */
    val username:String,
    /**
     * 手机号
     */
    val mobile:String,
    /**
     * 申请时间
     */
    val createTimeStr:String,
    val remark:String,
    /**
     * 详情id
     */
    val id:String

):Serializable
