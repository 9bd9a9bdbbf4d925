package com.elletra.edu.model.bean

import java.io.Serializable

/**
 *	扮演的角色实体类
 */
data class RoleBean(val headPortraitPath: String?,val userName:String?,val sex:String?,val typeId:Int?) : Serializable
