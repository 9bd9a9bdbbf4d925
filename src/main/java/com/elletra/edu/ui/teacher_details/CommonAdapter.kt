/*
 * Supplies a fixed list of fragments to a ViewPager as pages, one page per list entry, in list
 * order.
 */
package com.elletra.edu.ui.teacher_details

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.elletra.edu.base.SimpleFragment

class CommonAdapter(private val fragments: List<SimpleFragment>, fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): SimpleFragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // The page title comes from the fragment's toString result, not from a tab label.
        return fragments[position].toString()
    }
}
