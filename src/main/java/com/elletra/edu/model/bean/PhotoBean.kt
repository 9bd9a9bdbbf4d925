/*
 * Serializable holder for one nullable text value, with no other behavior.
 */
package com.elletra.edu.model.bean

import java.io.Serializable

data class PhotoBean(
        val text: String?


) : Serializable
