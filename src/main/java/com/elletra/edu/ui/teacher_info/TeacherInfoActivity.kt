/*
 * Shows and edits the signed-in teacher's profile: it loads the record, fills the form, lets the
 * user change fields through pickers, uploads a new avatar and saves. initView runs initData,
 * which sends a signed and encrypted request; the success callback copies the record into shared
 * fields such as year, sexType, imageIds, subjectId and bKey. This class reads and writes those
 * fields but does not declare them. The picker results come back through the refresh callbacks,
 * and saving first checks those fields and the form text.
 */
package com.elletra.edu.ui.teacher_info

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.bumptech.glide.Glide
import com.elletra.edu.R
import com.elletra.edu.extension.toast
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.resp.TeachersInInfoDataResp
import com.elletra.edu.model.bean.resp.UpdateTeacherDataResp
import com.elletra.edu.ui.teachers_in.BaseTeacherInActivity
import com.elletra.edu.ui.teachers_in.TeachersInSucessActivity
import com.elletra.edu.ui.widget.CustomTextChangedListener
import com.elletra.edu.utils.AESUtil
import com.elletra.edu.utils.ClipboardUtil
import com.elletra.edu.utils.GlideUtil
import com.elletra.edu.utils.ImageUtils
import com.elletra.edu.utils.SPManager

import kotlinx.android.synthetic.main.activity_thachers_info.*

class TeacherInfoActivity : BaseTeacherInActivity(), TeacherInInfoContract.View {
    // Limit passed to CustomTextChangedListener for the name input.
    private val nameMaxLength = 8
    private val introductionMaxlength = 200

    // The load request goes out once the title bar is set up, so the result callback fills a
    // screen that is already built.
    override fun initView() {
        super.initView()
        setCenterTitle("我的资料")
        showBack()
        initData()
    }

    // Each picker can be opened from its row or from its input, and the keyboard is hidden after
    // each one opens. A tap on the root view only hides the keyboard.
    override fun initListener() {
        root_view?.setOnClickListener {
            KeyboardUtils.hideSoftInput(this)
        }

        setRightText("保存",0,View.OnClickListener {
            tosaveSuccessPage()
        })

        take_photo_view?.setOnClickListener {
            showPhotoView()
            KeyboardUtils.hideSoftInput(this)
        }
        sex_view?.setOnClickListener {
            showSexView()
            KeyboardUtils.hideSoftInput(this)
        }
        input_sex?.setOnClickListener {
            showSexView()
            KeyboardUtils.hideSoftInput(this)
        }
        course_view?.setOnClickListener {
            showSubjectTypeView()
            KeyboardUtils.hideSoftInput(this)
        }
        input_course?.setOnClickListener {
            showSubjectTypeView()
            KeyboardUtils.hideSoftInput(this)
        }
        years_view?.setOnClickListener {
            showDateView()
            KeyboardUtils.hideSoftInput(this)
        }
        input_years?.setOnClickListener {
            showDateView()
            KeyboardUtils.hideSoftInput(this)
        }
        address_view?.setOnClickListener {
            showAddressView()
            KeyboardUtils.hideSoftInput(this)
        }
        input_address?.setOnClickListener {
            showAddressView()
            KeyboardUtils.hideSoftInput(this)
        }

        // bKey stays empty until the load succeeds, so an early tap copies the default value.
        copy?.setOnClickListener{
            ClipboardUtil.copy(this,bKey)
        }
        input_name?.addTextChangedListener(CustomTextChangedListener(this, nameMaxLength, input_name))
        input_Introduction?.addTextChangedListener(object : TextWatcher {

            // Over-long text is cut to textMaxCount and the cursor moves to the end. The setText
            // call fires this watcher again with the cut text, and that second pass updates
            // number_tips. A paste one character past the limit is cut back to exactly
            // textMaxCount characters, and a toast shows the limit.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null) {
                    if (s.length > textMaxCount) {
                        input_Introduction.setText(s.subSequence(0, textMaxCount).toString())
                        val charSequence =input_Introduction.text as Spannable?
                        Selection.setSelection(charSequence, input_Introduction!!.text.length)
                        Toast.makeText(this@TeacherInfoActivity, "最大长度为$textMaxCount", Toast.LENGTH_SHORT).show()
                    } else {
                        number_tips?.text = "${if (s.length > textMaxCount) textMaxCount else s.length}/$textMaxCount"
                    }
                } else {
                    throw NullPointerException()
                }
            }

            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        })
    }

    // With RESULT_OK, only requestCode 521 replaces photoPath, using "" if the extra is missing.
    // Any other request uploads the current photoPath unchanged. Exceptions in that branch are
    // printed and swallowed. The 521 result-code branch takes only the first path from a non-empty
    // list, and that entry must be non-null because of the !! assertion.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                try {
                    if(requestCode== 521){
                        photoPath = data?.getStringExtra("intent_selected_picture")?:""
                    }
                    uploadImg(photoPath)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            521 -> {
                val selectMedia: List<String?>? = data?.getStringArrayListExtra("intent_selected_picture")
                if (selectMedia != null) {
                    if (selectMedia.size > 0) {
                        photoPath = selectMedia[0]!!
                        uploadImg(photoPath)
                    }
                }
            }
        }
    }


    private fun initData() {
        getTeacherByUserId()
    }


    // Nothing changes unless the response is non-null, its code is 1 and its data is present. Each
    // missing string becomes "". The date text is built as year年-month月-day日, and the address text
    // shows the three region codes separated by spaces.
    override fun getTeacherByUserIdSueecss(bean: EDUResponse<TeachersInInfoDataResp>?) {
        if (null != bean) {
            if (1 == bean.code) {

                bean.data?.let {
                    year = it.birth_year
                    month = it.birth_month
                    day = it.birth_day
                    sexType = it.sex ?:""
                    province = it.province_code ?:""
                    city = it.city_code?:""
                    area = it.area_code?:""
                    imageIds = it.image_ids?:""
                    val b_key = it.b_key?:""
                    val realName = it.real_name?:""
                    val sex = it.sex?:""
                    val class_type = it.class_type?:""
                    val remark = it.remark?:""
                    val image_url = it.url?:""

                    subjectId = it.develope_class_type_id
                    bKey = b_key

                    input_name?.setText(realName)
                    input_sex?.setText(sex)
                    input_years?.setText("${year}年-${month}月-${day}日")
                    input_address?.setText("$province $city $area")
                    input_course?.setText(class_type)
                    check_code?.setText("您的校验码：$b_key")
                    input_Introduction?.setText(remark)
                    // Seeds the counter from the loaded remark so that it is right before any
                    // edit.
                    number_tips?.setText("${remark.length}/$textMaxCount")

                    GlideUtil.loadCover(image_url,take_photo)

                }
            }
        }
    }

    override fun getTeacherByUserIdError(error: String?) {
        error?.toast()
    }

    // The success page opens only for code 1, but the server message is shown as a toast either
    // way.
    override fun getUpdateTeacherSueecss(bean: EDUResponse<UpdateTeacherDataResp>?) {
        if (null != bean) {
            if (1 == bean.code) {
                startActivity(Intent(this, TeachersInSucessActivity::class.java))
            }
        }
        bean?.message.toast()
    }

    override fun getUpdateTeacherError(error: String?) {
        error?.toast()
    }


    override fun getModifyTeacherSueecss(bean: EDUResponse<Int>?) {
        bean?.message.toast()
    }

    override fun getModifyTeacherError(error: String?) {
        error?.toast()
    }

    // The refresh callbacks only update the displayed text or image. The shared fields behind them
    // are set elsewhere before these are called.
    override fun refreshSex(sex: String) {
        input_sex?.setText(sex)
    }

    override fun refreshDate(date: String) {
        input_years?.setText(date)
    }

    override fun refreshAddress(address: String) {
        input_address?.setText(address)
    }

    override fun refreshClassType(classType: String) {
        input_course?.setText(classType)
    }

    // Shows the locally picked file right away, without waiting for the server URL.
    override fun refreshImg() {
        Glide.with(this).load(photoPath).into(take_photo)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_thachers_info
    }


    // The checks run in a fixed order, and the first failure shows its toast and stops the save.
    // imageIds is checked as well as the visible fields, so clearing it during an upload blocks
    // saving. A subjectId of -1 is refused even when the course text is filled in. The phone
    // number comes from the stored user info, or "" if there is none.
    private fun tosaveSuccessPage(){
        val trueName = input_name?.text.toString().trim()
        val sex = input_sex?.text.toString().trim()
        val birthday = input_years?.text.toString().trim()
        val location = input_address?.text.toString().trim()
        val courseType = input_course?.text.toString().trim()
        val introduction = input_Introduction?.text.toString().trim()

        if (TextUtils.isEmpty(trueName)) {
            "真实姓名不能为空".toast()
            return
        }
        if (TextUtils.isEmpty(sex)) {
            "性别不能为空".toast()
            return
        }
        if (TextUtils.isEmpty(birthday)) {
            "出生年月日不能为空".toast()
            return
        }
        if (TextUtils.isEmpty(location)) {
            "所在区域不能为空".toast()
            return
        }
        if (TextUtils.isEmpty(courseType)) {
            "课程类目不能为空".toast()
            return
        }
        if (TextUtils.isEmpty(imageIds)) {
            "头像不能为空".toast()
            return
        }
        if(subjectId==-1){
            "课程类目选择异常，请重新选择".toast()
            return
        }
        val phoneNum = SPManager.getUserInfo()?.mobile ?: ""
        modifyTeacher(trueName,phoneNum,introduction)
    }

    // The signature covers appId, timestamp, randNum and imgStr. It is signed with the app secret,
    // hashed with MD5 and upper-cased, then passed to getHeader. The body is built from the same
    // map, so the signed and sent fields match.
    private fun uploadImg(picPath: String) {
        val imgStr = ImageUtils.bitmapToString(picPath)
        val unSignMaps = hashMapOf<String, Any>()
        unSignMaps["appId"] = SPManager.getAppKey()
        unSignMaps["timestamp"] = timestamp
        unSignMaps["randNum"] = randNum
        unSignMaps["imgStr"] = imgStr
        var authModel = EncryptUtils.encryptMD5ToString(AESUtil.generateSign(unSignMaps, SPManager.getAppSecret()))
        authModel = authModel.toUpperCase()
        val headers = getHeader(authModel)
        val map = AESUtil.generateBody(unSignMaps)
        // the body key is taken from the encrypted request path
        val path = AESUtil.encryptPath("/api/upload/uploadImg").substring(16).toLowerCase()
        val encryptBody = AESUtil.encrypt(map, path, "1473892682912812")

        // Clearing imageIds here blocks saving until an uploaded image id is stored again.
        imageIds = ""
        mPresener?.uploadImg(headers,encryptBody)

    }


    // The presenter call passes headers and encryptBody, which are not local variables. setData
    // must fill them for the modifyTeacher path first, which is why the calls come in this order.
    private fun modifyTeacher(name: String,phone:String,introduction:String) {

        setData(name,phone,introduction, "/api/teacher/modifyTeacher")
        mPresener?.modifyTeacher(headers,encryptBody)
    }


    // Runs only when stored user info exists, and otherwise does nothing. It creates its own
    // presenter instead of using mPresener. It signs only appId, timestamp and randNum, the same
    // way uploadImg signs its request, but with the teacher lookup path.
    private fun getTeacherByUserId(){
        val teacherInInfoPresenter = TeacherInInfoPresenter(this)
        if (null != SPManager.getUserInfo()) {
            val unSignMaps = hashMapOf<String, Any>()
            unSignMaps["appId"] = SPManager.getAppKey()
            unSignMaps["timestamp"] = timestamp
            unSignMaps["randNum"] = randNum
            var authModel = EncryptUtils.encryptMD5ToString(AESUtil.generateSign(unSignMaps, SPManager.getAppSecret()))
            authModel = authModel.toUpperCase()
            val headers = getHeader(authModel)
            val map = AESUtil.generateBody(unSignMaps)
            val path = AESUtil.encryptPath("/api/teacher/getTeacherByUserId").substring(16).toLowerCase()
            val encryptBody = AESUtil.encrypt(map, path, "1473892682912812")
            teacherInInfoPresenter.getTeacherByUserId(headers,encryptBody)
        }
    }
}
