/*
 * Collects a teacher's registration form and submits it. Pickers for sex, date, area, course and
 * photo come from BaseTeacherInActivity and report back through the refresh methods, which write
 * into the matching fields. Picking a photo leads to uploadImg, which clears imageIds and sends a
 * signed, encrypted upload. Submitting validates the fields, then updateTeacher sends the
 * encrypted update. Success opens the success screen and posts an event.
 */
package com.elletra.edu.ui.teachers_in

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.bumptech.glide.Glide
import com.elletra.edu.R
import com.elletra.edu.extension.toast
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.EventBusEvent
import com.elletra.edu.model.bean.resp.UpdateTeacherDataResp
import com.elletra.edu.ui.widget.CustomTextChangedListener
import com.elletra.edu.utils.AESUtil
import com.elletra.edu.utils.ImageUtils
import com.elletra.edu.utils.SPManager
import com.elletra.edu.widget.MyEditText
import de.hdodenhof.circleimageview.CircleImageView

class TeachersInActivity : BaseTeacherInActivity() {

    /**
     * Passed to CustomTextChangedListener as the length limit for the name field.
     */
    private val nameMaxLength = 8
    private val introductionMaxlength = 200

    /**
     * On success, opens TeachersInSucessActivity and posts TEACHER_IN_SUCCESS with the response.
     * The server message is toasted whether or not the call succeeded.
     */
    override fun getUpdateTeacherSueecss(bean: EDUResponse<UpdateTeacherDataResp>?) {
        if(bean?.success == true) {
            startActivity(Intent(this, TeachersInSucessActivity::class.java))
            EventBusEvent.sendEventBus(EventBusEvent.TEACHER_IN_SUCCESS,bean)
        }
        bean?.message?.toast()

    }

    override fun getModifyTeacherSueecss(bean: EDUResponse<Int>?) {
    }

    /**
     * Each refresh method writes the picked value into its field and does nothing if the layout
     * lacks that view.
     */
    override fun refreshSex(sex: String) {
        findViewById<EditText>(R.id.input_sex)?.let {
            findViewById<EditText>(R.id.input_sex).setText(sex)
        }
    }

    override fun refreshDate(date: String) {
        findViewById<EditText>(R.id.input_years)?.let {
            findViewById<EditText>(R.id.input_years).setText(date)
        }
    }

    override fun refreshAddress(address: String) {
        findViewById<EditText>(R.id.input_address)?.let {
            findViewById<EditText>(R.id.input_address).setText(address)
        }
    }

    override fun refreshClassType(classType: String) {
        findViewById<EditText>(R.id.input_course)?.let {
            findViewById<EditText>(R.id.input_course).setText(classType)
        }
    }

    /**
     * Loads photoPath, which onActivityResult sets, into the round avatar view.
     */
    override fun refreshImg() {
        Glide.with(this)
                .load(photoPath)
                .into(findViewById<CircleImageView>(R.id.take_photo))
    }

    override fun getModifyTeacherError(error: String?) {
    }

    override fun getUpdateTeacherError(error: String?) {
        error?.toast()
    }

    /**
     * Supplies the presenter that uploadImg and updateTeacher reach through mPresener.
     */
    override fun initPresener() = TeachersInPresenter(this)

    override fun getLayoutId(): Int = R.layout.activity_thachers_in

    override fun initView() {
        super.initView()

        setCenterTitle(resources.getString(R.string.teachers_in))
        showBack()
    }

    /**
     * Each picker row and its text field open the same picker and hide the soft keyboard, so
     * tapping either one behaves the same.
     */
    override fun initListener() {

        findViewById<ConstraintLayout>(R.id.take_photo_view)?.apply {
            setOnClickListener {
                showPhotoView()
                KeyboardUtils.hideSoftInput(this@TeachersInActivity)
            }
        }

        findViewById<Button>(R.id.btn_ok)?.apply {
            setOnClickListener {
                tosaveSuccessPage()
                KeyboardUtils.hideSoftInput(this@TeachersInActivity)
            }
        }

        findViewById<ConstraintLayout>(R.id.sex_view)?.apply {
            setOnClickListener {
                showSexView()
                KeyboardUtils.hideSoftInput(this@TeachersInActivity)
            }
        }

        findViewById<EditText>(R.id.input_sex)?.apply {
            setOnClickListener {
                showSexView()
                KeyboardUtils.hideSoftInput(this@TeachersInActivity)
            }
        }

        findViewById<ConstraintLayout>(R.id.course_view)?.apply {
            setOnClickListener {
                showSubjectTypeView()
                KeyboardUtils.hideSoftInput(this@TeachersInActivity)
            }
        }

        findViewById<EditText>(R.id.input_course)?.apply {
            setOnClickListener {
                showSubjectTypeView()
                KeyboardUtils.hideSoftInput(this@TeachersInActivity)
            }
        }

        findViewById<ConstraintLayout>(R.id.years_view)?.apply {
            setOnClickListener {
                showDateView()
                KeyboardUtils.hideSoftInput(this@TeachersInActivity)
            }
        }

        findViewById<EditText>(R.id.input_years)?.apply {
            setOnClickListener {
                showDateView()
                KeyboardUtils.hideSoftInput(this@TeachersInActivity)
            }
        }

        findViewById<ConstraintLayout>(R.id.address_view)?.apply {
            setOnClickListener {
                showAddressView()
                KeyboardUtils.hideSoftInput(this@TeachersInActivity)
            }
        }

        findViewById<EditText>(R.id.input_address)?.apply {
            setOnClickListener {
                showAddressView()
                KeyboardUtils.hideSoftInput(this@TeachersInActivity)
            }
        }

        findViewById<EditText>(R.id.input_name)?.apply {
            // Limits the name to nameMaxLength characters, which is 8.
            addTextChangedListener(CustomTextChangedListener(this@TeachersInActivity, nameMaxLength, this@TeachersInActivity.findViewById(R.id.input_name)))
        }

        findViewById<MyEditText>(R.id.input_Introduction)?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    // When the text is too long it is cut to the first textMaxCount characters and
                    // set back. setText fires this watcher again, and that second pass, now within
                    // the limit, updates the counter. For example, if textMaxCount is 200 and a
                    // paste makes 205 characters, the text becomes the first 200 and the counter
                    // reads 200/200.
                    if (s!!.length > textMaxCount) {
                        var maxText = s.subSequence(0, textMaxCount)
                        this@TeachersInActivity.findViewById<MyEditText>(R.id.input_Introduction).setText(maxText.toString())
                        // Keep the cursor at the end of the truncated text
                        Selection.setSelection(this@TeachersInActivity.findViewById<MyEditText>(R.id.input_Introduction).text as Spannable, this@TeachersInActivity.findViewById<MyEditText>(R.id.input_Introduction).text.length)
                        Toast.makeText(this@TeachersInActivity, "最大长度为" + textMaxCount, Toast.LENGTH_SHORT).show()
                    } else {
                        this@TeachersInActivity.findViewById<TextView>(R.id.number_tips)?.let {
                            // Shows the characters used against the limit, for example
                            // 37/textMaxCount.
                            it.text = "${if(s.length > textMaxCount) textMaxCount else s.length}/$textMaxCount"
                        }
                    }
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Branches on resultCode, not requestCode. On RESULT_OK, request 521 reads one path from a
        // String extra, and any other OK result re-uploads the current photoPath. A resultCode of
        // 521 instead reads the first entry of a String list extra.
        when (resultCode) {
            Activity.RESULT_OK -> try {
                if(requestCode == 521) {
                    // A missing extra sets photoPath to an empty string, which is still passed to
                    // uploadImg.
                    photoPath = data?.getStringExtra("intent_selected_picture")?:""
                }
                uploadImg(photoPath)
            } catch (e: Exception) {
                // Failures from reading the extra or uploading are printed and do not reach the
                // user.
                e.printStackTrace()
            }
            521 -> {
                val result = data?.getStringArrayListExtra("intent_selected_picture")
                // An empty or missing list leaves photoPath unchanged and uploads nothing.
                if (result != null && result.size > 0) {
                    photoPath = result.get(0)
                    uploadImg(photoPath)
                }
            }
        }
    }


    /**
     * Reads and trims every field, then checks name, sex, date, area, course and photo in that
     * order. The first empty one shows a toast and stops the submit. The introduction is never
     * checked and may be empty.
     */
    private fun tosaveSuccessPage() {

        val name = findViewById<EditText>(R.id.input_name)?.text.toString().trim()
        val sex = findViewById<EditText>(R.id.input_sex)?.text.toString().trim()
        val years = findViewById<EditText>(R.id.input_years)?.text.toString().trim()
        val address = findViewById<EditText>(R.id.input_address)?.text.toString().trim()
        val course = findViewById<EditText>(R.id.input_course)?.text.toString().trim()
        val introduction = findViewById<MyEditText>(R.id.input_Introduction)?.text.toString().trim()

        if(TextUtils.isEmpty(name)) {
            "真实姓名不能为空".toast()
            return
        }

        if(TextUtils.isEmpty(sex)) {
            "性别不能为空".toast()
            return
        }

        if(TextUtils.isEmpty(years)) {
            "出生年月日不能为空".toast()
            return
        }

        if(TextUtils.isEmpty(address)) {
            "所在区域不能为空".toast()
            return
        }

        if(TextUtils.isEmpty(course)) {
            "课程类目不能为空".toast()
            return
        }

        // imageIds is cleared at the start of uploadImg, so only a non-empty value set after that
        // lets the submit go on.
        if(TextUtils.isEmpty(imageIds)) {
            "头像不能为空".toast()
            return
        }

        // With no stored user info or mobile, an empty string is sent.
        val mobile = SPManager.getUserInfo()?.mobile?:""
        updateTeacher(name,mobile,introduction)
    }

    /**
     * Signs the four values appId, timestamp, randNum and imgStr with the app secret. The
     * signature is hashed with MD5 and uppercased for the header. The body carries the same four
     * values and is encrypted before the presenter sends it.
     */
    private fun uploadImg(picPath: String) {
        val timestamp = AESUtil.generateTimeStamp()
        val randNum = AESUtil.generateRandNum()
        // Converts the picture at picPath into a string for both the signature and the body.
        val imgStr = ImageUtils.bitmapToString(picPath)

        val signMap = hashMapOf<String, Any>("appId" to SPManager.getAppKey(),"timestamp" to timestamp,"randNum" to randNum,"imgStr" to imgStr)
        val sign = EncryptUtils.encryptMD5ToString(AESUtil.generateSign(signMap,SPManager.getAppSecret()))
        val upperCaseSign = sign.toUpperCase()
        val header = getHeader(upperCaseSign)

        // Reuses the timestamp and randNum from the signature map, so the header and body describe
        // the same request.
        val bodyMap = hashMapOf<String, Any>("appId" to SPManager.getAppKey(),"timestamp" to timestamp,"randNum" to randNum,"imgStr" to imgStr)
        var body = AESUtil.generateBody(bodyMap)
        // The body is encrypted with a key derived from the encrypted request path
        var encryptPath = AESUtil.encryptPath("/api/upload/uploadImg")
        // Drops the first 16 characters and lowercases the rest. substring(16) throws if the
        // encrypted path is shorter than 16 characters.
        val lowerCasePath = encryptPath.substring(16).toLowerCase()
        val encrypt = AESUtil.encrypt(body,lowerCasePath,"1473892682912812")
        // Cleared before sending, so tosaveSuccessPage rejects a submit until imageIds is filled
        // again.
        imageIds = ""
        mPresener?.uploadImg(header, encrypt)
    }


    private fun updateTeacher(name:String,mobile:String,introduction:String) {

        // setData fills headers and encryptBody for the update path, so it must run before the
        // presenter call reads them.
        setData(name,mobile,introduction,"/api/teacher/updateTeacher")
        mPresener?.updateTeacher(headers, encryptBody)
    }
}
