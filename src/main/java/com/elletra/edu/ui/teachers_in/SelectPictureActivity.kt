package com.elletra.edu.ui.teachers_in

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.elletra.edu.R
import com.elletra.edu.base.BaseViewHolder
import com.elletra.edu.base.ToolbarActivity
import com.elletra.edu.utils.GlideUtil
import com.elletra.edu.widget.EmptyRecyclerView
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 相册选图：返回 RESULT_OK 和 "intent_selected_picture"（图片路径）
 */
class SelectPictureActivity : ToolbarActivity() {

    private val items = Items()
    private val adapter = MultiTypeAdapter()

    override fun getLayoutId(): Int = R.layout.activity_select_picture

    override fun initView() {
        showBack()
        setCenterTitle("选择图片")
        adapter.register(String::class.java, PictureBinder())
        adapter.items = items
        val recycler = findViewById<EmptyRecyclerView>(R.id.select_picture_recycler)
        recycler?.layoutManager = GridLayoutManager(this, 3)
        recycler?.adapter = adapter
        recycler?.setEmptyView(R.drawable.empty_picture_nor, "暂无图片")
        loadPictures()
    }

    private fun loadPictures() {
        items.clear()
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media.DATA),
            null,
            null,
            MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use {
            val column = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            while (it.moveToNext()) {
                it.getString(column)?.let { path -> items.add(path) }
            }
        }
        adapter.notifyDataSetChanged()
    }

    private fun onSelected(path: String) {
        setResult(Activity.RESULT_OK, Intent().putExtra("intent_selected_picture", path))
        finish()
    }

    inner class PictureBinder : ItemViewBinder<String, BaseViewHolder>() {

        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
            return BaseViewHolder(inflater.inflate(R.layout.item_select_picture, parent, false))
        }

        override fun onBindViewHolder(holder: BaseViewHolder, item: String) {
            GlideUtil.loadCover(item, holder.itemView.findViewById<ImageView>(R.id.select_picture_image))
            holder.itemView.setOnClickListener { onSelected(item) }
        }
    }
}
