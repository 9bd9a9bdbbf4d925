/*
 * An EditText with no behaviour of its own, usable from layout XML.
 */
package com.elletra.edu.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText

class MyEditText(context: Context, attrs: AttributeSet? = null) : EditText(context, attrs)
