/*
 * Shows up to three events of an organisation in a list. When there are none, it shows an empty
 * label instead. A more link opens HomeActivity with the organisation id so the full event list
 * can be shown there. Every method finds its views through requireView, so initView, initListener
 * and setData must only run once the view exists. organiId stays at -1 unless something sets it
 * before the link is tapped.
 */
package com.elletra.edu.ui.organiDetail.event

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elletra.edu.R
import com.elletra.edu.base.BaseFragment
import com.elletra.edu.model.bean.HomeOrganiDetailBean
import com.elletra.edu.ui.binder.OrganiEventItemBinder
import com.elletra.edu.ui.main.HomeActivity
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class OrganiEventFragment : BaseFragment<OrganiEventPresenter>(), OrganiEventContract.View {

    val adapter = MultiTypeAdapter()
    val items = Items()
    var organiId: Int = -1

    override fun initPresener() = OrganiEventPresenter(this)

    override fun getLayoutId(): Int {
        return R.layout.fragment_organi_course_event
    }

    override fun initView() {
        // Only OrganiEvent has a binder registered, so the list passed to setData is expected to
        // hold that type.
        adapter.register(HomeOrganiDetailBean.OrganiEvent::class.java, OrganiEventItemBinder())
        adapter.items = items
        requireView().findViewById<RecyclerView>(R.id.organi_tab_recycler)?.let {
            it.adapter = adapter
        }
    }

    /**
     * The more link starts hidden, and the list is added to what is already in items. Example:
     * five events show the first three with the more link. Exactly three show all three with the
     * link. Two show both without it. A null or empty list shows only the empty text.
     */
    fun setData(list: List<Any>?) {
        requireView().findViewById<TextView>(R.id.organi_tab_more)?.setVisibility(View.GONE)
        if (list.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.empty_text)?.setVisibility(View.VISIBLE)
        } else {
            if (list.size >= 3) {
                requireView().findViewById<TextView>(R.id.organi_tab_more)?.setVisibility(View.VISIBLE)
            }
            var resultList = if (list.size > 3) {
                list.subList(0, 3)
            } else {
                list
            }
            items.addAll(resultList)
            adapter.notifyDataSetChanged()
            requireView().findViewById<TextView>(R.id.empty_text)?.setVisibility(View.GONE)
        }
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<TextView>(R.id.organi_tab_more)?.setOnClickListener {

            // HomeActivity gets the organisation id and the fixed "event" target as extras.
            var intent = Intent(context, HomeActivity::class.java)
            intent.putExtra("organiId", organiId)
            intent.putExtra("goTo", "event")
            startActivity(intent)
        }
    }

}
