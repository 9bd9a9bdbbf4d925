/*
 * Wraps a single string value in an immutable data class.
 */
package com.elletra.edu.model.bean

data class CodeBean(val value: String)
