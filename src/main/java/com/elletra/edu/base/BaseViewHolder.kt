package com.elletra.edu.base

import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 基类 viewholder
 */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
