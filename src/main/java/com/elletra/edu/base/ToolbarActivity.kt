/*
 * Toolbar base activity: it puts a status-bar-height spacer above the toolbar, installs the
 * toolbar as the support action bar, and offers helpers for the centre title, side texts, colours
 * and the back arrow. setToolbar runs from initActionBar inside SimpleActivity.onCreate. Until
 * then mStatusBarView and mActionBar are null, and helpers that use them do nothing. Presses on
 * the home button go to onBackPressed.
 */
package com.elletra.edu.base

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.elletra.edu.R
import com.elletra.edu.utils.AppUtil

abstract class ToolbarActivity : SimpleActivity(), BaseView {
    var mActionBar: ActionBar? = null
    private var mStatusBarView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after all the SimpleActivity setup, including its own setTransparentForWindow call.
        // Per the existing comments, true gives dark status bar icons.
        setStatusBarLightOrDark(true)
        setTransparentForWindow(this)
    }

    override fun initActionBar() {
        super.initActionBar()
        setToolbar()
    }

    private fun setToolbar() {
        // Layouts without R.id.toolbar skip all action bar setup. mActionBar then stays null, so
        // showBack, hideBack and setCenterTitle's action bar call do nothing.
        if (null == findViewById<Toolbar>(R.id.toolbar)) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mStatusBarView = View(this)
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil.getStatusBarHeight(this))
            // Uses the defaults. Because the default drawableRes is not 0, the spacer gets the
            // title background drawable, not white.
            setStatusBarColor()
            mStatusBarView?.layoutParams = params
            // Index 0 puts the spacer at the top of toolbar_layout. Any layout with a toolbar must
            // also have a LinearLayout with that id, or this line throws.
            findViewById<LinearLayout>(R.id.toolbar_layout).addView(mStatusBarView, 0)
        }
        setSupportActionBar(findViewById(R.id.toolbar))
        mActionBar = supportActionBar
        mActionBar?.setDisplayShowTitleEnabled(false)//去掉标题
        mActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    fun setStatusBarColor(@ColorInt color: Int = Color.WHITE, @DrawableRes drawableRes: Int = R.drawable.shape_base_title_bg) {
        // drawableRes 0 selects the plain colour. For example, setStatusBarColor(Color.RED, 0)
        // gives red, while setStatusBarColor(Color.RED) still uses the default drawable.
        when (drawableRes) {
            0 -> {
                mStatusBarView?.setBackgroundColor(color)
            }
            else -> {
                mStatusBarView?.background = ContextCompat.getDrawable(this, drawableRes)
            }
        }
    }

    fun setCenterTitle(title: String?) {
        mActionBar?.setDisplayShowTitleEnabled(false)
        // A null title shows as empty text. The lookup is null-safe, so layouts without
        // center_title are ignored.
        findViewById<TextView>(R.id.center_title)?.apply {
            (title ?: "").also { text = it }
        }
    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    fun setToolbarColor(@ColorInt color: Int = Color.WHITE) {
        findViewById<Toolbar>(R.id.toolbar)?.setBackgroundColor(color)
    }

    fun setTextColor(@ColorInt color: Int = Color.BLACK) {
        findViewById<Toolbar>(R.id.toolbar)?.apply {
            setTitleTextColor(color)
            setSubtitleTextColor(color)
        }
        findViewById<TextView>(R.id.center_title)?.setTextColor(color)
        findViewById<TextView>(R.id.right_text)?.setTextColor(color)
    }

    fun setRightText(text: String? = "", @DrawableRes iconRes: Int = 0, onClickListener: View.OnClickListener? = null) {
        findViewById<TextView>(R.id.right_text)?.apply {
            // The view is hidden only when there is no text and no icon. For example, ("", icon)
            // shows an icon-only button.
            visibility = if (TextUtils.isEmpty(text) && iconRes == 0) View.GONE else View.VISIBLE
            (if (TextUtils.isEmpty(text)) "" else text).also { this.text = it }
            setOnClickListener(onClickListener)
            // The icon goes on the end side. Passing 0 does not clear an icon set earlier.
            if (iconRes != 0) {
                this.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes,0)
            }
        }
    }

    fun setLeftText(text: String?, onClickListener: View.OnClickListener? = null) {
        findViewById<TextView>(R.id.left_text)?.apply {
            visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
            (if (TextUtils.isEmpty(text)) "" else text).also { this.text = it }
            // With empty text the view is hidden and its listener removed.
            setOnClickListener(if (TextUtils.isEmpty(text)) null else onClickListener)
        }
    }

    fun showBack(@DrawableRes iconRes: Int = R.drawable.icon_loding_return_nor) {
        mActionBar?.setDisplayHomeAsUpEnabled(true)
        mActionBar?.setHomeAsUpIndicator(iconRes)
    }

    fun hideBack(@DrawableRes iconRes: Int = R.drawable.icon_loding_return_nor) {
        mActionBar?.setHomeAsUpIndicator(iconRes)
        mActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId
        // android.R.id.home is the up arrow shown by showBack.
        return if (id == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
