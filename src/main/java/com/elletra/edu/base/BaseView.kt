package com.elletra.edu.base

/**
 * view基类
 */
interface BaseView {
    /**
     * 显示loading
     */
    fun showLoading()

    /**
     * 隐藏loading
     */
    fun dismissLoading()
}
