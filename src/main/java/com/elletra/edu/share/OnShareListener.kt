package com.elletra.edu.share

interface OnShareListener {
    fun onShareSuccess(sharePlatForm: Int, shareType: Int)
    fun onShareFailed(sharePlatForm: Int, shareType: Int, failedMessage: String?)
    fun onCancleShare(sharePlatForm: Int, shareType: Int, message: String?)
}
