/*
 * Shows up to three of an organization's courses in a RecyclerView and offers a more button that
 * opens HomeActivity on the course target for organiId. The adapter and items are fields, so
 * setData can fill items before or after initView binds them to the list. initView registers the
 * binder only for HomeItemBean.Course. The presenter it creates has no behaviour of its own.
 */
package com.elletra.edu.ui.organiDetail.course

import android.content.Intent
import android.view.View

import com.elletra.edu.R
import com.elletra.edu.base.BaseFragment
import com.elletra.edu.model.bean.HomeItemBean
import com.elletra.edu.ui.binder.OrganiCourseItemBinder
import com.elletra.edu.ui.main.HomeActivity

import kotlinx.android.synthetic.main.fragment_organi_course_event.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class OrganiCourseFragment: BaseFragment<OrganiCoursePresenter>(), OrganiCourseContract.View {
    override fun getLayoutId(): Int {
        return R.layout.fragment_organi_course_event
    }

    override fun initPresener(): OrganiCoursePresenter {
        return OrganiCoursePresenter(this)
    }

    override fun initView() {
        adapter.register(HomeItemBean.Course::class.java, OrganiCourseItemBinder())
        adapter.items = items
        organi_tab_recycler?.adapter = adapter
    }

    val adapter = MultiTypeAdapter()
    val items = Items()
    /**
     * Each call adds to items without clearing them, so repeated calls accumulate. A null or empty
     * list shows the empty text and leaves the more button hidden.
     */
    fun setData(list: List<Any>?) {
        organi_tab_more?.visibility = View.GONE
        if(list.isNullOrEmpty()){
            empty_text?.visibility = View.VISIBLE
            return
        }
        // The button appears at three or more items, so a list of exactly three shows all three
        // courses together with the button.
        if(list.size >= 3){
            organi_tab_more?.visibility = View.VISIBLE
        }
        // only the first three courses are shown here
        val tmp = if(list.size > 3) list.subList(0, 3) else list
        items.addAll(tmp)
        adapter.notifyDataSetChanged()
        empty_text?.visibility = View.GONE
    }

    /**
     * Stays -1 until the host sets it, and is sent unchanged as the organiId extra.
     */
    var organiId = -1

    override fun initListener() {
        super.initListener()
        organi_tab_more?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(context, HomeActivity::class.java)
                intent.putExtra("organiId", organiId)
                intent.putExtra("goTo", "course")
                startActivity(intent)
            }
        })
    }
}
