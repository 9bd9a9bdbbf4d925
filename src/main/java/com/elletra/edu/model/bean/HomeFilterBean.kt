/*
 * Groups filter options under a title, with each option's selection kept in its mutable isSelected
 * flag. The getters recompute on every access and return null when nothing is selected.
 */
package com.elletra.edu.model.bean

import java.io.Serializable

//筛选参数
data class HomeFilterBean(
    val title: String,
    var subList: List<SubFilterBean>
) : Serializable {

    val selectId: String? get() {
        var result = ""
        subList.forEach {
            if (it.isSelected) {
                result += ",${it.id}"
            }
        }
        // Each item is added with a leading separator, so substring(1) removes only the first one:
        // ids 3 and 5 build ",3,5", which becomes "3,5".
        return if (result.isEmpty()) null else result.substring(1)
    }

    val selectTitle: String? get() {
        var result = ""
        subList.forEach {
            if (it.isSelected) {
                result += "|${it.title}"
            }
        }
        return if (result.isEmpty()) null else result.substring(1)
    }

    val selectAge: String? get() {
        var result = ""
        subList.forEach {
            if (it.isSelected) {
                // Uses the same ids as selectId but joins them with a pipe, so the example gives
                // "3|5".
                result += "|${it.id}"
            }
        }
        return if (result.isEmpty()) null else result.substring(1)
    }

    data class SubFilterBean(
        val title: String,
        val id: String,
        var isSelected:Boolean =false
    ) : Serializable
}
