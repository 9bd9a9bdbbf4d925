package com.elletra.edu.model.bean.resp

import java.io.Serializable

data class TeachersPartnershipResp(
    val url: String?,
    val content: String?
) : Serializable
