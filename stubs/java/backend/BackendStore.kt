// Stands in for the app's backend server, which cannot be had: the in-memory store seeded from
// /backend/seed.json and the work behind each EDUService path, answering in the shapes the app's
// beans read (model/bean, model/bean/resp, model/*.kt).
@file:Suppress("UNUSED_PARAMETER")

package backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Base64
import java.util.Date
import java.util.Locale

internal class ApiError(message: String) : Exception(message)

/** One request: its decrypted fields and the user its token names (null without a token). */
internal class Req(val p: Map<String, String>, val user: User?) {
    var note: String? = null
    var message = "操作成功"
    fun str(k: String): String? = p[k]?.trim()?.takeIf { it.isNotEmpty() && it != "null" }
    fun int(k: String): Int? = str(k)?.toDoubleOrNull()?.toInt()
    fun dbl(k: String): Double? = str(k)?.replace(",", "")?.toDoubleOrNull()
    fun need(k: String, msg: String): String = str(k) ?: throw ApiError(msg)
    fun me(): User = user ?: throw ApiError("请先登录")
    fun set(k: String): Set<String> = str(k)?.split('|', ',')?.map { it.trim() }?.filter { it.isNotEmpty() }?.toSet().orEmpty()
}

class BackendStore(private val base: String, private val log: (String) -> Unit) {

    private val s: Seed
    private val tokens = HashMap<String, Int>()
    private val codes = HashMap<String, String>()
    private val uploads = HashMap<Int, ByteArray>()
    private var nextUpload = 100
    private val random = SecureRandom()

    init {
        val text = BackendStore::class.java.getResourceAsStream("/backend/seed.json")!!.use { it.readBytes() }.toString(Charsets.UTF_8)
        val dated = Regex("\\{date:(-?\\d+)\\}").replace(text.replace("{base}", base)) {
            LocalDate.now().plusDays(it.groupValues[1].toLong()).toString()
        }
        s = Gson().fromJson(dated, Seed::class.java)
    }

    @Synchronized
    fun userByToken(token: String): User? = tokens[token]?.let { user(it) }

    /** Ends every session, as a server whose logins expired: the tokens given so far are unknown from now on. */
    @Synchronized
    fun expire() = tokens.clear()

    @Synchronized
    fun upload(name: String): ByteArray? = Regex("up(\\d+)\\.jpg").matchEntire(name)?.let { uploads[it.groupValues[1].toInt()] }

    /** Runs the handler of an "/api/…" path and returns the JSON answer. */
    @Synchronized
    fun call(tail: String, params: Map<String, String>, user: User?): String {
        val r = Req(params, user)
        val name = "${tail.removePrefix("/api/")} ${summary(params)}".trim()
        return try {
            val route = ROUTES[tail] ?: throw ApiError("接口不存在")
            val data = route(this, r)
            log("$name -> ${r.note ?: if (data is List<*>) "${data.size} items" else "ok"}")
            envelope(1, r.message, data)
        } catch (e: ApiError) {
            log("$name -> code 0 ${e.message}")
            envelope(0, e.message, null)
        }
    }

    private fun summary(p: Map<String, String>) = p.filterKeys { it !in setOf("appId", "timestamp", "randNum") }.entries
        .joinToString(" ") { (k, v) -> if (v.length > 40) "$k=<${v.length} chars>" else "$k=$v" }

    // ---- helpers ----

    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())
    private fun today() = LocalDate.now().toString()
    private fun dt(d: String) = d.replace('-', '.')
    private fun money(d: Double) = String.format(Locale.US, "%.2f", d)
    private fun plain(d: Double) = if (d % 1.0 == 0.0) d.toLong().toString() else d.toString()
    private fun round2(d: Double) = Math.round(d * 100) / 100.0
    private fun hex(bytes: Int) = ByteArray(bytes).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
    private fun digits(n: Int) = (1..n).joinToString("") { random.nextInt(10).toString() }
    private fun stamp() = SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(Date())
    private fun <T> nextId(list: List<T>, id: (T) -> Int) = (list.maxOfOrNull(id) ?: 0) + 1

    private fun <T> page(list: List<T>, r: Req): List<T> {
        val pageNo = r.int("pageNo") ?: r.int("curPage")
        val size = r.int("pageSize") ?: (if (pageNo != null) r.int("pageNum") else null) ?: 10
        val no = (pageNo ?: r.int("pageNum") ?: 1).coerceAtLeast(1)
        return list.drop((no - 1) * size.coerceAtLeast(1)).take(size.coerceAtLeast(1))
    }

    private fun user(id: Int) = s.users.find { it.id == id }
    private fun org(id: Int) = s.organizations.find { it.id == id }
    private fun teacher(id: Int) = s.teachers.find { it.id == id }
    private fun course(id: Int?) = s.courses.find { it.id == id }
    private fun event(id: Int?) = s.events.find { it.id == id }
    private fun coupon(id: Int?) = s.coupons.find { it.id == id }
    private fun typeName(id: Int) = s.classTypes.find { it.id == id }?.class_type ?: ""
    private fun teacherOf(u: User) = s.teachers.find { it.userId == u.id }
    private fun imageUrl(id: Int) = if (uploads.containsKey(id)) "$base/img/up$id.jpg" else null
    private fun arrangeText(c: Course) = c.arrange.joinToString("；") { "${it.week} ${it.time}" }
    private fun listed(c: Course) = c.status == 3 || c.status == 4
    private fun inAreas(areas: Set<String>, area: String, address: String) =
        areas.isEmpty() || area in areas || areas.any { address.contains(it) }

    private fun valid(c: Coupon) = today() >= c.effectiveSt.take(10) && today() <= c.effectiveEd.take(10)
    private fun walletStatus(uc: UserCoupon) = if (uc.status == 1 && coupon(uc.couponId)?.let { valid(it) } == false) 3 else uc.status
    private fun claims(c: Coupon) = s.userCoupons.count { it.couponId == c.id && it.sharerId == 0 }
    private fun remaining(c: Coupon) = (c.totalNum - claims(c)).coerceAtLeast(0)
    private fun held(c: Coupon, u: User, kind: Int) = s.userCoupons.count { it.couponId == c.id && it.userId == u.id && it.kind == kind && it.sharerId == 0 }
    private fun classNames(c: Coupon) = if (c.allClasses) listOf("全部") else c.classIds.mapNotNull { course(it)?.name }
    private fun activityNames(c: Coupon) = if (c.allActivities) listOf("全部") else c.activityIds.mapNotNull { event(it)?.name }

    private fun applies(c: Coupon, orderType: Int, id: Int): Boolean = if (orderType == 1) {
        event(id)?.let { it.organizationId == c.organizationId && (c.allActivities || id in c.activityIds) } == true
    } else {
        course(id)?.let { it.organizationId == c.organizationId && (c.allClasses || id in c.classIds) } == true
    }

    // ---- shapes read by the app's beans ----

    private fun userJson(u: User) = linkedMapOf(
        "id" to u.id, "username" to u.username, "mobile" to u.mobile, "balanceAccount" to u.balance,
        "freezeAccount" to u.freeze, "userVerified" to 1, "userVerifiedFailMsg" to null, "country" to "中国",
        "truename" to u.truename, "typeid" to u.typeid, "agree" to 1, "forbidLogin" to 0, "forbidWithdraw" to 0,
        "forbidTrade" to 0, "headImageId" to u.headImageId, "sex" to u.sex, "teacherIntroduce" to teacherOf(u)?.desc,
        "headImageUrl" to u.headImageUrl, "url" to if (u.typeid == 1) "$base/teacher/admin?userId=${u.id}" else ""
    )

    private fun courseRow(c: Course): Map<String, Any?> {
        val t = teacher(c.teacherId)
        return linkedMapOf(
            "user_id" to (t?.userId ?: 0), "id" to c.id, "status" to c.status.toString(), "class_name" to c.name,
            "end_time" to dt(c.endTime), "titleState" to 0, "dateRange" to "${dt(c.startTime)}-${dt(c.endTime)}",
            "address" to c.address, "money" to money(c.money), "organization_name" to org(c.organizationId)?.name,
            "surplus_number" to c.surplus, "url" to t?.headImg, "teacher_name" to t?.name, "people_number" to c.maxPeople,
            "arrangeList" to c.arrange.map { mapOf("week" to it.week, "time" to it.time) }
        )
    }

    private fun courseItem(c: Course) = linkedMapOf(
        "id" to c.id.toString(), "time" to "${dt(c.startTime)}-${dt(c.endTime)}", "startTime" to dt(c.startTime),
        "endTime" to dt(c.endTime), "week" to c.arrange.joinToString("、") { it.week }, "arrange" to arrangeText(c),
        "className" to c.name, "money" to money(c.money)
    )

    private fun eventTime(e: Event) =
        if (e.startTime.take(10) == e.endTime.take(10)) "${dt(e.startTime)}-${e.endTime.drop(11)}" else "${dt(e.startTime)}-${dt(e.endTime)}"

    private fun eventRow(e: Event) = linkedMapOf(
        "address" to e.address, "id" to e.id, "isFull" to e.isFull, "status" to e.status.toString(),
        "activity_name" to e.name, "activityTime" to eventTime(e), "amount" to money(e.amount),
        "activityTypeName" to e.activityTypeName, "url" to e.image
    )

    private fun orgRow(o: Organization) = linkedMapOf(
        "id" to o.id, "organization_name" to o.name, "attention_num" to o.attention, "image_id" to null, "url" to o.logo,
        "address" to o.address, "classTypes" to o.classTypeIds.joinToString(",") { typeName(it) }
    )

    private fun detailCoupon(c: Coupon, u: User?): Map<String, Any?> {
        val done = u != null && held(c, u, if (c.couponType == 2) 1 else 0) >= c.everyoneNum
        val status = if (done || remaining(c) == 0) 1 else 0
        return linkedMapOf(
            "couponId" to c.id, "organizationId" to c.organizationId, "organizationName" to org(c.organizationId)?.name,
            "couponName" to c.name, "couponFullAmount" to plain(c.fullAmount), "useActivityNames" to activityNames(c),
            "useClassNames" to classNames(c), "couponNum" to remaining(c), "couponUsedNum" to s.userCoupons.count { it.couponId == c.id && it.status == 2 },
            "totalNum" to c.totalNum,
            "createTime" to c.createTime, "couponEffectiveSt" to dt(c.effectiveSt), "couponEffectiveEd" to dt(c.effectiveEd),
            "receiveStatusName" to if (done) "已领取" else if (status == 1) "已领完" else "领取", "updateTime" to c.createTime,
            "couponLessAmount" to money(c.lessAmount), "explain" to c.explain, "state" to 0, "receiveStatus" to status,
            "couponAmountType" to c.amountType, "adaptActivity" to c.activityIds.joinToString(","),
            "adaptClass" to c.classIds.joinToString(","), "count" to 1, "couponType" to c.couponType
        )
    }

    private fun couponRow(c: Coupon, id: String, status: Int, statusName: String, count: Int) = linkedMapOf(
        "id" to id, "adaptActivity" to c.activityIds.joinToString(","), "adaptClass" to c.classIds.joinToString(","),
        "count" to count, "couponAmountType" to c.amountType, "couponEffectiveEd" to dt(c.effectiveEd),
        "couponEffectiveSt" to dt(c.effectiveSt), "couponEffectiveEdStr" to dt(c.effectiveEd),
        "couponEffectiveStStr" to dt(c.effectiveSt), "couponFullAmount" to plain(c.fullAmount), "couponId" to c.id,
        "couponLessAmount" to c.lessAmount, "couponName" to c.name,
        "orderType" to if (c.classIds.isEmpty() && !c.allClasses) 1 else 0, "useClassNames" to classNames(c),
        "useActivityNames" to activityNames(c), "organizationName" to org(c.organizationId)?.name,
        "organizationId" to c.organizationId, "status" to status, "statusName" to statusName,
        "couponClassType" to c.couponType, "cstatus" to if (valid(c)) 1 else 0, "rebateMoney" to c.rebateMoney,
        "everyoneNum" to c.everyoneNum, "couponNum" to remaining(c), "couponReceiveNum" to claims(c), "type" to c.rebateType
    )

    private fun couponDet(c: Coupon, sharer: User?): Map<String, Any?> {
        val records = if (sharer == null) emptyList() else s.userCoupons.filter { it.couponId == c.id && it.sharerId == sharer.id }
        return linkedMapOf(
            "adaptActivity" to c.activityIds.joinToString(","), "adaptClass" to c.classIds.joinToString(","),
            "commissionRatio" to null, "couponAmountType" to c.amountType, "couponEffectiveEd" to dt(c.effectiveEd),
            "couponEffectiveSt" to dt(c.effectiveSt), "couponEffectiveEdStr" to dt(c.effectiveEd),
            "couponEffectiveStStr" to dt(c.effectiveSt), "couponFullAmount" to c.fullAmount,
            "couponIssueEd" to dt(c.effectiveEd), "couponIssueSt" to dt(c.effectiveSt), "couponLessAmount" to c.lessAmount,
            "couponName" to c.name, "couponNum" to remaining(c), "couponReceiveNum" to claims(c), "couponType" to c.couponType,
            "couponUseNum" to s.userCoupons.count { it.couponId == c.id && it.status == 2 },
            "couponsRecords" to records.map { uc ->
                val taker = user(uc.userId)
                linkedMapOf(
                    "couponId" to uc.couponId, "createTime" to uc.createTime, "createTimeStr" to uc.createTime,
                    "gainUserId" to uc.userId, "id" to uc.id, "status" to walletStatus(uc), "type" to c.couponType,
                    "updateTime" to uc.updateTime, "updateTimeStr" to uc.updateTime, "userId" to uc.sharerId,
                    "userRes" to taker?.let { mapOf("headImg" to it.headImageUrl, "id" to it.id, "mobile" to it.mobile) }
                )
            },
            "createTime" to c.createTime, "cstatus" to if (valid(c)) 1 else 0, "everyoneNum" to c.everyoneNum, "id" to c.id,
            "organizationId" to c.organizationId, "organizationName" to org(c.organizationId)?.name,
            "rebateMoney" to money(c.rebateMoney), "rebateRatio" to null, "statusName" to if (valid(c)) "立即分享" else "已过期",
            "totalNum" to c.totalNum, "type" to c.rebateType, "updateTime" to c.createTime,
            "useActivityNames" to activityNames(c), "useClassNames" to classNames(c), "shareUrl" to "$base/share/coupon"
        )
    }

    private fun orderStatusName(o: Order) = when (o.status) {
        0 -> "未支付"; 1 -> "已支付"; 2 -> if (o.orderType == 1) "进行中" else "上课中"
        3 -> if (o.orderType == 1) "活动结束" else "上课结束"; 4 -> "退款中"; 5 -> "已退款"; else -> ""
    }

    private fun orderJson(o: Order): Map<String, Any?> {
        val c = if (o.orderType == 0) course(o.classId) else null
        val e = if (o.orderType == 1) event(o.classId) else null
        val o2 = org(c?.organizationId ?: e?.organizationId ?: 0)
        val u = user(o.userId)
        return linkedMapOf(
            "id" to o.id, "orderId" to o.orderId, "createTime" to o.createTime, "updateTime" to o.updateTime.ifEmpty { o.createTime },
            "userId" to o.userId, "classAmount" to null, "seedAmount" to null, "mobile" to u?.mobile, "username" to u?.username,
            "address" to (c?.address ?: e?.address ?: ""), "classValue" to money(o.classValue), "className" to (c?.name ?: e?.name ?: ""),
            "imageUrl" to e?.image, "classId" to o.classId, "sum" to money(o.sum), "money" to money(o.classValue),
            "totalMoney" to money(o.sum), "classCode" to null, "startTime" to dt(c?.startTime ?: e?.startTime ?: ""),
            "endTime" to dt(c?.endTime ?: e?.endTime ?: ""), "classType" to (c?.let { typeName(it.classTypeId) } ?: e?.activityTypeName ?: ""),
            "isRefuse" to null, "status" to o.status, "statusName" to orderStatusName(o), "ratio" to null,
            "delectCode" to o.delectCode, "inviteId" to null, "organizationId" to (o2?.id ?: 0), "organizationName" to o2?.name,
            "couponNum" to null, "channel" to null, "remark" to o.refundReason.ifEmpty { null }, "children" to o.children,
            "phone" to o.phone, "divide" to null, "delectStatus" to o.delectStatus, "delectType" to "", "delectTime" to null,
            "orderType" to o.orderType, "couponId" to o.couponId, "couponMoney" to o.couponMoney,
            "arrange" to (c?.let { arrangeText(it) } ?: ""), "activityPhone" to e?.phone, "classPhone" to (if (c != null) o2?.phone else null)
        )
    }

    private fun auditionJson(t: TryListen) = linkedMapOf(
        "className" to course(t.classId)?.name, "username" to t.username, "mobile" to t.mobile,
        "createTimeStr" to t.createTime, "remark" to t.remark, "id" to t.id.toString()
    )

    private fun messageRow(m: Message, u: User) = linkedMapOf(
        "id" to m.id, "notice_type" to m.noticeType, "title" to m.title, "content" to m.content,
        "createTime" to m.createTime, "is_viewed" to if (u.id in m.readBy) 1 else 0, "isCheck" to false
    )

    // ---- user ----

    private fun sendCapt(r: Req): Any {
        val mobile = r.need("mobile", "手机号不能为空")
        if (!Regex("1\\d{10}").matches(mobile)) throw ApiError("手机号格式不正确")
        val code = String.format("%06d", random.nextInt(1_000_000))
        codes[mobile] = code
        r.note = "code $code"
        r.message = "验证码已发送"
        return emptyMap<String, Any>()
    }

    private fun loginByMobile(r: Req): Any {
        val mobile = r.need("mobile", "手机号不能为空")
        val capt = r.need("capt", "验证码不能为空")
        val sent = codes[mobile] ?: throw ApiError("请先获取验证码")
        if (sent != capt) throw ApiError("验证码错误")
        codes.remove(mobile)
        val u = s.users.find { it.mobile == mobile }
            ?: User(id = nextId(s.users) { it.id }, mobile = mobile, username = "用户" + mobile.takeLast(4)).also { s.users.add(it) }
        val token = hex(16)
        tokens[token] = u.id
        r.note = "user ${u.id} (typeid ${u.typeid}) token $token"
        r.message = "登录成功"
        return linkedMapOf("appKey" to "ak" + hex(8), "appSecret" to hex(16), "token" to token)
    }

    private fun getUserInfo(r: Req): Any = userJson(r.me())

    private fun updateUser(r: Req): Any {
        val u = r.me()
        r.str("nickName")?.let { u.username = it }
        r.str("sex")?.let { u.sex = it }
        r.int("headImgId")?.takeIf { it != 0 }?.let { id ->
            u.headImageId = id
            imageUrl(id)?.let { u.headImageUrl = it }
        }
        r.message = "修改成功"
        return emptyMap<String, Any>()
    }

    private fun myBalance(r: Req): Any {
        val u = r.me()
        return linkedMapOf(
            "truename" to u.truename, "mobile" to u.mobile, "userId" to u.id, "forbid_withdraw" to 0,
            "balanceAccount" to u.balance, "freeze_account" to u.freeze,
            "refundOrderList" to s.incomes.filter { it.userId == u.id }.sortedByDescending { it.createTime }.map {
                linkedMapOf(
                    "organizationId" to it.organizationId, "orderType" to it.orderType, "classId" to it.classId,
                    "orderId" to it.orderId, "createTime" to it.createTime, "couponMoney" to null,
                    "className" to it.className, "sum" to it.sum, "id" to it.id, "status" to it.status
                )
            },
            "classOrderList" to s.orders.filter { it.userId == u.id && it.status in 1..3 }.sortedByDescending { it.createTime }.map {
                orderJson(it).filterKeys { k -> k in CONSUMPTION }
            },
            "userWithdrawList" to s.withdrawals.filter { it.userId == u.id }.sortedByDescending { it.createTime }.map {
                linkedMapOf(
                    "amount" to it.amount, "orderId" to it.orderId, "createTime" to it.createTime, "channel" to it.channel,
                    "id" to it.id, "withdrawMoney" to it.amount, "status" to it.status
                )
            }
        )
    }

    private fun withdrawSave(r: Req): Any {
        val u = r.me()
        val amount = r.dbl("amount") ?: throw ApiError("提现金额不正确")
        if (amount <= 0) throw ApiError("提现金额必须大于0")
        val realname = r.need("realname", "提现人不能为空")
        val account = r.need("requestUser", "提现账户不能为空")
        if (amount > u.balance + 1e-9) throw ApiError("提现金额超出可提现余额")
        u.balance = round2(u.balance - amount)
        val id = nextId(s.withdrawals) { it.id }
        val w = Withdrawal(id, u.id, "W" + stamp() + id, amount, realname, account, 1, 0, "", now(), now())
        s.withdrawals.add(w)
        r.note = "withdrawal ${w.orderId} ${money(amount)}, balance now ${money(u.balance)}"
        r.message = "提现申请已提交"
        return mapOf(
            "userWithdraw" to linkedMapOf(
                "amount" to w.amount, "channel" to w.channel, "createTime" to w.createTime, "id" to w.id, "orderId" to w.orderId,
                "ratio" to "1", "realname" to w.realname, "requestUser" to w.requestUser, "status" to w.status,
                "tradeId" to w.tradeId, "updateTime" to w.updateTime, "userId" to u.id, "withdrawMoney" to w.amount
            )
        )
    }

    private fun updateUserWithdrawStatus(r: Req): Any {
        val u = r.me()
        val w = s.withdrawals.find { it.userId == u.id && it.orderId == r.str("orderId") } ?: throw ApiError("提现记录不存在")
        val status = r.int("status") ?: w.status
        if (status == 3 && w.status != 3) u.balance = round2(u.balance + w.amount)
        w.status = status
        r.str("tradeId")?.let { w.tradeId = it }
        r.int("channel")?.let { w.channel = it }
        w.updateTime = now()
        return linkedMapOf(
            "userId" to u.id, "orderId" to w.orderId, "tradeId" to w.tradeId, "status" to w.status,
            "channel" to w.channel, "requestUser" to w.requestUser
        )
    }

    private fun isParentPartner(r: Req): Any = r.me().parentPartner

    private fun applyParentPartner(r: Req): Any {
        val u = r.me()
        if (u.parentPartner) throw ApiError("您已是家长合伙人")
        u.parentPartner = true
        return "申请成功"
    }

    private fun getByCode(r: Req): Any {
        val code = r.need("code", "参数编码不能为空")
        return mapOf("value" to (s.params[code] ?: throw ApiError("参数不存在")))
    }

    private fun checkVersion(r: Req): Any = with(s.appVersion) {
        linkedMapOf(
            "status" to status, "isUpdate" to isUpdate, "versionNumber" to versionNumber, "versionName" to versionName,
            "deviceId" to deviceId, "downloadUrl" to downloadUrl, "content" to content
        )
    }

    private fun uploadImg(r: Req): Any {
        r.me()
        val data = r.need("imgStr", "图片不能为空")
        val bytes = runCatching { Base64.getMimeDecoder().decode(data) }.getOrNull()?.takeIf { it.isNotEmpty() }
            ?: throw ApiError("图片格式不正确")
        val id = nextUpload++
        uploads[id] = bytes
        r.note = "image $id stored (${bytes.size} bytes)"
        r.message = "上传成功"
        return mapOf("picUrl" to "$base/img/up$id.jpg", "id" to id)
    }

    // ---- browse ----

    private fun getClassTypeList(r: Req): Any = s.classTypes.map { mapOf("id" to it.id, "class_type" to it.class_type) }

    private fun findClassList(r: Req): Any {
        val type = r.int("classTypeId")
        val organ = r.int("organId")
        val areas = r.set("address")
        val ages = r.str("age")?.split('|').orEmpty().mapNotNull { a -> a.split(',').mapNotNull { it.trim().toIntOrNull() }.takeIf { it.size == 2 } }
        val status = r.int("status")
        val teachers = r.set("userIds").mapNotNull { it.toIntOrNull() }.toSet()
        val weeks = r.set("time")
        val list = s.courses.filter { c ->
            listed(c) && (type == null || type == 0 || c.classTypeId == type) && (organ == null || c.organizationId == organ) &&
                inAreas(areas, c.area, c.address) && (status == null || c.status == status) &&
                (ages.isEmpty() || ages.any { (lo, hi) -> c.minAge <= hi && c.maxAge >= lo }) &&
                (teachers.isEmpty() || teacher(c.teacherId)?.userId in teachers) &&
                (weeks.isEmpty() || c.arrange.any { it.week in weeks })
        }
        val sorted = when (r.int("sortType")) {
            1 -> list.sortedByDescending { it.createTime }
            2 -> list.sortedByDescending { it.surplus }
            else -> list
        }
        return page(sorted, r).map { courseRow(it) }
    }

    private fun findClassListByContent(r: Req): Any {
        val q = r.str("content").orEmpty()
        return page(s.courses.filter { listed(it) && (it.name.contains(q) || org(it.organizationId)?.name?.contains(q) == true) }, r)
            .map { courseRow(it) }
    }

    private fun classView(r: Req): Any {
        val c = course(r.int("id")) ?: throw ApiError("课程不存在")
        val u = r.user
        val o = org(c.organizationId)
        val t = teacher(c.teacherId)
        return linkedMapOf(
            "classCouponList" to s.coupons.filter { valid(it) && applies(it, 0, c.id) }.map { detailCoupon(it, u) },
            "classList" to s.courses.filter { it.organizationId == c.organizationId && it.id != c.id && listed(it) }.map { courseItem(it) },
            "teacher" to c.teacherIds.mapNotNull { teacher(it) }.map { mapOf("head" to it.headImg, "name" to it.name, "id" to it.id.toString()) },
            "teacherInfo" to t?.let { mapOf("teacherName" to it.name, "id" to it.id, "url" to it.headImg) },
            "recommend" to linkedMapOf(
                "minPeople" to c.minPeople, "maxAge" to c.maxAge, "minAge" to c.minAge, "maxPeople" to c.maxPeople,
                "classNumber" to c.classNumber, "classType" to typeName(c.classTypeId)
            ),
            "info" to linkedMapOf(
                "organizationId" to c.organizationId, "money" to money(c.money), "classComm" to c.classNumber,
                "organizationName" to o?.name, "arrange" to arrangeText(c), "phone" to o?.phone, "className" to c.name,
                "startTime" to dt(c.startTime), "endTime" to dt(c.endTime), "id" to c.id, "classAddress" to c.address,
                "classDetail" to c.detail, "status" to c.status, "surplus_number" to c.surplus, "classComment" to c.detail,
                "isClassTryListen" to if (u != null && s.tryListens.any { it.classId == c.id && it.userId == u.id }) 1 else 0,
                "isBuyClass" to if (u != null && s.orders.any { it.orderType == 0 && it.classId == c.id && it.userId == u.id && it.status in 1..3 }) 1 else 0
            )
        )
    }

    private fun findActivelyList(r: Req): Any {
        val areas = r.set("address")
        val status = r.int("status")
        val organ = r.int("organId")
        val window = when (r.int("activityTimeType")) { 1 -> 7L; 2 -> 15L; 3 -> 30L; else -> null }
        val day = r.str("activityStartTime")?.take(10)
        val list = s.events.filter { e ->
            val st = e.startTime.take(10)
            val ed = e.endTime.take(10)
            inAreas(areas, e.area, e.address) && (organ == null || e.organizationId == organ) &&
                when (status) {
                    null -> true
                    1 -> e.status == 1 && e.isFull == 0
                    5 -> e.status == 5 || e.isFull == 1
                    -1 -> e.status < 0
                    else -> e.status == status
                } &&
                (window == null || (ed >= today() && st <= LocalDate.now().plusDays(window).toString())) &&
                (day == null || (st <= day && ed >= day))
        }
        val sorted = when (r.int("sortType")) {
            1 -> list.sortedByDescending { it.createTime }
            2 -> list.sortedByDescending { it.surplus }
            else -> list
        }
        return page(sorted, r).map { eventRow(it) }
    }

    private fun findActivelyListByContent(r: Req): Any {
        val q = r.str("content").orEmpty()
        return page(s.events.filter { it.name.contains(q) || org(it.organizationId)?.name?.contains(q) == true }, r).map { eventRow(it) }
    }

    private fun activityView(r: Req): Any {
        val e = event(r.int("id")) ?: throw ApiError("活动不存在")
        val o = org(e.organizationId)
        return linkedMapOf(
            "activityCouponList" to s.coupons.filter { valid(it) && applies(it, 1, e.id) }.map { detailCoupon(it, r.user) },
            "info" to linkedMapOf(
                "image" to e.image, "amount" to e.amount, "address" to e.address, "organizationName" to o?.name,
                "activityName" to e.name, "organizationId" to e.organizationId, "phone" to e.phone,
                "startTime" to dt(e.startTime), "endTime" to dt(e.endTime), "comment" to e.comment, "id" to e.id,
                "maxPeople" to e.maxPeople, "activityType" to e.activityType, "status" to e.status,
                "surplus_number" to e.surplus, "isFull" to e.isFull
            )
        )
    }

    private fun findOrganizationList(r: Req): Any {
        val type = r.int("classTypeId")
        val areas = r.set("address")
        val list = s.organizations.filter { (type == null || type == 0 || type in it.classTypeIds) && inAreas(areas, it.area, it.address) }
        return page(if (r.int("sortType") == 1) list.sortedByDescending { it.attention } else list, r).map { orgRow(it) }
    }

    private fun findOrganizationListByContent(r: Req): Any {
        val q = r.str("content").orEmpty()
        return page(s.organizations.filter { it.name.contains(q) || it.address.contains(q) }, r).map { orgRow(it) }
    }

    private fun organizationView(r: Req): Any {
        val o = org(r.int("id") ?: -1) ?: throw ApiError("机构不存在")
        return linkedMapOf(
            "organizationBannerList" to o.banners.map { mapOf("image" to it) },
            "receiveCouponList" to s.coupons.filter { it.organizationId == o.id && valid(it) }.map { detailCoupon(it, r.user) },
            "classList" to s.courses.filter { it.organizationId == o.id && listed(it) }.map { courseItem(it) },
            "activityList" to s.events.filter { it.organizationId == o.id }.map {
                linkedMapOf(
                    "image" to it.image, "activityName" to it.name, "startTime" to dt(it.startTime),
                    "endTime" to dt(it.endTime), "amount" to money(it.amount), "id" to it.id.toString()
                )
            },
            "info" to linkedMapOf("address" to o.address, "phone" to o.phone, "organization_name" to o.name, "desc" to o.desc)
        )
    }

    private fun getTeacherNameList(r: Req): Any = s.teachers.map { mapOf("userId" to it.userId, "teacherName" to it.name) }

    private fun getTeacherDetailTeacherId(r: Req): Any {
        val t = teacher(r.int("teacherId") ?: -1) ?: throw ApiError("教师不存在")
        return linkedMapOf(
            "classList" to s.courses.filter { it.teacherId == t.id && listed(it) }.map {
                linkedMapOf(
                    "classId" to it.id, "classDate" to "${dt(it.startTime)}-${dt(it.endTime)}", "className" to it.name,
                    "classTime" to arrangeText(it), "classPrice" to money(it.money)
                )
            },
            "info" to linkedMapOf(
                "teacherId" to t.id, "teacherName" to t.name, "teacherClassType" to typeName(t.classTypeId),
                "teacherDesc" to t.desc.ifEmpty { t.remark }, "teacherSex" to t.sex,
                "teacherHeadImg" to t.headImageId.toString(), "teacherHeadImgUrl" to t.headImg
            )
        )
    }

    private fun teacherPartnership(r: Req): Any = mapOf("url" to s.partnership.url, "content" to s.partnership.content)

    // ---- orders and payment ----

    private fun findOrder(r: Req, u: User): Order {
        val keys = listOfNotNull(r.str("orderId"), r.str("id"), r.str("orderNo"))
        return s.orders.find { o ->
            (o.orderId in keys || o.id.toString() in keys) &&
                (o.userId == u.id || (o.orderType == 0 && course(o.classId)?.let { teacher(it.teacherId)?.userId } == u.id))
        } ?: throw ApiError("订单不存在")
    }

    private fun orderSave(r: Req): Any {
        val u = r.me()
        val type = r.int("orderType") ?: 0
        val id = r.int("classId") ?: throw ApiError("课程不存在")
        val phone = r.need("phone", "联系方式不能为空")
        val price = if (type == 1) {
            val e = event(id) ?: throw ApiError("活动不存在")
            if (e.status < 0) throw ApiError("活动已结束，无法报名")
            if (e.isFull == 1 || e.surplus <= 0) throw ApiError("名额已满")
            e.amount
        } else {
            val c = course(id) ?: throw ApiError("课程不存在")
            if (!listed(c)) throw ApiError("课程已结束，无法报名")
            if (c.surplus <= 0) throw ApiError("名额已满")
            c.money
        }
        var couponMoney = 0.0
        var used: UserCoupon? = null
        val couponId = r.int("couponId")?.takeIf { it > 0 }
        if (couponId != null) {
            val c = coupon(couponId) ?: throw ApiError("优惠券不存在")
            used = s.userCoupons.find { it.userId == u.id && it.kind == 0 && it.couponId == couponId && walletStatus(it) == 1 }
                ?: throw ApiError("优惠券不可用")
            if (!applies(c, type, id)) throw ApiError("该优惠券不适用于本订单")
            if (c.amountType == 0 && price < c.fullAmount) throw ApiError("未达到优惠券使用门槛")
            couponMoney = if (c.amountType == 1) price else minOf(c.lessAmount, price)
        }
        used?.apply { status = 2; updateTime = now() }
        if (type == 1) event(id)!!.apply { surplus -= 1; if (surplus <= 0) isFull = 1 } else course(id)!!.surplus -= 1
        val oid = nextId(s.orders) { it.id }
        val o = Order(
            id = oid, orderId = stamp() + String.format("%04d", oid), userId = u.id, orderType = type, classId = id,
            status = 0, delectCode = digits(6), classValue = price, sum = round2(price - couponMoney),
            couponId = couponId ?: 0, couponMoney = couponMoney, phone = phone, children = r.str("children").orEmpty(),
            createTime = now()
        )
        s.orders.add(o)
        val sent = r.dbl("sum")
        r.note = "order ${o.id} (${o.orderId}) unpaid, sum ${money(o.sum)}" + if (sent != null && sent != o.sum) " (app sent sum ${r.str("sum")})" else ""
        return mapOf("classOrder" to orderJson(o))
    }

    private fun getUnpaid(r: Req): Any {
        val o = findOrder(r, r.me())
        if (o.status != 0) throw ApiError("订单已支付或已关闭")
        val created = runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(o.createTime)!!.time }.getOrDefault(System.currentTimeMillis())
        val left = (PAY_WINDOW_SECONDS - (System.currentTimeMillis() - created) / 1000).coerceAtLeast(0)
        return linkedMapOf("className" to orderJson(o)["className"], "sum" to o.sum, "surplusTime" to left.toInt(), "orderId" to o.orderId)
    }

    private fun updateClassOrderStatus(r: Req): Any {
        val o = findOrder(r, r.me())
        if (o.status != 0) throw ApiError("订单不是待支付状态")
        if (o.sum > 0) throw ApiError("订单需在线支付")
        o.status = 1
        o.updateTime = now()
        r.note = "order ${o.id} settled free -> paid"
        return orderJson(o)
    }

    private fun payOrder(r: Req): Order {
        val o = findOrder(r, r.me())
        if (o.status != 0) throw ApiError("订单状态不可支付")
        r.note = "pay parameters for order ${o.orderId} ${money(o.sum)} (order stays unpaid)"
        return o
    }

    private fun aliPay(r: Req): Any {
        val o = payOrder(r)
        // The string has the shape of an Alipay app-pay order string, but app_id and sign are
        // fixed placeholder words rather than a merchant id and an RSA signature. A payment
        // started with it cannot be completed by Alipay.
        return "app_id=standin&method=alipay.trade.app.pay&biz_content={\"out_trade_no\":\"${o.orderId}\"," +
            "\"total_amount\":\"${money(o.sum)}\",\"subject\":\"${r.str("subject").orEmpty()}\"}&sign=standin"
    }

    private fun weChatPay(r: Req): Any {
        val o = payOrder(r)
        // The sign and noncestr are fresh random hex, and prepayid is made from the order id
        // rather than issued by WeChat Pay. These fields only fill the shape that WXPay's request
        // expects, and the order stays unpaid.
        return linkedMapOf(
            "package" to "Sign=WXPay", "appid" to "wxstandin", "sign" to hex(16), "partnerid" to "1900000000",
            "prepayid" to "wx" + o.orderId, "noncestr" to hex(8), "timestamp" to (System.currentTimeMillis() / 1000).toString()
        )
    }

    private fun orderList(r: Req): Any {
        val u = r.me()
        val type = r.int("orderType") ?: -1
        val status = r.int("status")
        val list = s.orders.filter { it.userId == u.id && (type == -1 || it.orderType == type) && (status == null || it.status == status) }
            .sortedByDescending { it.createTime }
        return (if (r.str("pageNo") != null) page(list, r) else list).map { orderJson(it) }
    }

    private fun getListByClassId(r: Req): Any {
        r.me()
        val classId = r.int("classId") ?: throw ApiError("课程不存在")
        val type = r.int("orderType") ?: 0
        return s.orders.filter { it.classId == classId && it.orderType == type }.sortedByDescending { it.createTime }.map { orderJson(it) }
    }

    private fun orderView(r: Req): Any = orderJson(findOrder(r, r.me()))

    private fun refundSave(r: Req): Any {
        val u = r.me()
        val o = s.orders.find { it.userId == u.id && (it.orderId == r.str("orderId") || it.id.toString() == r.str("orderId")) }
            ?: throw ApiError("订单不存在")
        val reason = r.need("content", "退款原因不能为空")
        if (o.delectStatus == 1) throw ApiError("由于您的订单已核销，无法退款，请联系机构。")
        if (o.status != 1) throw ApiError("当前订单状态不可退款")
        o.status = 4
        o.refundReason = reason
        o.updateTime = now()
        r.note = "order ${o.id} -> refunding"
        r.message = "退款申请已提交"
        return mapOf("classOrder" to orderJson(o))
    }

    // ---- coupons ----

    private fun receiveCoupon(r: Req): Any {
        val u = r.me()
        val c = coupon(r.int("couponId")) ?: throw ApiError("优惠券不存在")
        if (!valid(c)) throw ApiError("优惠券已过期")
        if (c.couponType == 2 && !u.parentPartner) throw ApiError("只有家长合伙人才可以领取哦～")
        val kind = if (c.couponType == 2) 1 else 0
        if (held(c, u, kind) >= c.everyoneNum) throw ApiError("您已领取过该优惠券")
        if (remaining(c) <= 0) throw ApiError("优惠券已领完")
        s.userCoupons.add(UserCoupon(nextId(s.userCoupons) { it.id }, c.id, u.id, kind, 1, 0, now(), now()))
        r.note = "coupon ${c.id} claimed by user ${u.id}" + if (kind == 1) " (commission coupon)" else ""
        r.message = "领取成功"
        return detailCoupon(c, u)
    }

    private fun couponPayment(r: Req): Any {
        val u = r.me()
        val c = coupon(r.int("couponId")) ?: throw ApiError("优惠券不存在")
        val sharer = user(r.int("userId") ?: -1) ?: throw ApiError("分享人不存在")
        if (!valid(c)) throw ApiError("优惠券已过期")
        if (sharer.id == u.id) throw ApiError("不能领取自己分享的优惠券")
        if (s.userCoupons.any { it.couponId == c.id && it.userId == u.id && it.sharerId != 0 }) throw ApiError("您已领取过该优惠券")
        s.userCoupons.add(UserCoupon(nextId(s.userCoupons) { it.id }, c.id, u.id, 0, 1, sharer.id, now(), now()))
        r.note = "shared coupon ${c.id} from user ${sharer.id} taken by user ${u.id}"
        return couponDet(c, sharer)
    }

    private fun myCouponList(r: Req): Any {
        val u = r.me()
        val status = r.int("status") ?: 0
        return s.userCoupons.filter { it.userId == u.id && it.kind == 0 && (status == 0 || walletStatus(it) == status) }
            .sortedByDescending { it.createTime }.mapNotNull { uc ->
                val st = walletStatus(uc)
                coupon(uc.couponId)?.let { couponRow(it, uc.id.toString(), st, WALLET_NAMES[st] ?: "", 1) }
            }
    }

    private fun findCouponList(r: Req): Any {
        val u = r.me()
        val type = r.int("orderType") ?: 0
        val id = r.int("classId") ?: 0
        val price = (if (type == 1) event(id)?.amount else course(id)?.money) ?: r.dbl("sum") ?: 0.0
        return s.userCoupons.filter { it.userId == u.id && it.kind == 0 && walletStatus(it) == 1 }
            .groupBy { it.couponId }.mapNotNull { (cid, ucs) ->
                val c = coupon(cid) ?: return@mapNotNull null
                if (!applies(c, type, id) || (c.amountType == 0 && price < c.fullAmount)) null
                else couponRow(c, ucs.first().id.toString(), 1, "待使用", ucs.size)
            }
    }

    private fun couponPage(r: Req): Any {
        val u = r.user
        return page(s.coupons.filter { it.couponType == 2 && valid(it) }, r).map { c ->
            val name = when {
                u != null && held(c, u, 1) >= c.everyoneNum -> "已领取"
                remaining(c) <= 0 -> "已领完"
                else -> "立即领取"
            }
            couponRow(c, c.id.toString(), if (name == "立即领取") 0 else 1, name, 1)
        }
    }

    private fun couponMyPage(r: Req): Any {
        val u = r.me()
        val held = s.userCoupons.filter { it.userId == u.id && it.kind == 1 }.groupBy { it.couponId }.toSortedMap()
        return page(held.entries.toList(), r).mapNotNull { (cid, ucs) ->
            coupon(cid)?.let { couponRow(it, cid.toString(), if (valid(it)) 1 else 3, if (valid(it)) "立即分享" else "已过期", ucs.size) }
        }
    }

    private fun couponGetInfo(r: Req): Any {
        val c = coupon(r.int("couponId") ?: r.int("id")) ?: throw ApiError("优惠券不存在")
        return couponDet(c, r.me())
    }

    // ---- teachers, trial lessons ----

    private fun myClassList(r: Req): Any {
        val u = r.me()
        val status = r.int("status")
        val list = s.courses.filter { c -> teacher(c.teacherId)?.userId == u.id && (status == null || status == -3 || c.status == status) }
        return page(list, r).map {
            linkedMapOf(
                "classId" to it.id, "className" to it.name, "statusName" to (COURSE_STATUS[it.status] ?: ""),
                "classAddress" to it.address, "startTime" to dt(it.startTime), "endTime" to dt(it.endTime),
                "status" to it.status, "money" to it.money
            )
        }
    }

    private fun classTryListen(r: Req): Any {
        val u = r.me()
        val c = course(r.int("classId")) ?: throw ApiError("课程不存在")
        val name = r.need("userName", "联系人不能为空")
        val mobile = r.need("mobile", "手机号不能为空")
        if (s.tryListens.any { it.classId == c.id && it.userId == u.id }) throw ApiError("您已预约过该课程的试听")
        val t = TryListen(nextId(s.tryListens) { it.id }, c.id, u.id, name, mobile, "", 0, now())
        s.tryListens.add(t)
        r.note = "trial lesson ${t.id} booked for course ${c.id}"
        r.message = "预约成功"
        return linkedMapOf("id" to t.id, "username" to name, "userId" to u.id.toString(), "classId" to c.id.toString(), "remark" to "", "status" to 0)
    }

    private fun auditionList(r: Req): Any {
        r.me()
        val classId = r.int("classId")
        return page(s.tryListens.filter { it.classId == classId }.sortedByDescending { it.createTime }, r).map { auditionJson(it) }
    }

    private fun remark(r: Req): TryListen {
        r.me()
        val t = s.tryListens.find { it.id == r.int("id") } ?: throw ApiError("试听记录不存在")
        t.remark = r.str("remark").orEmpty()
        r.note = "trial lesson ${t.id} remark \"${t.remark}\""
        return t
    }

    private fun updateClassTryListenRemark(r: Req): Any = auditionJson(remark(r))

    private fun updateRemark(r: Req): Any = remark(r).let { true }

    private fun teacherForm(t: Teacher, r: Req) {
        r.str("realName")?.let { t.name = it }
        r.str("sex")?.let { t.sex = it }
        r.int("birthYear")?.let { t.birthYear = it }
        r.int("birthMonth")?.let { t.birthMonth = it }
        r.int("birthDay")?.let { t.birthDay = it }
        r.str("mobile")?.let { t.mobile = it }
        r.str("provinceCode")?.let { t.provinceCode = it }
        r.str("cityCode")?.let { t.cityCode = it }
        r.str("areaCode")?.let { t.areaCode = it }
        r.int("developeClassTypeId")?.let { t.classTypeId = it }
        r.str("remark")?.let { t.remark = it; t.desc = it }
        r.int("imageIds")?.let { id -> t.headImageId = id; imageUrl(id)?.let { t.headImg = it } }
    }

    private fun updateTeacher(r: Req): Any {
        val u = r.me()
        r.need("realName", "真实姓名不能为空")
        r.need("imageIds", "头像不能为空")
        r.need("developeClassTypeId", "课程类目不能为空")
        val t = teacherOf(u) ?: Teacher(id = nextId(s.teachers) { it.id }, userId = u.id, mobile = u.mobile,
            bKey = hex(3).uppercase(), createTime = now()).also { s.teachers.add(it) }
        teacherForm(t, r)
        u.typeid = 1
        r.note = "teacher ${t.id} saved for user ${u.id} (typeid now 1)"
        r.message = "提交成功"
        return linkedMapOf(
            "age" to (if (t.birthYear > 0) LocalDate.now().year - t.birthYear else 0), "areaCode" to t.areaCode, "bKey" to t.bKey,
            "birthDay" to t.birthDay, "birthMonth" to t.birthMonth, "birthYear" to t.birthYear, "checkReason" to "",
            "checkStatus" to 1, "cityCode" to t.cityCode, "createTime" to t.createTime, "developeClassTypeId" to t.classTypeId,
            "divide" to "", "id" to t.id, "imageIds" to t.headImageId.toString(), "mobile" to t.mobile, "organizationId" to 0,
            "provinceCode" to t.provinceCode, "realName" to t.name, "region" to "", "remark" to t.remark,
            "sex" to when (t.sex) { "男" -> 1; "女" -> 2; else -> 0 }, "updateStatus" to 1, "updateTime" to now(), "userId" to u.id
        )
    }

    private fun modifyTeacher(r: Req): Any {
        val t = teacherOf(r.me()) ?: throw ApiError("请先完成教师入驻")
        teacherForm(t, r)
        r.note = "teacher ${t.id} updated"
        r.message = "修改成功"
        return 1
    }

    private fun getTeacherByUserId(r: Req): Any {
        val t = teacherOf(r.me()) ?: throw ApiError("未找到教师信息")
        return linkedMapOf(
            "birth_year" to t.birthYear, "birth_month" to t.birthMonth, "birth_day" to t.birthDay,
            "develope_class_type_id" to t.classTypeId, "sex" to t.sex, "province_code" to t.provinceCode,
            "city_code" to t.cityCode, "area_code" to t.areaCode, "image_ids" to t.headImageId.toString(), "b_key" to t.bKey,
            "real_name" to t.name, "class_type" to typeName(t.classTypeId), "remark" to t.remark, "url" to t.headImg
        )
    }

    // ---- messages ----

    private fun getMessageList(r: Req): Any {
        val u = r.me()
        val type = r.str("noticeType")
        return page(s.messages.filter { type == null || it.noticeType == type }.sortedByDescending { it.createTime }, r).map { messageRow(it, u) }
    }

    private fun setAllReadMessage(r: Req): Any {
        val u = r.me()
        val type = r.str("noticeType")
        val marked = s.messages.filter { (type == null || it.noticeType == type) && u.id !in it.readBy }
        marked.forEach { it.readBy.add(u.id) }
        return marked.size
    }

    private fun getMessageInfo(r: Req): Any {
        val u = r.me()
        val m = s.messages.find { it.id == r.int("id") } ?: throw ApiError("消息不存在")
        if (u.id !in m.readBy) m.readBy.add(u.id)
        val o = org(m.organizationId)
        return linkedMapOf(
            "id" to m.id, "noticeType" to m.noticeType, "title" to m.title, "content" to m.content, "createTime" to m.createTime,
            "update_time" to m.createTime, "organization_name" to o?.name, "url" to o?.logo, "isViewed" to 1
        )
    }

    private fun getUnreadMessageInfo(r: Req): Any {
        val u = r.me()
        return listOf("0", "1", "4").mapNotNull { type ->
            val list = s.messages.filter { it.noticeType == type }.sortedByDescending { it.createTime }
            list.firstOrNull()?.let { latest ->
                linkedMapOf(
                    "noticeType" to type, "content" to latest.title, "createTime" to latest.createTime,
                    "unreadCount" to list.count { u.id !in it.readBy }
                )
            }
        }
    }

    companion object {
        private const val PAY_WINDOW_SECONDS = 15 * 60L
        private val WALLET_NAMES = mapOf(1 to "待使用", 2 to "已使用", 3 to "已过期")
        private val COURSE_STATUS = mapOf(1 to "审核中", 2 to "已下线", 3 to "待开课", 4 to "开课中", -1 to "已结束")
        private val CONSUMPTION = setOf("organizationId", "orderType", "classId", "orderId", "createTime", "couponMoney", "className", "sum", "id", "status")
        private val GSON: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()

        /** The app's EDUResponse{code, success, message, data}. */
        fun envelope(code: Int, message: String?, data: Any?): String =
            GSON.toJson(linkedMapOf("code" to code, "success" to (code == 1), "message" to message, "data" to data))

        /** Every EDUService path, by its "/api/…" tail. */
        private val ROUTES: Map<String, BackendStore.(Req) -> Any?> = mapOf(
            "/api/user/sendCapt" to BackendStore::sendCapt,
            "/api/user/loginByMobile" to BackendStore::loginByMobile,
            "/api/user/getUserInfo" to BackendStore::getUserInfo,
            "/api/user/updateUser" to BackendStore::updateUser,
            "/api/user/myBalance" to BackendStore::myBalance,
            "/api/userWithdraw/save" to BackendStore::withdrawSave,
            "/api/userWithdraw/updateUserWithdrawStatus" to BackendStore::updateUserWithdrawStatus,
            "/api/class/findClassList" to BackendStore::findClassList,
            "/api/class/getClassTypeList" to BackendStore::getClassTypeList,
            "/api/param/getByCode" to BackendStore::getByCode,
            "/api/user/isParentPartner" to BackendStore::isParentPartner,
            "/api/class/view" to BackendStore::classView,
            "/api/activity/findActivelyList" to BackendStore::findActivelyList,
            "/api/activity/view" to BackendStore::activityView,
            "/api/organization/findOrganizationList" to BackendStore::findOrganizationList,
            "/api/organization/view" to BackendStore::organizationView,
            "/api/class/findClassListByContent" to BackendStore::findClassListByContent,
            "/api/activity/findActivelyListByContent" to BackendStore::findActivelyListByContent,
            "/api/organization/findOrganizationListByContent" to BackendStore::findOrganizationListByContent,
            "/api/classOrder/getListByClassId" to BackendStore::getListByClassId,
            "/api/classOrder/save" to BackendStore::orderSave,
            "/api/classOrder/updateClassOrderStatus" to BackendStore::updateClassOrderStatus,
            "/api/wxpay/pay" to BackendStore::weChatPay,
            "/api/alipay/pay" to BackendStore::aliPay,
            "/api/classOrder/list" to BackendStore::orderList,
            "/api/classOrder/view" to BackendStore::orderView,
            "/api/refundOrder/save" to BackendStore::refundSave,
            "/api/class/myClassList" to BackendStore::myClassList,
            "/api/class/classTryListen" to BackendStore::classTryListen,
            "/api/classTryListen/getClassTryListenListByClassId" to BackendStore::auditionList,
            "/api/classTryListen/updateClassTryListenRemark" to BackendStore::updateClassTryListenRemark,
            "/api/teacher/getTeacherNameList" to BackendStore::getTeacherNameList,
            "/api/teacher/getTeacherDetailTeacherId" to BackendStore::getTeacherDetailTeacherId,
            "/api/teacher/getTeacherByUserId" to BackendStore::getTeacherByUserId,
            "/api/upload/uploadImg" to BackendStore::uploadImg,
            "/api/teacher/modifyTeacher" to BackendStore::modifyTeacher,
            "/api/classTryListen/updateRemark" to BackendStore::updateRemark,
            "/api/teacher/updateTeacher" to BackendStore::updateTeacher,
            "/api/teacherPartnership/view" to BackendStore::teacherPartnership,
            "/api/classOrder/getUnpaidClassOrderById" to BackendStore::getUnpaid,
            "/api/appVersion/checkVersion" to BackendStore::checkVersion,
            "/api/organizationCoupon/page" to BackendStore::couponPage,
            "/api/organizationCoupon/getInfo" to BackendStore::couponGetInfo,
            "/api/classOrder/myCouponList" to BackendStore::myCouponList,
            "/api/classOrder/findCouponList" to BackendStore::findCouponList,
            "/api/bCouponsRecord/couponPayment" to BackendStore::couponPayment,
            "/api/organizationCoupon/myPage" to BackendStore::couponMyPage,
            "/api/receiveCouponLog/receiveCoupon" to BackendStore::receiveCoupon,
            "/api/message/getMessageList" to BackendStore::getMessageList,
            "/api/message/setAllReadMessage" to BackendStore::setAllReadMessage,
            "/api/message/getMessageInfo" to BackendStore::getMessageInfo,
            "/api/message/getUnreadMessageInfo" to BackendStore::getUnreadMessageInfo,
            "/api/user/applyParentPartner" to BackendStore::applyParentPartner
        )

        val TAILS: Set<String> get() = ROUTES.keys
    }
}
