/*
 * Pairs a tab's title and its selected and unselected icon resource ids with the fragment it
 * shows, and hands these to FlycoTabLayout through the CustomTabEntity getters.
 */
package com.elletra.edu.model.bean

import com.flyco.tablayout.listener.CustomTabEntity
import com.elletra.edu.base.SimpleFragment

import java.io.Serializable

data class HomeTab(
    var tabName: String = "",
    var fragment: SimpleFragment,
    var tabSelectIcon: Int = 0,
    var tabUnSelectIcon: Int = 0
) : CustomTabEntity, Serializable {

    override fun getTabUnselectedIcon(): Int {
        return tabUnSelectIcon
    }

    override fun getTabSelectedIcon(): Int {
        return tabSelectIcon
    }

    override fun getTabTitle(): String {
        return tabName
    }

}
