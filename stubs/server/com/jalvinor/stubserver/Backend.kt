// Stands in for the app's backend (web/... API, WeChat OAuth web API): in-memory state and business rules.
package com.jalvinor.stubserver

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random

typealias P = Map<String, String>

class Refuse(val code: Int, msg: String, val extra: Map<String, Any?> = emptyMap()) : Exception(msg)

class Category { var category_id = 0; var name = ""; var type = 1 }
class Help { var id = 0; var type = 1; var title = ""; var content = "" }
class Plugin { var shareAppKey = ""; var shareAppPackAge = ""; var appName = ""; var downloadUrl = ""; var qun = 0 }
class Voucher { var v_id = 0; var title = ""; var content = ""; var ico = ""; var money = 0.0; var min_money = 0; var expire_days = 30; var expire = 0L }
class Article {
    var article_id = 0; var category_id = 0; var title = ""; var title_end: String? = null; var cover_picture = ""
    var content_type = 1; var content: String? = null; var frame_url = ""; var view_count = 0; var fake_view_max = 0
    var price = "0.30"; var days_ago = 0; var owner = 0; var time = 0L
}
class Income(var type: String = "1", var title: String = "", var money: Double = 0.0, var days_ago: Int = 0, var time: Long = 0)
class Bill(var withdraw_type: Int = 1, var withdraw_status: Int = 1, var money: Double = 0.0, var cost: Double = 0.0, var time: Long = 0,
           var days_ago: Int = 0, var update_time: String = "", var fail_reason: String = "")
class Pack(var title: String = "", var money: Double = 0.0, var time: Long = 0)
class Share(var article_id: Int = 0, var type: Int = 0, var time: Long = 0)
class User {
    var user_id = 0; var mobile: String? = null; var password: String? = null; var wechat_nick_name = ""; var head_avatar = ""
    var gender = 1; var province_name = ""; var city_name = ""; var master = 0; var openid: String? = null; var unionid: String? = null
    var token: String? = null; var days_ago = 0; var created = 0L
    var incomes = ArrayList<Income>(); var bills = ArrayList<Bill>(); var collects = ArrayList<Int>(); var contributes = ArrayList<Int>()
    var vouchers = LinkedHashMap<Int, String>(); var signs = LinkedHashSet<String>(); var packs = ArrayList<Pack>()
    var opened = HashSet<String>(); var shares = ArrayList<Share>()
    fun total() = incomes.sumOf { it.money }
    fun balance() = total() - bills.sumOf { it.cost }
    fun sum(type: String) = incomes.filter { it.type == type }.sumOf { it.money }
}
class Seed {
    var config = JsonObject(); var categories = ArrayList<Category>(); var articles = ArrayList<Article>(); var help = ArrayList<Help>()
    var vouchers = ArrayList<Voucher>(); var plugins = ArrayList<Plugin>(); var users = ArrayList<User>()
}

const val DAY = 86400000L

class Backend(private val base: String, seedFile: File) {
    val seed: Seed = Gson().fromJson(seedFile.readText().replace("{base}", base), Seed::class.java)
    val cfg: JsonObject = seed.config
    val users = LinkedHashMap<Int, User>()
    val articles = LinkedHashMap<Int, Article>()
    val codes = HashMap<String, String>()
    val lastCodes = HashMap<String, String>()
    val feedbacks = ArrayList<Map<String, String>>()
    val devices = LinkedHashSet<String>()
    private val wxTokens = HashMap<String, String>()
    private val rnd = Random()
    private var token = ""

    init {
        val now = now()
        seed.articles.forEach { it.time = now - it.days_ago * DAY - it.article_id % 100 * 60000L; articles[it.article_id] = it }
        seed.vouchers.forEach { it.expire = now + it.expire_days * DAY }
        seed.users.forEach { u ->
            u.created = now - u.days_ago * DAY
            if (u.head_avatar.isEmpty()) u.head_avatar = "${base}img/u${u.user_id}.png"
            u.incomes.forEach { it.time = now - it.days_ago * DAY }
            u.bills.forEach { it.time = now - it.days_ago * DAY; if (it.withdraw_status == 3 && it.update_time.isEmpty()) it.update_time = dt(it.time + 7200000) }
            users[u.user_id] = u
        }
    }

    private fun now() = System.currentTimeMillis()
    private fun dt(t: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(t))
    private fun day(t: Long) = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(t))
    private fun f2(d: Double) = String.format(Locale.US, "%.2f", d)
    private fun mask(m: String?) = if (m != null && m.length == 11) m.take(3) + "****" + m.takeLast(4) else m.orEmpty()
    private fun text(html: String) = html.replace(Regex("<[^>]*>"), "")
    private fun P.int(k: String) = this[k]?.trim()?.toIntOrNull() ?: 0
    private fun <T> List<T>.page(p: P) = drop((maxOf(1, p.int("page")) - 1) * 10).take(10)
    private fun obj(k: String): JsonObject = cfg.getAsJsonObject(k)
    private fun spread(o: JsonObject) = o.entrySet().map { it.key to (it.value as Any?) }.toTypedArray()
    private fun fail(code: Int, msg: String, extra: Map<String, Any?> = emptyMap()): Nothing = throw Refuse(code, msg, extra)
    private fun ok(msg: String, vararg kv: Pair<String, Any?>): Map<String, Any?> =
        linkedMapOf<String, Any?>("status" to 200, "code" to 200, "msg" to msg).apply { putAll(kv) }

    private fun user() = users.values.firstOrNull { it.token != null && it.token == token }
    private fun me() = user() ?: fail(10002, "请先登录")
    private fun apprentices(u: User) = users.values.filter { it.master == u.user_id }
    private fun isVideo(a: Article) = seed.categories.any { it.category_id == a.category_id && it.type == 2 }
    private fun public() = articles.values.filter { it.owner == 0 }.sortedByDescending { it.time }
    private fun mine(ids: List<Int>) = ids.reversed().mapNotNull { articles[it] }
    private fun word(p: P) = p["word"].orEmpty().trim().ifEmpty { fail(1005, "请输入搜索内容") }
    private fun packets() = cfg.getAsJsonArray("packets").map { it.asJsonObject }
    private fun phone(p: P) = p["mobile"].orEmpty().trim().also { if (!Regex("1\\d{10}").matches(it)) fail(10011, "手机号格式不正确") }

    private fun checkCode(mobile: String, code: String?) {
        if (code.isNullOrEmpty() || codes[mobile] != code) fail(10003, "验证码错误")
        codes.remove(mobile)
    }

    private fun checkPassword(p: P): String {
        val pw = p["password"].orEmpty()
        if (pw.isEmpty()) fail(10004, "密码不能为空")
        if (pw != p["confirm_password"]) fail(10005, "两次输入的密码不一致")
        return pw
    }

    private fun newUser(): User {
        val id = (users.keys.maxOrNull() ?: 10000) + 1
        return User().apply { user_id = id; created = now(); wechat_nick_name = "用户$id"; head_avatar = "${base}img/u$id.png"; users[id] = this }
    }

    private fun bindMaster(u: User, pid: String?) {
        val m = pid?.trim()?.toIntOrNull()?.let { users[it] } ?: return
        if (m.user_id == u.user_id || u.master != 0) return
        u.master = m.user_id
        m.incomes.add(Income("3", "收徒奖励：徒弟${u.user_id}", cfg.get("recruit_bonus").asDouble, 0, now()))
    }

    private fun loginReply(u: User, isNew: Boolean): Map<String, Any?> {
        if (u.token == null) u.token = "tk${u.user_id}x" + java.lang.Long.toHexString(rnd.nextLong())
        return ok(if (isNew) "注册并登录成功" else "登录成功", "token" to u.token, "is_bind_mobile" to (if (u.mobile.isNullOrEmpty()) 0 else 1),
            "is_register" to (if (isNew) 1 else 0), "first_tyoe" to (if (u.master == 0) 0 else 1), "must_bind_mobile" to cfg.get("must_bind_mobile"))
    }

    fun call(path: String, p: P, tok: String): Map<String, Any?> = synchronized(this) {
        token = tok
        try {
            route(path, p)
        } catch (r: Refuse) {
            linkedMapOf<String, Any?>("status" to -100, "code" to r.code, "msg" to r.message).apply { putAll(r.extra) }
        }
    }

    private fun route(path: String, p: P): Map<String, Any?> = when (path) {
        "login/verification_login" -> phoneLogin(p)
        "Oauth/verify" -> wxLogin(mapOf("openid" to p["wechat_app_open_id"].orEmpty(), "nickname" to p["wechat_nick_name"].orEmpty(),
            "headimgurl" to p["head_avatar"].orEmpty(), "sex" to p["gender"].orEmpty()))
        "login/logout" -> { me().token = null; ok("退出登录成功") }
        "register/code" -> {
            val mobile = phone(p)
            val code = String.format(Locale.US, "%06d", rnd.nextInt(1000000))
            codes[mobile] = code
            lastCodes[mobile] = code
            println("[stub sms] $mobile code $code")
            ok("验证码已发送至" + mask(mobile))
        }
        "register/verifyRegister" -> {
            val mobile = phone(p)
            if (users.values.any { it.mobile == mobile }) fail(30001, "该手机号已注册")
            val pw = checkPassword(p)
            checkCode(mobile, p["verification_code"])
            val u = newUser().apply { this.mobile = mobile; password = pw }
            bindMaster(u, p["is_gymnasiums"])
            ok("注册成功，您的ID为${u.user_id}")
        }
        "Reset/retrieve_password" -> {
            val mobile = phone(p)
            val u = users.values.firstOrNull { it.mobile == mobile } ?: fail(10012, "该手机号未注册")
            val pw = checkPassword(p)
            checkCode(mobile, p["verification_code"])
            u.password = pw
            ok("密码重置成功")
        }
        "user/bind_mobile" -> {
            val u = me()
            val mobile = phone(p)
            if (!u.mobile.isNullOrEmpty()) fail(30003, "您已绑定手机号")
            if (users.values.any { it.mobile == mobile }) fail(30001, "该手机号已被其他账号绑定")
            checkCode(mobile, p["verification_code"])
            u.mobile = mobile
            ok("手机号绑定成功")
        }
        "user/user_save" -> {
            val u = me()
            val openid = p["openid"].orEmpty().ifEmpty { fail(10006, "微信信息缺失") }
            if (users.values.any { it.openid == openid && it !== u }) fail(30002, "该微信已绑定其他账号")
            u.openid = openid
            u.unionid = p["unionid"]
            p["nickname"]?.takeIf { it.isNotEmpty() }?.let { u.wechat_nick_name = it }
            p["headimgurl"]?.takeIf { it.isNotEmpty() }?.let { u.head_avatar = it }
            p["sex"]?.toIntOrNull()?.takeIf { it > 0 }?.let { u.gender = it }
            ok("微信绑定成功")
        }
        "login/wx_login" -> wxLogin(p)
        "Config/versions" -> ok("版本信息", *spread(obj("version")))
        else -> if (path.startsWith("app/")) app(path.removePrefix("app/"), p) else fail(404, "接口不存在")
    }

    private fun phoneLogin(p: P): Map<String, Any?> {
        val mobile = phone(p)
        val code = p["verification_code"].orEmpty()
        val u = users.values.firstOrNull { it.mobile == mobile }
        if (code.isNotEmpty() && codes[mobile] == code) codes.remove(mobile)
        else if (u == null || u.password.isNullOrEmpty() || u.password != code) fail(10003, "验证码错误")
        return loginReply(u ?: newUser().apply { this.mobile = mobile }, u == null)
    }

    private fun wxLogin(p: P): Map<String, Any?> {
        val openid = p["openid"].orEmpty().ifEmpty { fail(10006, "微信信息缺失") }
        val old = users.values.firstOrNull { it.openid == openid }
        val u = old ?: newUser().apply {
            this.openid = openid
            unionid = p["unionid"]
            p["nickname"]?.takeIf { it.isNotEmpty() }?.let { wechat_nick_name = it }
            p["headimgurl"]?.takeIf { it.isNotEmpty() }?.let { head_avatar = it }
            gender = p["sex"]?.toIntOrNull() ?: 1
            bindMaster(this, p["pid"])
        }
        return loginReply(u, old == null)
    }

    private fun bean(a: Article) = mapOf("article_id" to a.article_id, "category_id" to a.category_id, "title" to a.title, "title_end" to a.title_end,
        "cover_picture" to a.cover_picture, "view_count" to a.view_count, "fake_view_max" to a.fake_view_max, "money_view_user" to a.price)

    private fun articleList(list: List<Article>, p: P) =
        ok("获取成功", "page" to p.int("page"), "data" to list.page(p).map(::bean), "money" to cfg.get("price"), *spread(obj("active")))

    private fun card(v: Voucher) = mapOf("v_id" to v.v_id, "ico" to v.ico, "title" to v.title, "content" to v.content, "expire_time" to dt(v.expire))

    private fun rankRow(x: User) = mapOf("user_id" to x.user_id, "head_avatar" to x.head_avatar, "wechat_nick_name" to x.wechat_nick_name,
        "mobile" to mask(x.mobile), "profit_total" to f2(x.total()), "num" to apprentices(x).size.toString())

    private fun app(name: String, p: P): Map<String, Any?> = when (name) {
        "index_url" -> ok("获取成功", *spread(obj("ad_index")))
        "little_tail" -> ok("获取成功", "list" to seed.plugins.filter { it.qun == 0 }.map { it.asMap() })
        "little_tail_qun" -> ok("获取成功", "list" to seed.plugins.filter { it.qun == 1 }.map { it.asMap() })
        "today_article" -> ok("今日更新${public().count { day(it.time) == day(now()) }}篇文章")
        "first" -> ok(if (devices.add(p["imei"].orEmpty().ifEmpty { "unknown" })) "设备激活成功" else "设备已激活")
        "audit" -> ok("获取成功", "audit_type" to cfg.get("audit_type"), "to_lead" to cfg.get("to_lead"))
        "article" -> ok("获取成功", "data" to seed.categories.filter { it.type == p.int("article_type") }.map { mapOf("name" to it.name, "category_id" to it.category_id) })
        "articlelist" -> {
            val c = p.int("catid")
            articleList(public().filter { if (c == 0) !isVideo(it) else it.category_id == c }, p)
        }
        "search" -> { val w = word(p); articleList(public().filter { it.title.contains(w, true) }, p) }
        "my_search" -> { val u = me(); val w = word(p); articleList(mine(u.contributes).filter { it.title.contains(w, true) }, p) }
        "seniority_article" -> {
            val days = when (p["type"]) { "day" -> 1; "week" -> 7; else -> 30 }
            articleList(public().filter { !isVideo(it) && now() - it.time < days * DAY }.sortedByDescending { it.view_count + it.fake_view_max }, p)
        }
        "articledetail" -> {
            val a = articles[p.int("articleid")] ?: fail(10040, "文章不存在")
            ok("获取成功", "collect_type" to (if (user()?.collects?.contains(a.article_id) == true) 1 else 0),
                "data" to mapOf("title" to a.title, "content_type" to a.content_type, "content" to a.content, "frame_url" to a.frame_url, "category_id" to a.category_id),
                "list" to public().filter { it.category_id == a.category_id && it.article_id != a.article_id }.take(4).map(::bean))
        }
        "dynamics" -> ok("获取成功", "list" to seed.help.filter { it.type == p.int("type") }.map { mapOf("id" to it.id, "title" to it.title, "content" to text(it.content).take(40)) })
        "problemContent" -> ok("获取成功", "data" to mapOf("content" to (seed.help.firstOrNull { it.id == p.int("z_id") } ?: fail(10080, "内容不存在")).content))
        "feedback" -> {
            val content = p["content"].orEmpty().trim().ifEmpty { fail(10090, "反馈内容不能为空") }
            feedbacks.add(mapOf("user_id" to (user()?.user_id ?: 0).toString(), "title" to p["title"].orEmpty(), "content" to content, "phone" to p["phone"].orEmpty(), "time" to dt(now())))
            ok("感谢您的反馈，反馈编号${feedbacks.size}")
        }
        "getQQKey" -> ok("获取成功", *spread(obj("customer")))
        "index" -> {
            val u = me()
            ok("获取成功", "data" to mapOf("user_id" to u.user_id, "mobile" to u.mobile, "wechat_nick_name" to u.wechat_nick_name, "head_avatar" to u.head_avatar,
                "profit_total" to f2(u.total()), "profit_balance" to f2(u.balance())),
                "first_user_id" to (if (u.master == 0) "" else u.master.toString()),
                "count_income" to f2(u.incomes.filter { day(it.time) == day(now()) }.sumOf { it.money }),
                "count_invite" to apprentices(u).size,
                "deposit" to users.values.flatMap { x -> x.bills.map { x to it } }.sortedByDescending { it.second.time }.take(10).map { (x, b) ->
                    mapOf("outer_name" to x.wechat_nick_name, "head_avatar" to x.head_avatar, "money" to f2(b.money), "create_time" to dt(b.time)) },
                *spread(obj("index_extra")))
        }
        "income_record" -> {
            val u = me()
            val t = p["type"].orEmpty().ifEmpty { "0" }
            ok("获取成功", "money" to mapOf("profit_recruit" to f2(u.sum("3")), "profit_share" to f2(u.sum("1")), "profit_total" to f2(u.total())),
                "data" to u.incomes.filter { t == "0" || it.type == t }.sortedByDescending { it.time }.page(p)
                    .map { mapOf("title" to it.title, "money" to f2(it.money), "create_time" to dt(it.time)) })
        }
        "seniority" -> {
            val list = if (p["type"] == "gymnasiums") users.values.sortedByDescending { apprentices(it).size } else users.values.sortedByDescending { it.total() }
            ok("获取成功", "userinfo" to user()?.let(::rankRow), "list" to list.take(20).map(::rankRow))
        }
        "userInfo" -> {
            val u = me()
            ok("获取成功", "data" to mapOf("user_id" to u.user_id, "mobile" to u.mobile, "head_avatar" to u.head_avatar, "gender" to u.gender,
                "province_name" to u.province_name, "city_name" to u.city_name, "first_user_id" to u.master))
        }
        "money_view" -> {
            val u = me()
            val w = obj("withdraw")
            ok(w.get("msg").asString, "typelist" to w.get("typelist"), "list" to w.getAsJsonArray("types").map { mapOf("value" to it.asInt) },
                "profit_balance" to Math.round(u.balance() * 100) / 100.0, "all_money" to Math.round(u.bills.sumOf { it.cost } * 100) / 100.0,
                "profit_total" to f2(u.total()), "wechat_subscribe" to (if (u.openid.isNullOrEmpty()) 0 else 1), "need_code" to w.get("need_code"))
        }
        "money" -> withdraw(me(), p)
        "bill" -> {
            val u = me()
            ok("获取成功", "list" to u.bills.sortedByDescending { it.time }.page(p).map {
                mapOf("withdraw_type" to it.withdraw_type, "withdraw_status" to it.withdraw_status, "money" to f2(it.money), "create_time" to dt(it.time),
                    "update_time" to it.update_time, "fail_reason" to it.fail_reason) })
        }
        "boundTeacher" -> {
            val u = me()
            val m = p["first_id"].orEmpty().trim().toIntOrNull()?.let { users[it] } ?: fail(10050, "师傅ID不存在")
            if (m.user_id == u.user_id) fail(10051, "不能拜自己为师")
            if (u.master != 0) fail(10052, "您已有师傅，不能重复拜师")
            if (m.master == u.user_id) fail(10053, "不能拜自己的徒弟为师")
            bindMaster(u, m.user_id.toString())
            ok("拜师成功，您的师傅ID为${m.user_id}")
        }
        "invite" -> {
            val u = me()
            val inv = obj("invite")
            val rec = u.incomes.filter { it.type == "3" }
            fun on(d: Long) = f2(rec.filter { day(it.time) == day(d) }.sumOf { it.money })
            ok("获取成功", "share" to inv.get("share"), "shareType" to inv.get("shareType"), "url" to "${base}s/i?uid=${u.user_id}",
                "friend_url" to "${base}s/i?uid=${u.user_id}&t=2", "template_msg" to inv.get("template_msg"),
                "yesterday_appreciate_profit" to on(now() - DAY), "today_appreciate_profit" to on(now()), "total_appreciate_profit" to f2(u.sum("3")),
                "list" to apprentices(u).size)
        }
        "invite_list" -> {
            val u = me()
            val list = apprentices(u).let { l -> if (p.int("order") == 2) l.sortedByDescending { it.total() } else l.sortedByDescending { it.created } }
            ok("获取成功", "list" to list.page(p).map { a ->
                val steps = cfg.getAsJsonArray("grant").map { it.asJsonObject }
                val done = steps.filter { a.total() >= it.get("need").asDouble }
                mapOf("user_id" to a.user_id, "bonus_grant" to done.size.toString(), "bonus_amount" to f2(done.sumOf { it.get("money").asDouble }),
                    "mobile" to mask(a.mobile), "head_avatar" to a.head_avatar, "profit_total" to f2(a.total()), "full_type" to (if (done.size == steps.size) 1 else 0),
                    "grant_progress" to steps.map { s -> val hit = s in done
                        mapOf("desc" to s.get("desc"), "grant_status" to (if (hit) 1 else 0), "grant_status_name" to (if (hit) "已完成" else "待完成"), "money" to f2(s.get("money").asDouble)) })
            })
        }
        "inform" -> ok("获取成功", "content" to cfg.get("inform"))
        "set_content" -> ok("获取成功", *spread(obj("set_content")))
        "jiange" -> ok("两次分享间隔${cfg.get("jiange")}秒")
        "activity" -> ok("获取成功", *spread(obj("announcement")))
        "ad_config" -> ok("获取成功", *spread(obj("ad_config")))
        "megagame" -> {
            val u = me()
            val c = obj("contest")
            fun valid(x: User) = apprentices(x).count { it.total() >= c.get("valid_money").asDouble }
            val ranked = users.values.filter { valid(it) > 0 }.sortedByDescending { valid(it) }
            val prizes = c.getAsJsonArray("prizes")
            val rank = ranked.indexOf(u)
            ok("获取成功", "invite_nun" to apprentices(u).size, "valid_nun" to valid(u), "my_nun" to (if (rank < 0) "未上榜" else "第${rank + 1}名"),
                "activity_explain" to c.get("activity_explain"), "activity_bottom" to c.get("activity_bottom"),
                "list" to ranked.take(10).mapIndexed { i, x -> mapOf("user_id" to x.user_id, "head_avatar" to x.head_avatar, "num" to valid(x),
                    "money" to (if (i < prizes.size()) prizes[i].asString else "0.00")) })
        }
        "my_packet" -> {
            val u = me()
            ok("获取成功", "money" to f2(u.packs.sumOf { it.money }), "list" to packets().filter { "${day(now())}#${it.get("pack_id")}" !in u.opened }
                .map { mapOf("pack_id" to it.get("pack_id"), "title" to it.get("title")) })
        }
        "get_pack" -> {
            val u = me()
            val pk = packets().firstOrNull { it.get("pack_id").asInt == p.int("pack_id") } ?: fail(10110, "红包不存在")
            if (!u.opened.add("${day(now())}#${pk.get("pack_id")}")) fail(10111, "今天已领取过这个红包")
            val money = pk.get("money").asDouble
            u.incomes.add(Income("6", "摇钱树红包", money, 0, now()))
            u.packs.add(Pack(pk.get("title").asString, money, now()))
            ok("领取成功", "money" to f2(money))
        }
        "receive_award" -> {
            val u = me()
            if (packets().any { "${day(now())}#${it.get("pack_id")}" !in u.opened }) fail(10113, "请先领取今天的全部红包")
            if (u.packs.any { it.title == "摇钱树奖励" && day(it.time) == day(now()) }) fail(10112, "今日奖励已领取")
            val money = cfg.get("award_money").asDouble
            u.incomes.add(Income("6", "摇钱树奖励", money, 0, now()))
            u.packs.add(Pack("摇钱树奖励", money, now()))
            ok("领取奖励${f2(money)}元")
        }
        "pack_list" -> ok("获取成功", "list" to me().packs.sortedByDescending { it.time }.page(p)
            .map { mapOf("title" to it.title, "money" to f2(it.money), "create_time" to dt(it.time)) })
        "progress" -> {
            val u = me()
            ok("获取成功", "activity_explain" to cfg.get("progress_explain"), "list" to (0..6).map { d ->
                val dd = day(now() - d * DAY)
                mapOf("create_time" to dd, "money" to f2(u.incomes.filter { day(it.time) == dd }.sumOf { it.money }))
            })
        }
        "transmit" -> {
            val u = me()
            val t = obj("transmit")
            val n = u.shares.count { now() - it.time < 7 * DAY }
            ok("获取成功", "transmit_num" to n, "money" to f2(n * t.get("per_share").asDouble), "activity_explain" to t.get("activity_explain"))
        }
        "voucher_list" -> ok("获取成功", "list" to seed.vouchers.filter { it.expire > now() && user()?.vouchers?.containsKey(it.v_id) != true }.map(::card))
        "my_voucher" -> {
            val u = me()
            ok("获取成功", "list" to seed.vouchers.filter { v ->
                val s = u.vouchers[v.v_id]
                val live = v.expire > now()
                when (p["type"]) { "center" -> s == null && live; "now" -> s == "now" && live; "already" -> s == "already"; "formerly" -> s == "now" && !live; else -> false }
            }.map(::card))
        }
        "get_voucher" -> {
            val u = me()
            val v = seed.vouchers.firstOrNull { it.v_id == p.int("id") } ?: fail(10060, "现金券不存在")
            if (v.expire <= now()) fail(10061, "现金券已过期")
            if (u.vouchers.containsKey(v.v_id)) fail(10062, "您已领取过该现金券")
            u.vouchers[v.v_id] = "now"
            ok("领取成功，${v.title}已放入我的卡券")
        }
        "sign" -> {
            val u = me()
            if (!u.signs.add(day(now()))) fail(10070, "今日已签到")
            val money = cfg.get("sign_money").asDouble
            u.incomes.add(Income("6", "签到奖励", money, 0, now()))
            ok("签到成功，获得${f2(money)}元")
        }
        "sign_info" -> {
            val u = me()
            val d = if (day(now()) in u.signs) 0 else 1
            var streak = 0
            while (day(now() - (d + streak) * DAY) in u.signs) streak++
            ok((if (d == 0) "今日已签到" else "今日未签到") + "，已连续签到${streak}天")
        }
        "share_record_button" -> ok("获取成功", "data" to cfg.get("share_open"), "share_type" to cfg.get("share_type"))
        "shareRecord" -> {
            val u = me()
            val a = articles[p.int("article_id")] ?: fail(10040, "文章不存在")
            u.shares.add(Share(a.article_id, p.int("share_type"), now()))
            val link = "${base}s/a?aid=${a.article_id}&uid=${u.user_id}"
            ok("获取成功", "share_data" to mapOf("title" to a.title, "content_describe" to text(a.content ?: a.title).take(30), "share_picture" to a.cover_picture,
                "url" to "$link&t=1", "friend_url" to "$link&t=2", "sort" to u.shares.size.toString(),
                "app" to seed.plugins.firstOrNull()?.let { mapOf("shareAppKey" to it.shareAppKey, "shareAppPackAge" to it.shareAppPackAge) }))
        }
        "contribute" -> ok("获取成功", "explain" to cfg.get("contribute_explain"))
        "contribute_add" -> {
            val u = me()
            val url = p["c_url"].orEmpty().trim()
            if (!Regex("https?://\\S+").matches(url)) fail(10100, "请输入正确的文章链接")
            if (u.contributes.any { articles[it]?.frame_url == url }) fail(10101, "该文章已导入")
            val id = (articles.keys.maxOrNull() ?: 0) + 1
            articles[id] = Article().apply {
                article_id = id; category_id = -1; content_type = 4; frame_url = url; owner = u.user_id; time = now()
                title = (if (p["article_type"] == "2") "视频投稿 · " else "文章投稿 · ") + url.substringAfter("//").substringBefore('/')
                cover_picture = "${base}img/c$id.png"; price = cfg.get("price").asString
            }
            u.contributes.add(id)
            ok("导入成功，您已导入${u.contributes.size}篇")
        }
        "contribute_list" -> articleList(mine(me().contributes), p)
        "contribute_del" -> {
            val id = p.int("article_id")
            if (!me().contributes.remove(id)) fail(10102, "投稿不存在")
            articles.remove(id)
            ok("删除成功")
        }
        "article_collect" -> {
            val u = me()
            val a = articles[p.int("article_id")] ?: fail(10040, "文章不存在")
            if (a.article_id in u.collects) fail(10041, "已收藏过该文章")
            u.collects.add(a.article_id)
            ok("收藏成功")
        }
        "collect_del" -> { if (!me().collects.remove(p.int("article_id"))) fail(10042, "该文章未收藏"); ok("已取消收藏") }
        "collect_list" -> articleList(mine(me().collects), p)
        "everyday_detail" -> {
            val u = me()
            ok("获取成功", "share_all" to f2(u.sum("1")), "count_all" to f2(u.sum("3")), "list" to u.incomes.groupBy { day(it.time) }.toSortedMap(reverseOrder())
                .map { (d, l) -> mapOf("time" to d, "share" to f2(l.filter { it.type == "1" }.sumOf { it.money }), "count" to f2(l.filter { it.type == "3" }.sumOf { it.money })) }.page(p))
        }
        "set_books" -> ok("获取成功", *spread(obj("books")))
        "vmtabs" -> ok("视频分类：" + seed.categories.filter { it.type == 2 }.joinToString("、") { it.name })
        else -> fail(404, "接口不存在")
    }

    private fun Plugin.asMap() = mapOf("shareAppKey" to shareAppKey, "shareAppPackAge" to shareAppPackAge, "appName" to appName, "downloadUrl" to downloadUrl)

    private fun withdraw(u: User, p: P): Map<String, Any?> {
        if (u.openid.isNullOrEmpty()) fail(10045, "提现前请先绑定微信", mapOf("url" to "${base}s/b?uid=${u.user_id}",
            "content" to cfg.get("bind_content").asString + "\\n您的会员ID：${u.user_id}"))
        val money = p.int("money")
        if (obj("withdraw").getAsJsonArray("typelist").none { it.asInt == money }) fail(10047, "请选择正确的提现金额")
        if (money > u.balance() + 1e-9) fail(10046, "余额不足，当前余额${f2(u.balance())}元")
        var bonus = 0.0
        val vid = p.int("my_voucherid")
        if (vid != 0) {
            val v = seed.vouchers.firstOrNull { it.v_id == vid }
            if (v == null || u.vouchers[vid] != "now" || v.expire <= now()) fail(10048, "现金券不可用")
            if (money < v.min_money) fail(10049, "提现满${v.min_money}元才可使用该现金券")
            u.vouchers[vid] = "already"
            bonus = v.money
        }
        u.bills.add(Bill(p.int("type"), 1, money + bonus, money.toDouble(), now()))
        return ok("提现申请已提交，到账${f2(money + bonus)}元，请等待审核")
    }

    /**
     * Only two WeChat web API paths answer here. Every other path gets errcode 404 "unknown api",
     * including sns/oauth2/refresh_token and sns/auth, which WeChat itself serves.
     */
    fun wechat(path: String, q: P): Map<String, Any?> = synchronized(this) {
        when (path) {
            "sns/oauth2/access_token" -> {
                // WeChat also needs the secret and grant_type=authorization_code, and it turns
                // down codes it did not issue. This stub ignores both parameters and accepts any
                // code. It keeps only the letters and digits of the code and cuts it to 32
                // characters, so "a-b!c" becomes "abc".
                val code = q["code"].orEmpty().filter { it.isLetterOrDigit() }.take(32)
                // The appid only has to be present. Its value is never checked, and neither is the
                // secret, so the only ways to fail here are a missing appid or a code with no
                // letters or digits.
                if (code.isEmpty() || q["appid"].isNullOrEmpty()) return mapOf("errcode" to 40029, "errmsg" to "invalid code")
                // A WeChat code can be used once and expires soon after it is issued. Here the
                // same code can be exchanged again and again. Each exchange creates a new token
                // whose suffix is the current map size (at_abc_0, then at_abc_1), and all of those
                // tokens map to the same openid.
                val at = "at_${code}_${wxTokens.size}"
                wxTokens[at] = "o_$code"
                // WeChat gives a user the same openid for an app whatever code is used. Here
                // openid and unionid are built from the code, so logging in again with a new code
                // gives a new openid, and wxLogin then creates a new account. The reply claims
                // expires_in 7200, but entries in wxTokens are never removed, so tokens never
                // expire. The refresh_token is not stored anywhere.
                mapOf("errcode" to 0, "access_token" to at, "expires_in" to 7200, "refresh_token" to "rt_$code", "openid" to "o_$code", "scope" to "snsapi_userinfo", "unionid" to "u_$code")
            }
            "sns/userinfo" -> {
                // Any access_token this map has ever issued is accepted, with no expiry. An
                // unknown token gives null, and the check below then rejects it.
                val openid = wxTokens[q["access_token"].orEmpty()]
                if (openid == null || openid != q["openid"]) return mapOf("errcode" to 40001, "errmsg" to "invalid access_token")
                // WeChat returns the user's own profile and uses the lang parameter for the place
                // names. This stub ignores lang and sends the same profile every time: sex 1,
                // language zh_CN, and a fixed province, city and country. The nickname ends with
                // the openid's last four characters, the avatar URL points under base, and unionid
                // is rebuilt from the openid, so it matches what the token exchange returned.
                mapOf("openid" to openid, "nickname" to "微信用户" + openid.takeLast(4), "sex" to 1, "language" to "zh_CN", "city" to "深圳", "province" to "广东",
                    "country" to "中国", "headimgurl" to "${base}img/$openid.png", "privilege" to emptyList<String>(), "unionid" to "u_" + openid.removePrefix("o_"))
            }
            else -> mapOf("errcode" to 404, "errmsg" to "unknown api")
        }
    }

    fun page(path: String, q: P): String = synchronized(this) {
        val u = users[q.int("uid")]
        val body = when (path) {
            "s/a" -> articles[q.int("aid")]?.let { a ->
                a.view_count++
                u?.incomes?.add(Income("1", "分享阅读收益：" + a.title, a.price.toDouble(), 0, now()))
                "<h3>${a.title}</h3>" + (a.content ?: "<a href=\"${a.frame_url}\">${a.frame_url}</a>")
            } ?: "<h3>文章不存在</h3>"
            "s/i" -> "<h3>${u?.wechat_nick_name.orEmpty()}邀请您一起阅读赚钱</h3><p>复制口令打开APP：邀请\$pid\$${u?.user_id ?: ""}</p>"
            "s/b" -> "<h3>绑定微信</h3><p>会员ID：${u?.user_id ?: ""}，请在微信中打开本页完成绑定</p>"
            else -> "<h3>${path.removePrefix("s/")}</h3>"
        }
        "<html><head><meta charset=\"utf-8\"></head><body>$body</body></html>"
    }
}
