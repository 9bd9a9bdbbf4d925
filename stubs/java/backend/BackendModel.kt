// Stands in for the app's backend server, which cannot be had: the records of its in-memory store,
// read by Gson from /backend/seed.json (every property has a default, so missing keys keep them).
package backend

class ClassType(var id: Int = 0, var class_type: String = "")

class User(
    var id: Int = 0, var mobile: String = "", var username: String = "", var sex: String = "", var typeid: Int = 0,
    var headImageId: Int = 0, var headImageUrl: String = "", var truename: String = "", var balance: Double = 0.0,
    var freeze: Double = 0.0, var parentPartner: Boolean = false
)

class Teacher(
    var id: Int = 0, var userId: Int = 0, var name: String = "", var sex: String = "", var classTypeId: Int = 0,
    var headImageId: Int = 0, var headImg: String = "", var birthYear: Int = 0, var birthMonth: Int = 0, var birthDay: Int = 0,
    var provinceCode: String = "", var cityCode: String = "", var areaCode: String = "", var mobile: String = "",
    var bKey: String = "", var desc: String = "", var remark: String = "", var createTime: String = ""
)

class Organization(
    var id: Int = 0, var name: String = "", var area: String = "", var address: String = "", var phone: String = "",
    var attention: Int = 0, var classTypeIds: List<Int> = listOf(), var logo: String = "",
    var banners: List<String> = listOf(), var desc: String = ""
)

class Arrange(var week: String = "", var time: String = "")

class Course(
    var id: Int = 0, var name: String = "", var classTypeId: Int = 0, var organizationId: Int = 0, var teacherId: Int = 0,
    var status: Int = 3, var money: Double = 0.0, var area: String = "", var address: String = "", var startTime: String = "",
    var endTime: String = "", var arrange: List<Arrange> = listOf(), var minPeople: Int = 0, var maxPeople: Int = 0,
    var surplus: Int = 0, var minAge: Int = 0, var maxAge: Int = 0, var classNumber: String = "", var detail: String = "",
    var createTime: String = "", var teacherIds: List<Int> = listOf()
)

class Event(
    var id: Int = 0, var name: String = "", var organizationId: Int = 0, var activityType: Int = 0,
    var activityTypeName: String = "", var status: Int = 1, var isFull: Int = 0, var amount: Double = 0.0,
    var area: String = "", var address: String = "", var phone: String = "", var startTime: String = "",
    var endTime: String = "", var maxPeople: Int = 0, var surplus: Int = 0, var image: String = "",
    var comment: String = "", var createTime: String = ""
)

/** couponType 1 ordinary, 2 parent-partner commission coupon; amountType 0 threshold, 1 full deduction. */
class Coupon(
    var id: Int = 0, var organizationId: Int = 0, var name: String = "", var couponType: Int = 1, var amountType: Int = 0,
    var fullAmount: Double = 0.0, var lessAmount: Double = 0.0, var effectiveSt: String = "", var effectiveEd: String = "",
    var classIds: List<Int> = listOf(), var activityIds: List<Int> = listOf(), var allClasses: Boolean = false,
    var allActivities: Boolean = false, var totalNum: Int = 0, var everyoneNum: Int = 1, var rebateMoney: Double = 0.0,
    var rebateType: Int = 1, var explain: String = "", var createTime: String = ""
)

/** kind 0: a coupon in the user's wallet (status 1 to use, 2 used, 3 expired); kind 1: a commission coupon held to share. */
class UserCoupon(
    var id: Int = 0, var couponId: Int = 0, var userId: Int = 0, var kind: Int = 0, var status: Int = 1,
    var sharerId: Int = 0, var createTime: String = "", var updateTime: String = ""
)

/** orderType 0 course, 1 event; status 0 unpaid, 1 paid, 2 in progress, 3 finished, 4 refunding, 5 refunded. */
class Order(
    var id: Int = 0, var orderId: String = "", var userId: Int = 0, var orderType: Int = 0, var classId: Int = 0,
    var status: Int = 0, var delectStatus: Int = 0, var delectCode: String = "", var classValue: Double = 0.0,
    var sum: Double = 0.0, var couponId: Int = 0, var couponMoney: Double = 0.0, var phone: String = "",
    var children: String = "", var createTime: String = "", var updateTime: String = "", var refundReason: String = ""
)

class Message(
    var id: Int = 0, var noticeType: String = "0", var title: String = "", var content: String = "",
    var createTime: String = "", var organizationId: Int = 0, var readBy: MutableList<Int> = mutableListOf()
)

class Income(
    var id: Int = 0, var userId: Int = 0, var orderId: String = "", var orderType: Int = 0, var classId: Int = 0,
    var organizationId: Int = 0, var className: String = "", var sum: Double = 0.0, var status: Int = 1,
    var createTime: String = ""
)

class Withdrawal(
    var id: Int = 0, var userId: Int = 0, var orderId: String = "", var amount: Double = 0.0, var realname: String = "",
    var requestUser: String = "", var status: Int = 1, var channel: Int = 0, var tradeId: String = "",
    var createTime: String = "", var updateTime: String = ""
)

class TryListen(
    var id: Int = 0, var classId: Int = 0, var userId: Int = 0, var username: String = "", var mobile: String = "",
    var remark: String = "", var status: Int = 0, var createTime: String = ""
)

class AppVersion(
    var versionNumber: Int = 0, var versionName: String = "", var deviceId: Int = 1, var status: Int = 1,
    var isUpdate: Int = 1, var downloadUrl: String = "", var content: String = ""
)

class Partnership(var url: String = "", var content: String = "")

class Seed(
    var params: Map<String, String> = mapOf(), var appVersion: AppVersion = AppVersion(),
    var partnership: Partnership = Partnership(), var classTypes: MutableList<ClassType> = mutableListOf(),
    var users: MutableList<User> = mutableListOf(), var teachers: MutableList<Teacher> = mutableListOf(),
    var organizations: MutableList<Organization> = mutableListOf(), var courses: MutableList<Course> = mutableListOf(),
    var events: MutableList<Event> = mutableListOf(), var coupons: MutableList<Coupon> = mutableListOf(),
    var userCoupons: MutableList<UserCoupon> = mutableListOf(), var orders: MutableList<Order> = mutableListOf(),
    var messages: MutableList<Message> = mutableListOf(), var incomes: MutableList<Income> = mutableListOf(),
    var withdrawals: MutableList<Withdrawal> = mutableListOf(), var tryListens: MutableList<TryListen> = mutableListOf()
)
