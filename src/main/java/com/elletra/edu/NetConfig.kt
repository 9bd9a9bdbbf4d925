/*
 * Holds the API domain as a single constant, with no trailing slash.
 */
package com.elletra.edu

object NetConfig {
    const val API_DOMAIN: String = "http://app-api.example"
}
