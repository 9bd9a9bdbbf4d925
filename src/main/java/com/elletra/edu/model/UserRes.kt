/*
 * Immutable data record holding a user's id, mobile and headImg values.
 */
package com.elletra.edu.model

data class UserRes(
    val headImg: String,
    val id: Int,
    val mobile: String
)
