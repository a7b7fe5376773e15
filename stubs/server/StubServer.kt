/*
 * Stand-in for the app's server (https://api.service.example/GetService.svc/<name>), which can't be
 * had here: a small HTTP server on the JDK's built-in server, on a free loopback port, started
 * in-process by the tests and by the start command. It holds users, idiom levels, notices and a
 * version record, seeded from seed.json beside this file; every answer follows from what it holds
 * and what it is sent, one JSON line each. It pays nothing anywhere.
 */
package server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Random

object StubServer {
    /** The setting HttpMainData reads its base address from. */
    const val SETTING = "uni.UNI1E9871.server"

    private var server: HttpServer? = null
    private val random = Random()
    private val smsCodes = HashMap<String, String>()
    lateinit var state: JSONObject
        private set

    val baseUrl: String get() = "http://127.0.0.1:${server!!.address.port}"

    /** Starts the server once, (re)seeds it, and points the app at it. */
    @Synchronized
    fun start(seed: File = File("stubs/server/seed.json")): String {
        if (server == null) {
            server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
                createContext("/GetService.svc/") { exchange -> handle(exchange) }
                createContext("/picture.png") { exchange ->
                    reply(exchange, File(seed.parentFile, "picture.png").readBytes(), "image/png")
                }
                start()
            }
        }
        state = JSONObject(seed.readText())
        smsCodes.clear()
        System.setProperty(SETTING, "$baseUrl/GetService.svc")
        return baseUrl
    }

    private fun handle(exchange: HttpExchange) {
        val name = exchange.requestURI.path.substringAfterLast('/')
        // The app builds its bodies by hand and ends each object with ",}".
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8).replace(Regex(",\\s*\\}"), "}")
        val answer = synchronized(this) { answer(name, if (body.isBlank()) JSONObject() else JSONObject(body)) }
        reply(exchange, (answer + "\n").toByteArray(Charsets.UTF_8), "application/json;charset=UTF-8")
    }

    private fun reply(exchange: HttpExchange, bytes: ByteArray, type: String) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun day(daysAgo: Int = 0): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, -daysAgo)
        return SimpleDateFormat("yyyy-MM-dd").format(calendar.time)
    }

    private fun objects(array: JSONArray): List<JSONObject> = (0 until array.length()).map { array.getJSONObject(it) }

    private val users: List<JSONObject> get() = objects(state.getJSONArray("users"))

    fun user(phone: String): JSONObject? = users.firstOrNull { it.getString("IphoneNum") == phone }

    /** Records keep the days since they were made, so that "today" and "this month" stay true. */
    private fun dated(record: JSONObject) = JSONObject(record.toString()).put("SysDate", day(record.optInt("daysAgo"))).apply { remove("daysAgo") }

    private fun withdrawnToday(user: JSONObject) = objects(user.getJSONArray("withdrawals")).any { it.optInt("daysAgo") == 0 }

    private fun money(value: String) = BigDecimal(value).setScale(2, RoundingMode.HALF_UP)

    private fun add(user: JSONObject, key: String, amount: BigDecimal) {
        user.put(key, BigDecimal(user.getString(key)).add(amount).toPlainString())
    }

    /** Whether the request carries the code last sent by SMS to the phone. */
    private fun codeSent(phone: String, req: JSONObject) = smsCodes[phone] == req.optString("Code")

    private fun code(value: Any) = JSONObject().put("Code", value.toString()).toString()

    private fun answer(name: String, req: JSONObject): String {
        val user = user(req.optString("IphoneNum", req.optString("Code")))
        return when (name) {
            "StartLoginPost" ->
                if (user != null && user.getString("UserPwd") == req.optString("UserPwd")) {
                    JSONObject().put("Code", "1").put("IphoneNum", user.getString("IphoneNum")).put("UserName", user.getString("UserName"))
                        .put("CodeOne", user.getString("CodeOne")).put("CodePardent", user.getString("CodePardent")).toString()
                } else code(0)
            "GetStartUserPwdPhone" -> {
                val sms = (100000 + random.nextInt(900000)).toString()
                smsCodes[req.optString("PhoneNumbers")] = sms
                code(sms)
            }
            "GetStartAlUsers" ->
                if (!codeSent(req.optString("IphoneNum"), req)) code(0)
                else if (user == null) code(-1) else { user.put("UserPwd", req.optString("UserPwd")); code(1) }
            "StartOreList" -> {
                val counters = JSONObject()
                if (user != null) {
                    for (key in listOf("allScreenInt", "ComputationalLock", "adInt", "MoscLock", "adIntNews", "drawIntNews", "QgcLock", "Computational", "newStated")) {
                        counters.put(key, user.getString(key))
                    }
                    counters.put("Stated", if (withdrawnToday(user)) "1" else "0")
                }
                JSONArray().apply { if (user != null) put(counters) }.toString()
            }
            "GetStartUpdateGlod" ->
                if (user == null || user.getString("allScreenInt").toInt() <= 0) {
                    JSONObject().put("Code", "0").put("OrderID", "0").put("msg", "").toString()
                } else {
                    user.put("allScreenInt", (user.getString("allScreenInt").toInt() - 1).toString())
                    val cash = random.nextBoolean()
                    val amount = if (cash) money("0.01").multiply(BigDecimal(1 + random.nextInt(50))) else BigDecimal(1 + random.nextInt(20))
                    add(user, if (cash) "Computational" else "ComputationalLock", amount)
                    JSONObject().put("Code", "1").put("OrderID", amount.toPlainString()).put("msg", if (cash) "1" else "2").toString()
                }
            "GetNewUpdate" -> state.getJSONObject("version").toString()
            "GetStartNewMessage" -> { user?.put("newStated", "1"); code(1) }
            "GetStartNewLists" -> code(1)
            "GetStartSJRedCode" -> {
                val amount = money(user?.getString("MoscLock") ?: "0")
                if (user != null) { add(user, "Computational", amount); user.put("MoscLock", "0") }
                JSONObject().put("Code", "1").put("OrderID", amount.stripTrailingZeros().toPlainString()).put("msg", "1").toString()
            }
            "GetAllStartTeamList" -> JSONArray(objects(state.getJSONArray("levels")).map { level ->
                JSONObject(level.toString()).apply { if (getString("TeamText").isNotEmpty()) put("TeamText", baseUrl + getString("TeamText")) }
            }).toString()
            "GetStartUpdateTSstated", "GetStartUpdateTGBGstated" -> {
                val key = if (name == "GetStartUpdateTSstated") "adIntNews" else "drawIntNews"
                if (user != null && user.getString(key).toInt() > 0) user.put(key, (user.getString(key).toInt() - 1).toString())
                code(1)
            }
            "GetStartDecomposeQuesInsert" -> {
                if (user != null) {
                    user.put("DecomposeNum", (user.getString("DecomposeNum").toInt() + 1).toString())
                    user.put("adInt", maxOf(0, user.getString("adInt").toInt() - 1).toString())
                }
                code(1)
            }
            "GetStartDecompose" -> JSONArray(users.sortedByDescending { it.getString("DecomposeNum").toInt() }.map {
                JSONObject().put("UserName", it.getString("UserName")).put("DecomposeNum", it.getString("DecomposeNum")).put("SysDate", it.getString("SysDate"))
            }).toString()
            "MatchIncrease" -> JSONObject().put("newsURL", state.getString("newsURL")).toString()
            "GetStartCont" -> {
                val owner = user(req.optString("OrderID"))
                val direct = users.filter { it.getString("CodePardent") == req.optString("Code") }
                val indirect = users.filter { u -> direct.any { it.getString("CodeOne") == u.getString("CodePardent") } }
                val records = owner?.let { objects(it.getJSONArray("teamRecords")).map(::dated) } ?: emptyList()
                fun sum(filter: (JSONObject) -> Boolean) =
                    records.filter(filter).fold(BigDecimal.ZERO) { total, r -> total.add(money(r.getString("Computational"))) }.toPlainString()
                JSONObject().put("Code", "${direct.size + indirect.size},${direct.size},${indirect.size},${direct.size}")
                    .put("OrderID", owner?.getString("Multiple") ?: "1").put("til", sum { true })
                    .put("msg", sum { it.getString("Typed") == "211" }).put("det", sum { it.getString("Typed") == "212" })
                    .put("teamAll", sum { it.getString("SysDate") == day() }).put("morseEnergy", state.getString("teamTarget")).toString()
            }
            "GetStartDirect", "GetDirect" -> {
                val direct = users.filter { it.getString("CodePardent") == req.optString("Code") }
                val rows = if (req.optString("msg") == "2") users.filter { u -> direct.any { it.getString("CodeOne") == u.getString("CodePardent") } } else direct
                JSONArray(rows.map {
                    JSONObject().put("UserName", it.getString("UserName")).put("SysDate", it.getString("SysDate")).put("Computational", it.getString("Computational"))
                }).toString()
            }
            "GetStartTeamCountDetails" -> JSONArray(user?.let { objects(it.getJSONArray("teamRecords")).map(::dated) } ?: emptyList<JSONObject>()).toString()
            "GetStartNoticeList" -> state.getJSONArray("notices").toString()
            "GetStartTXDetails" -> JSONArray(user?.let { objects(it.getJSONArray("withdrawals")).map(::dated) } ?: emptyList<JSONObject>()).toString()
            "GetStartRealQuery" -> code(if (user == null || user.getString("AlipayAccount").isEmpty()) 0 else 1)
            "GetStartAlipayFundTrans" -> {
                val amount = money(req.optString("DecomposeNum", "0"))
                val daysIntoMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1
                when {
                    user == null -> code(-1)
                    user.getString("AlipayAccount").isEmpty() -> code(-2)
                    withdrawnToday(user) -> code(-5)
                    money(user.getString("Computational")) < amount -> code(-3)
                    amount.compareTo(money("0.3")) == 0 && objects(user.getJSONArray("withdrawals")).any {
                        money(it.getString("Computational")).compareTo(amount) == 0 && it.optInt("daysAgo") <= daysIntoMonth
                    } -> code(-7)
                    else -> {
                        add(user, "Computational", amount.negate())
                        user.getJSONArray("withdrawals").put(JSONObject().put("Computational", amount.stripTrailingZeros().toPlainString()).put("daysAgo", 0))
                        code(1)
                    }
                }
            }
            "StartARealName" ->
                if (user == null || !codeSent(user.getString("IphoneNum"), req)) code(0)
                else if (user.getString("AlipayAccount").isNotEmpty()) code(2)
                else { user.put("AlipayAccount", req.optString("NamesNum")).put("AlipayName", req.optString("Names")); code(1) }
            else -> code(0)
        }
    }
}
