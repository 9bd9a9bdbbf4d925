package com.elletra.edu.model.bean

import java.io.Serializable

/**
 *	支付平台
 */
data class PayPlatform(val platform:String,val icon:Int,val tips:String,var icon_select:Int) : Serializable
