/*
 * Shows ClassifyBean entries in a three-column RecyclerView grid and reports which one the user
 * taps. onCreate wires the binder, adapter and close button. showInside or showOrgani then fill
 * the list, and each calls show() first so that onCreate has already run before items are added
 * and the title views are looked up. A tap moves the binder's selectIndex and the dialog's index
 * together, redraws only the old and new rows, then tells the caller's listener the position.
 */
package com.elletra.edu.ui.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.elletra.edu.R
import com.elletra.edu.extension.validDismiss
import com.elletra.edu.model.bean.ClassifyBean
import com.elletra.edu.ui.binder.ClassifyItemBinder
import com.elletra.edu.ui.binder.ClassifyItemBinder.ClassifyItemListener
import com.elletra.edu.utils.ScreenUtils
import com.elletra.edu.widget.decoration.GridSpacingItemDecoration
import android.app.Dialog
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ClassifyDialog : Dialog {

    val activity: FragmentActivity
    val adapter = MultiTypeAdapter()
    val items = Items()
    /**
     * Its selectIndex decides which row is drawn highlighted and must be kept equal to index
     * below.
     */
    var binder = ClassifyItemBinder()
    /**
     * Position of the highlighted row; it starts at 0 and only showInside or a tap changes it.
     */
    var index = 0
    private val listener: ClassifyItemListener?

    constructor(activity: FragmentActivity, listener: ClassifyItemListener? = null) : super(activity){
        this.activity = activity
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_classify)
        window.decorView.setBackgroundColor(Color.TRANSPARENT)
        adapter.register(ClassifyBean::class.java, binder)
        adapter.items = items
        binder.listener = object : ClassifyItemListener{
            override fun onItemClick(position: Int) {
                // Positions outside the current list, such as -1 or items.size, are ignored, so no
                // out-of-range row reaches the adapter or the caller.
                if (position in 0 until items.size){
                    binder.selectIndex = position
                    // index still holds the previous selection here, so this redraws the old row
                    // to clear its highlight before index moves on; the new row is redrawn after.
                    adapter.notifyItemChanged(index)
                    index = position
                    adapter.notifyItemChanged(index)
                    // With no outer listener, a tap only moves the highlight.
                    listener?.onItemClick(position)
                }
            }
        }
        findViewById<RecyclerView>(R.id.dialog_classify_recycler)?.adapter = adapter
        // Three columns, with the 18dp gap converted to pixels before it is handed to the
        // decoration.
        findViewById<RecyclerView>(R.id.dialog_classify_recycler)?.addItemDecoration(GridSpacingItemDecoration(3, ScreenUtils.dpToPx(18), false))
        findViewById<ImageView>(R.id.dialog_classify_close)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                validDismiss(this@ClassifyDialog)
            }
        })
    }

    /**
     * A null or empty list returns without showing anything. Otherwise the dialog is shown, index
     * is used as given for both index and selectIndex, and the list is appended to items.
     */
    fun showInside(list: MutableList<ClassifyBean>?, index: Int){
        list?.let {
            if (it.isEmpty()){
                return
            }
            show()
            this.index = index
            binder.selectIndex = index
            items.addAll(it)
            adapter.notifyDataSetChanged()
            findViewById<TextView>(R.id.dialog_classify_title)?.text = "课程分类"
            findViewById<TextView>(R.id.dialog_classify_title_hint)?.text = "点击进入对应的分类"
        }
    }

    /**
     * Works like showInside, but leaves index and binder.selectIndex as they already are and sets
     * the organisation title.
     */
    fun showOrgani(list: MutableList<ClassifyBean>?){
        list?.let {
            if (it.isEmpty()){
                return
            }
            show()
            items.addAll(it)
            adapter.notifyDataSetChanged()
            findViewById<TextView>(R.id.dialog_classify_title)?.text = "机构分类"
            findViewById<TextView>(R.id.dialog_classify_title_hint)?.text = "点击进入对应的分类"
        }
    }
}
