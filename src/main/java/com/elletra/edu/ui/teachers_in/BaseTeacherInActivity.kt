/*
 * Base activity for a teacher sign-up form. It builds wheel pickers for sex, course type, birth
 * date and a province, city and area address, keeps each choice in protected fields and reports it
 * to subclasses through the abstract refresh callbacks. Course types arrive asynchronously from
 * TeachersInPresenter through getClassTypeListSueecss. The address tree is parsed from a bundled
 * JSON asset into three parallel lists before the address picker is bound. Photo selection passes
 * a permission check and then opens either the camera, writing to the file named in photoPath, or
 * a picture-selection activity. Subclasses call setData last, which signs the collected fields
 * into headers and encrypts them into encryptBody.
 */
package com.elletra.edu.ui.teachers_in

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.widget.TextView

import androidx.core.content.FileProvider

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ObjectUtils
import com.google.gson.reflect.TypeToken
import com.elletra.edu.R
import com.elletra.edu.RuntimeRationale
import com.elletra.edu.base.BaseActivity
import com.elletra.edu.extension.toast
import com.elletra.edu.extension.validDismiss
import com.elletra.edu.model.bean.CityBean
import com.elletra.edu.model.bean.CityItemBean
import com.elletra.edu.model.bean.ClassifyBean
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.SexBean
import com.elletra.edu.model.bean.resp.OSSDataResp
import com.elletra.edu.ui.dialog.PhotoDialog
import com.elletra.edu.utils.AESUtil
import com.elletra.edu.utils.GetJsonDataUtil
import com.elletra.edu.utils.GsonUtils
import com.elletra.edu.utils.SPManager
import com.elletra.edu.utils.TimeUtil
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Subclasses fill their views through the refresh callbacks and open the pickers with the show
 * methods; the picked values collect in the protected fields that setData reads.
 */
abstract class BaseTeacherInActivity : BaseActivity<TeachersInPresenter>(), TeachersInContract.View {

    private var sexView: OptionsPickerView<SexBean>? = null
    private var subjectTypeView: OptionsPickerView<ClassifyBean>? = null
    private var dateView: TimePickerView? = null
    private var addressView: OptionsPickerView<CityItemBean>? = null
    private var isLoaded = false
    private var isClassTypeLoaded = false
    /**
     * Fixed two-entry list that the picker index maps into directly, so index 0 yields the entry
     * with code 1.
     */
    private val sexItems: List<SexBean> = listOf(SexBean(1, "男"), SexBean(0, "女"))
    /**
     * Filled by getClassTypeListSueecss; the course-type picker index is applied directly to this
     * list, so its order must match what setPicker received.
     */
    protected val subjectTypeItems: ArrayList<ClassifyBean> = ArrayList()
    /**
     * Three parallel levels of the address tree: options2Items[i] holds the cities of province i
     * and options3Items[i][j] the areas of city j in that province, so all three must be appended
     * together for each province.
     */
    private var options1Items: ArrayList<CityItemBean> = ArrayList()
    private val options2Items: ArrayList<List<CityItemBean>> = ArrayList()
    private val options3Items: ArrayList<List<List<CityItemBean>>> = ArrayList()
    /**
     * Set by getOutputMediaFileUri just before the camera is launched, so it names the file the
     * camera is asked to write.
     */
    protected var photoPath = ""
    /**
     * Empty until an upload succeeds; it then holds the returned id as text and is sent as
     * imageIds.
     */
    protected var imageIds = ""
    protected val textMaxCount = 200
    /**
     * Stays -1 until a course type is picked.
     */
    protected var subjectId = -1
    protected var province = ""
    protected var city = ""
    protected var area = ""
    protected var sexType = ""
    protected var bKey = ""
    protected var headers: HashMap<String, Any> = HashMap()
    /**
     * Generated once per activity instance, so every setData call on the same screen reuses the
     * same timestamp and random number in both the signed map and the encrypted map.
     */
    protected val timestamp = AESUtil.generateTimeStamp()
    protected val randNum = AESUtil.generateRandNum()
    protected var encryptBody: String? = null
    /**
     * These stay 0 until a date is chosen, and month is stored 1-based.
     */
    protected var year = 0
    protected var month = 0
    protected var day = 0
    private var photoName: String? = null

    override fun initPresener(): TeachersInPresenter {
        return TeachersInPresenter(this)
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun initView() {
        initSexView()
        initDateView()
        initAddressView()
        // Course types load asynchronously, and the course-type picker is only built when the
        // success callback runs.
        mPresener?.getClassTypeList()
    }

    override fun getClassTypeListSueecss(list: List<ClassifyBean>?) {
        // An empty list returns early and leaves isClassTypeLoaded unchanged. A null list skips
        // the loop but still builds an empty picker and marks the types as loaded.
        if (list != null && list.isEmpty()) return

        list?.forEach {
            // Entries with id 0 or the title 推荐 are left out of the picker.
            if (it.id != 0 && it.title != "推荐")
                subjectTypeItems.add(it)
        }

        initSubjectTypeView()
        isClassTypeLoaded = true
    }

    override fun getClassTypeListError(error: String?) {
        (error ?: "请求错误").toast(this)
        // Keeps showSubjectTypeView from opening the picker.
        isClassTypeLoaded = false
    }

    override fun getUploadImgSueecss(bean: EDUResponse<OSSDataResp>?) {
        if (bean == null || !bean.success || bean.data == null) {
            "上传头像失败".toast()
        } else {
            // The non-null check on data above makes the assertion hold here.
            imageIds = bean.data!!.id.toString()
            "上传头像成功".toast()

            refreshImg()
        }
    }

    override fun getUploadImgError(error: String?) {
        error?.toast()
    }

    /**
     * Builds the request in two steps from the current field values. First an identical map is
     * signed with the app secret, MD5-hashed and upper-cased into the sign header. Then a second
     * copy is serialized and AES-encrypted into encryptBody with a key derived from key. Any field
     * not yet picked is sent with its default: an empty string, 0 or -1.
     */
    protected fun setData(name: String, phone: String, introduction: String, key: String) {
        val bodyMap = hashMapOf<String, Any>(
            "appId" to SPManager.getAppKey(),
            "timestamp" to timestamp,
            "randNum" to randNum,
            "realName" to name,
            "sex" to sexType,
            "birthYear" to year,
            "birthMonth" to month,
            "birthDay" to day,
            "mobile" to phone,
            "provinceCode" to province,
            "cityCode" to city,
            "areaCode" to area,
            "developeClassTypeId" to subjectId,
            "remark" to introduction,
            "imageIds" to imageIds
        )
        // An empty introduction is removed before signing, and encryptMap gets the same treatment
        // below, so the signed fields and the encrypted fields stay the same set.
        if (ObjectUtils.isEmpty(bodyMap["remark"])) bodyMap.remove("remark")
        val sign = AESUtil.generateSign(bodyMap, SPManager.getAppSecret())
        val signMD5 = EncryptUtils.encryptMD5ToString(sign)
        // The header carries the upper-case hex form of the digest.
        val signKey = signMD5.uppercase()
        headers = getHeader(signKey)

        val encryptMap = hashMapOf<String, Any>(
            "appId" to SPManager.getAppKey(),
            "timestamp" to timestamp,
            "randNum" to randNum,
            "realName" to name,
            "sex" to sexType,
            "birthYear" to year,
            "birthMonth" to month,
            "birthDay" to day,
            "mobile" to phone,
            "provinceCode" to province,
            "cityCode" to city,
            "areaCode" to area,
            "developeClassTypeId" to subjectId,
            "remark" to introduction,
            "imageIds" to imageIds
        )
        if (ObjectUtils.isEmpty(encryptMap["remark"])) encryptMap.remove("remark")
        val bodyString = AESUtil.generateBody(encryptMap)
        val returnKey = AESUtil.encryptPath(key)
        // Only the part of the derived key from index 16 onward, lower-cased, is used as the
        // encryption key.
        returnKey.substring(16).lowercase().let {
            encryptBody = AESUtil.encrypt(bodyString, it, "1473892682912812")
        }
    }

    private fun initSexView() {
        sexView =
            OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
                sexType = sexItems[options1].pickerViewText
                refreshSex(sexType)
            })
                .setLayoutRes(R.layout.view_options_wheelview) { v ->
                    v.findViewById<TextView>(R.id.cancel).setOnClickListener { sexView?.dismiss() }
                    v.findViewById<TextView>(R.id.ok).setOnClickListener {
                        // returnData pushes the current wheel position to the select listener
                        // above before the picker closes; Cancel only dismisses.
                        sexView?.returnData()
                        sexView?.dismiss()
                    }
                }
                .setOutSideCancelable(true)
                .setLineSpacingMultiplier(2.0F)
                .build()
        sexView?.setPicker(sexItems)
    }

    private fun initSubjectTypeView() {
        subjectTypeView =
            OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _, _, _ ->
                subjectId = subjectTypeItems[options1].id
                val subjectName = subjectTypeItems[options1].pickerViewText
                refreshClassType(subjectName)
            })
                .setLayoutRes(R.layout.view_options_wheelview) { v ->
                    v.findViewById<TextView>(R.id.cancel)
                        .setOnClickListener { subjectTypeView?.dismiss() }
                    v.findViewById<TextView>(R.id.ok).setOnClickListener {
                        subjectTypeView?.returnData()
                        subjectTypeView?.dismiss()
                    }
                }
                .setOutSideCancelable(true)
                .setLineSpacingMultiplier(2.0F)
                .build()
        subjectTypeView?.setPicker(subjectTypeItems)
    }

    private fun initDateView() {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        // Kotlin's indexed assignment calls Calendar.set(year, month, day), where month 0 is
        // January, so the range runs from 1 January 1921 to 1 January 2031.
        startDate[1921, 0] = 1
        val endDate = Calendar.getInstance()
        endDate[2031, 0] = 1
        dateView =
            TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
                val calendar = Calendar.getInstance()
                calendar.time = date
                year = calendar[Calendar.YEAR]
                // Calendar.MONTH is zero-based, so picking March gives 2 here and stores 3.
                month = calendar[Calendar.MONTH] + 1
                day = calendar[Calendar.DAY_OF_MONTH]
                val dateStr = TimeUtil.formatString(date.time, "yyyy年-MM月-dd日")
                refreshDate(dateStr)
            })
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.view_date_wheelview) { v ->
                    v.findViewById<TextView>(R.id.cancel)
                        .setOnClickListener { dateView?.dismiss() }
                    v.findViewById<TextView>(R.id.ok).setOnClickListener {
                        dateView?.returnData()
                        dateView?.dismiss()
                    }
                }.setType(booleanArrayOf(true, true, true, false, false, false))
                .isCenterLabel(false)
                .setItemVisibleCount(5)
                .build()
    }

    private fun initAddressView() {
        initJsonData()
        addressView =
            OptionsPickerBuilder(this, OnOptionsSelectListener { opt1, opt2, opt3, v ->
                val p1 =
                    if (options1Items.size > 0) options1Items.get(opt1).getPickerViewText() else ""
                val p2 =
                    if (options2Items.size > 0 && options2Items.get(opt1).size > 0)
                        options2Items.get(opt1)
                            .get(opt2).getPickerViewText() else ""
                val p3 =
                    if (options3Items.size > 0 && options3Items.get(opt1).size > 0
                        && options3Items.get(opt1)
                            .get(opt2).size > 0
                    )
                        options3Items.get(opt1)
                            .get(opt2)
                            .get(opt3).getPickerViewText() else ""
                // The stored values are the picker texts of each level.
                province = p1
                city = p2
                area = p3
                refreshAddress("$p1 $p2 $p3")
            })
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20).build()
        // If any level is empty, the picker is never given data, because setPicker needs all three
        // lists to line up.
        if (options1Items.isNullOrEmpty() || options2Items.isNullOrEmpty() || options3Items.isNullOrEmpty()) return
        addressView?.setPicker(options1Items, options2Items, options3Items)
    }

    abstract fun refreshSex(sex: String)
    abstract fun refreshClassType(classType: String)
    abstract fun refreshDate(date: String)
    abstract fun refreshImg()
    abstract fun refreshAddress(address: String)

    protected fun showSexView() {
        sexView?.show()
    }

    protected fun showSubjectTypeView() {
        // Refuses to open before the course types have arrived, since subjectTypeView stays null
        // until then.
        if (!isClassTypeLoaded) {
            "获取课程类目失败，请重试".toast()
            return
        }

        subjectTypeView?.show()
    }

    protected fun showDateView() {
        dateView?.show()
    }

    protected fun showAddressView() {
        // When parsing failed, the asset is parsed again so that a later tap can succeed; each
        // parse appends to the three option lists.
        if (isLoaded) {
            addressView?.show()
        } else {
            "获取区域地址失败，请重试".toast()
            initJsonData()
        }
    }

    protected fun showPhotoView() {
        val photoDialog = PhotoDialog(this)
        photoDialog.setOnItemClickLenstener(object : PhotoDialog.OnItemClickLenstener {
            // The chosen position is passed on to pick camera or gallery once the permissions
            // allow it, and the chooser closes right after the request starts.
            override fun onItemClick(position: Int) {
                //检查权限
                checkPermissions(position)
                photoDialog.validDismiss()
            }
        })
        photoDialog.show()
    }

    private fun checkPermissions(position: Int) {
        // Camera and storage groups are requested together, and onGranted opens the photo page. A
        // plain denial does nothing, and only a permanent denial shows the settings dialog.
        AndPermission.with(this)
            .runtime()
            .permission(
                Permission.Group.CAMERA,
                Permission.Group.STORAGE
            )
            .rationale(RuntimeRationale())
            .onGranted { permissions -> //权限获取后执行操作
                toPhotoPickerPage(position)
            }.onDenied { permissions ->
                //用户否定权限后操作
                if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
                    //弹框提示用户是否开启权限
                    showSettingDialog(permissions)
                }
            }
            .start()
    }

    /**
     * Reads BRCity.json from assets and fills the three address levels through parseData.
     */
    private fun initJsonData() { //解析数据
        val JsonData =
            GetJsonDataUtil.readLocalJson(this, "BRCity.json") //获取assets目录下的json文件数据
        Log.i("解析地址", "$JsonData")
        parseData(JsonData)
    }

    /**
     * Walks the provinces, their cities and each city's areas, appending one entry per level so
     * that indices line up across options1Items, options2Items and options3Items. A province whose
     * cityList is null still gets an empty city list and an empty area list, which keeps index i
     * valid at every level.
     */
    private fun parseData(result: String) { //Gson 解析
        try {
            // A TypeToken is needed because the list's element type is erased at runtime.
            val type = object : TypeToken<List<CityBean>>() {}.type
            val data =
                GsonUtils.fromJson(result, type) as List<CityBean>? ?: return
            Log.i("解析地址2", data.size.toString())
            for (i in data.indices) { //遍历省份
                options1Items.add(
                    CityItemBean(
                        data[i].code,
                        data[i].name
                    )
                ) //添加省份
                Log.i("解析地址3", options1Items.size.toString())
                val cityList = data[i].cityList
                val city_list =
                    ArrayList<CityItemBean>() //该省的城市列表（第二级）
                val province_AreaList =
                    ArrayList<List<CityItemBean>>() //该省的所有地区列表（第三级）
                Log.i("解析地址4", GsonUtils.toJson(data[i]).toString())
                if (cityList != null) {
                    for (c in cityList.indices) { //遍历该省份的所有城市
                        city_list.add(
                            CityItemBean(
                                cityList[c].code,
                                cityList[c].name
                            )
                        ) //添加城市
                        Log.i("解析地址5", options3Items.size.toString())
                        val city_AreaList =
                            ArrayList<CityItemBean>() //该城市的所有地区列表
                        val areaList = cityList[c].areaList
                        if (areaList != null) {
                            for (d in areaList.indices) { //该城市对应地区所有数据
                                city_AreaList.add(
                                    CityItemBean(
                                        areaList[d].code,
                                        areaList[d].name
                                    )
                                ) //添加该城市所有地区数据
                            }
                        }
                        // Added even when areaList is null, so options3Items[i][j] exists for
                        // every city j.
                        province_AreaList.add(city_AreaList) //添加该省所有地区数据
                    }
                }
                /**
                 * 添加城市数据
                 */
                options2Items.add(city_list)
                /**
                 * 添加地区数据
                 */
                options3Items.add(province_AreaList)
            }
            // Reached only when every province has been processed.
            isLoaded = true
        } catch (e: Exception) {
            Log.i("解析地址异常", e.printStackTrace().toString())
            e.printStackTrace()
            // An exception partway through leaves the entries already appended in the lists but
            // marks the data as not loaded.
            isLoaded = false
        }
    }

    private fun toPhotoPickerPage(position: Int) {
        // Position 0 opens the camera and any other position opens the picture-selection activity;
        // request codes 520 and 521 tell the two results apart.
        if (position == 0) {
            goCamare()
        } else {
            val intent = Intent(this, SelectPictureActivity::class.java)
            //startActivityForResult :带返回值的
            startActivityForResult(intent, 521)
        }
    }

    ///显示开启权限dialog

    private fun showSettingDialog(deniedPermissions: List<String>) {
        // Turns the permission names into readable text, one per line in the message.
        val permissionNames = Permission.transformText(this, deniedPermissions)
        val message = getString(
            R.string.message_permission_rationale,
            TextUtils.join("\n", permissionNames)
        )
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle(R.string.title_dialog)
            .setMessage(message)
            .setPositiveButton(R.string.resume) { dialog, which -> }
            .setNegativeButton(R.string.cancel) { dialog, which -> }
            .show()
    }


    private fun goCamare() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra("android.intent.extra.screenOrientation", 1)
        val imageUri = getOutputMediaFileUri() //调用下面的方法创建Uri
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        //通过ACTION_IMAGE_CAPTURE属性打开相机
        startActivityForResult(intent, 520)
    }

    //创建一个用于存放图片的文件
    private fun getOutputMediaFileUri(): Uri {
        // The file goes under the tianDream folder of external storage and is named with the
        // current time to the second in the pattern yyyyMMddHHmmss.jpg, so two captures within the
        // same second reuse one file.
        val dir = Environment.getExternalStorageDirectory()
        val timeStamp = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
        val fileName = "$timeStamp.jpg"
        val filePath = "$dir/tianDream/$fileName"
        // Creates the parent folders and an empty file so the camera has a target.
        FileUtils.createOrExistsFile(filePath)
        val file = FileUtils.getFileByPath(filePath)
        val absolutePath = file.absolutePath
        photoPath = absolutePath
        // From API 24 a file URI handed to another app throws FileUriExposedException, so a
        // content URI from FileProvider is used instead; its authority must match the provider
        // declared in the manifest.
        return if (Build.VERSION.SDK_INT >= 24) {
            FileProvider.getUriForFile(this, "com.elletra.edu.provider", file)
        } else {
            Uri.fromFile(file)
        }
    }

    /**
     * sign is the upper-case MD5 built in setData; token and appKey are read from SPManager.
     */
    protected fun getHeader(sign: String): HashMap<String, Any> {
        return hashMapOf(
            "Content-Type" to "application/json",
            "token" to SPManager.getAppToken(),
            "sign" to sign,
            "appKey" to SPManager.getAppKey()
        )
    }
}
