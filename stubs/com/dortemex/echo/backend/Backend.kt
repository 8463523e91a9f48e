/*
 * Stand-in for the app's backend (it can't be had here): one user's state in memory, and an answer
 * for every endpoint the repositories call, computed from the request and that state. Unlocks take
 * the reward ads the app reports (behaviour reports of module "ad", type "reward", target = the ad
 * group id); chats take free turns, then coins, then ad renewals; payments stay unpaid.
 */
package com.dortemex.echo.backend

import com.dortemex.echo.data.model.remote.PaymentMethodV3Data
import com.dortemex.echo.data.model.remote.PaymentV3Data
import com.dortemex.echo.data.model.remote.SystemUpdateData
import com.dortemex.echo.data.model.remote.chat.AIDetailsData
import com.dortemex.echo.data.model.remote.chat.CharacterInfo
import com.dortemex.echo.data.model.remote.chat.ChatCompletionsData
import com.dortemex.echo.data.model.remote.chat.ChatHistoryData
import com.dortemex.echo.data.model.remote.chat.ChatHistoryRecord
import com.dortemex.echo.data.model.remote.chat.ChatMessageData
import com.dortemex.echo.data.model.remote.chat.ChatModeUnlockData
import com.dortemex.echo.data.model.remote.chat.ChatRoomData
import com.dortemex.echo.data.model.remote.chat.ChatRoomDetailData
import com.dortemex.echo.data.model.remote.chat.ChatTtsData
import com.dortemex.echo.data.model.remote.chat.DressChangeData
import com.dortemex.echo.data.model.remote.chat.IntimacyBoostData
import com.dortemex.echo.data.model.remote.chat.MultiChatRoomData
import com.dortemex.echo.data.model.remote.chat.StoryChatHistoryData
import com.dortemex.echo.data.model.remote.coin.CoinBalanceData
import com.dortemex.echo.data.model.remote.coin.CoinFlowPageData
import com.dortemex.echo.data.model.remote.coin.CoinFlowRecordData
import com.dortemex.echo.data.model.remote.harem.HaremCheckJoinData
import com.dortemex.echo.data.model.remote.harem.HaremExpandData
import com.dortemex.echo.data.model.remote.harem.HaremSleepListData
import com.dortemex.echo.data.model.remote.harem.HaremSleepUnlockData
import com.dortemex.echo.data.model.remote.harem.Slots
import com.dortemex.echo.data.model.remote.member.GiftNewUserPurchaseStatusData
import com.dortemex.echo.data.model.remote.member.MemberPackageData
import com.dortemex.echo.data.model.remote.member.MemberSubscribeData
import com.dortemex.echo.data.model.remote.member.PayEntranceMethodData
import com.dortemex.echo.data.model.remote.role.AlbumListData
import com.dortemex.echo.data.model.remote.role.CharacterDetailData
import com.dortemex.echo.data.model.remote.role.IntimacyRankData
import com.dortemex.echo.data.model.remote.role.IntimacyRankItem
import com.dortemex.echo.data.model.remote.role.Moments
import com.dortemex.echo.data.model.remote.role.MomentsGetData
import com.dortemex.echo.data.model.remote.role.UnlockData
import com.dortemex.echo.data.model.remote.role.UnlockStatus
import com.dortemex.echo.data.model.remote.square.CharacterList
import com.dortemex.echo.data.model.remote.square.Chats
import com.dortemex.echo.data.model.remote.square.CustomCreatePermissionData
import com.dortemex.echo.data.model.remote.square.CustomRoleCreateData
import com.dortemex.echo.data.model.remote.square.MultiSceneCreateData
import com.dortemex.echo.data.model.remote.square.MultiSceneCreatePermissionData
import com.dortemex.echo.data.model.remote.square.MultiSceneData
import com.dortemex.echo.data.model.remote.square.MultiSceneMyCustomData
import com.dortemex.echo.data.model.remote.square.MultiScenePageData
import com.dortemex.echo.data.model.remote.square.PlazaPopularityData
import com.dortemex.echo.data.model.remote.square.PlazaTagOptionsData
import com.dortemex.echo.data.model.remote.square.RoleList
import com.dortemex.echo.data.model.remote.square.StoryChatRoomData
import com.dortemex.echo.data.model.remote.square.StoryDetailData
import com.dortemex.echo.data.model.remote.square.StoryEnterData
import com.dortemex.echo.data.model.remote.square.StoryListData
import com.dortemex.echo.data.model.remote.system.AdChannel
import com.dortemex.echo.data.model.remote.system.BannerConfigData
import com.dortemex.echo.data.model.remote.system.GiftConfigData
import com.dortemex.echo.data.model.remote.system.GiftData
import com.dortemex.echo.data.model.remote.system.IntimacyConfigData
import com.dortemex.echo.data.model.remote.system.Stage
import com.dortemex.echo.data.model.remote.system.SystemInfoData
import com.dortemex.echo.data.model.remote.system.UnlockConfig
import com.dortemex.echo.data.model.remote.user.MyRoleListData
import com.dortemex.echo.data.model.remote.user.RecommendAllData
import com.dortemex.echo.data.model.remote.user.RoleListData
import com.dortemex.echo.data.model.remote.user.UserInfoData
import com.google.gson.JsonObject
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import javax.imageio.ImageIO
import kotlin.concurrent.withLock
import kotlin.math.absoluteValue

/** A business error: answered as {code, message}. */
class Fail(val code: Int, override val message: String) : Exception(message)

class Req(val body: JsonObject, val bytes: ByteArray, val fileName: String?) {
    fun s(name: String): String = body.get(name)?.takeUnless { it.isJsonNull }?.asString.orEmpty()
    fun i(name: String): Int = s(name).trim().toIntOrNull() ?: 0
    fun list(name: String): List<JsonObject> = body.getAsJsonArray(name)?.map { it.asJsonObject }.orEmpty()
    fun strings(name: String): List<String> = body.getAsJsonArray(name)?.map { it.asString }.orEmpty()
}

open class Answer(val value: Any?)

/** A reply sent piece by piece, then whole. */
class Streamed(val pieces: List<String>, val result: Any) : Answer(result)

class Backend(private val url: (String) -> String) {
    private class Rec(val id: String, val question: String, var answer: String)
    private class SceneChat(val id: String, val sceneId: Int, val key: String, var remain: Int)
    private class Room(val id: Int, val sceneId: Int, val context: String, val roleIds: List<Int>) {
        val messages = mutableListOf<ChatMessageData>()
        var next = 0
    }
    private class StoryRoom(val id: Int, val story: Story, val actors: Map<Int, Int>) {
        val messages = mutableListOf<StoryChatHistoryData>()
        var next = 0
    }
    private class Order(val id: String, val pack: Pack, val paid: Boolean = false)

    private val lock = ReentrantLock()
    private val reported = lock.newCondition()
    private val routes = HashMap<String, (Req) -> Any?>()
    private var seq = 1000
    private fun next() = ++seq

    private val userId = 10001L
    private var nickname = "心动用户$userId"
    private var avatarUrl = ""
    private var gender = 0
    private val vip = false
    private var baseCoin = 0
    private var giftCoin = 0
    private val flows = mutableListOf<CoinFlowRecordData>()
    private val behaviours = mutableListOf<Map<String, String>>()
    private val feedbacks = mutableListOf<Map<String, String>>()
    private val files = HashMap<String, ByteArray>()
    private var versionClosed = false
    private val usedGroups = mutableSetOf<String>()
    private val intimacy = HashMap<Int, Int>()
    private val callNames = HashMap<Int, String>()
    private val unlockedRoles = mutableSetOf<Int>()
    private val modes = HashMap<Int, Int>()
    private val unlockedModes = mutableSetOf<Pair<Int, Int>>()
    private val dressUnlocked = mutableSetOf<Int>()
    private val dress = HashMap<Int, String>()
    private val momentsUnlocked = mutableSetOf<Int>()
    private val albumUnlocked = mutableSetOf<Int>()
    private val history = HashMap<String, MutableList<Rec>>()
    private val turns = HashMap<String, Int>()
    private val renewals = HashMap<String, Int>()
    private val harem = MutableList<Int?>(4) { null }
    private val sleepUnlocked = mutableSetOf<Int>()
    private val sceneChats = HashMap<String, SceneChat>()
    private val rooms = HashMap<Int, Room>()
    private var customSceneRoom: Room? = null
    private var sceneCreateUnlocked = false
    private var sceneCreatePasses = 0
    private val storyUnlocked = mutableSetOf<Int>()
    private val storyActors = HashMap<Int, Map<Int, Int>>()
    private val storyRooms = HashMap<Int, StoryRoom>()
    private var roleCreateCredits = 0
    private val orders = HashMap<String, Order>()
    private val tagClicks = HashMap<Int, Int>()

    fun call(path: String, req: Req): Answer? {
        val handler = routes[path] ?: return null
        return lock.withLock { handler(req).let { it as? Answer ?: Answer(it) } }
    }

    /** GET: uploaded files, placeholder images (img/…png), sounds (sound/…wav) and pay pages. */
    fun file(path: String): Pair<String, ByteArray>? = when {
        path.startsWith("files/") -> lock.withLock { files[path.removePrefix("files/")] }
            ?.let { (if (path.endsWith(".wav")) "audio/wav" else "image/*") to it }
        path.startsWith("img/") -> "image/png" to png(path)
        path.startsWith("sound/") -> "audio/wav" to wav(8000)
        path.startsWith("pay/") || path.startsWith("page/") ->
            "text/html; charset=utf-8" to "<html><body>Echo · ${path.substringAfter('/')}</body></html>".toByteArray()
        else -> null
    }

    private fun on(path: String, handler: (Req) -> Any?) {
        routes[path] = handler
    }

    init {
        earn(20, "gift", "新人赠送")
        user()
        behaviour()
        system()
        content()
        harem()
        member()
        scene()
        chat()
        square()
        story()
    }

    // ---------- 用户 ----------
    private fun user() {
        on("user/info") { UserInfoData(userId, nickname, avatarUrl, gender, vip, riskUser = false) }
        on("user/info/update") { q ->
            nickname = q.s("nickname").trim().ifEmpty { throw Fail(400, "昵称不能为空") }
            true
        }
        on("user/avatar/update") { q -> q.s("avatarUrl").ifBlank { throw Fail(400, "头像地址为空") }.also { avatarUrl = it } }
        on("user/gender/update") { q ->
            gender = q.i("gender").takeIf { it == 1 || it == 2 } ?: throw Fail(400, "性别参数错误")
            true
        }
        on("user/coin/balance") { CoinBalanceData(baseCoin, giftCoin, baseCoin + giftCoin) }
        on("user/coin/flow/page") { q ->
            val all = flows.reversed().filter {
                q.s("bizType") in listOf("", it.bizType) && q.s("scene") in listOf("", it.scene)
            }
            val size = q.i("pageSize").coerceAtLeast(1)
            val pages = (all.size + size - 1) / size
            CoinFlowPageData(size, q.i("pageNum"), all.size, all.page(q.i("pageNum"), size), pages)
        }
    }

    private fun earn(amount: Int, bizType: String, desc: String) {
        giftCoin += amount
        flow(2, amount, bizType, desc, "")
    }

    /** Spends gift coins first, then bought ones. */
    private fun spend(amount: Int, scene: String, desc: String) {
        if (baseCoin + giftCoin < amount) throw Fail(609, "心动币不足，请先充值")
        val fromGift = minOf(giftCoin, amount)
        giftCoin -= fromGift
        baseCoin -= amount - fromGift
        flow(if (fromGift == amount) 2 else 1, -amount, "consume", desc, scene)
    }

    private fun flow(coinType: Int, change: Int, bizType: String, desc: String, scene: String) {
        flows += CoinFlowRecordData(
            next(), userId.toInt(), coinType, change, baseCoin + giftCoin, bizType, desc, scene, desc, "",
            LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        )
    }

    // ---------- 行为上报 ----------
    private fun behaviour() {
        on("behavior/add") { q ->
            behaviours += q.body.keySet().associateWith { q.s(it) }
            reported.signalAll()
            "B${behaviours.size}"
        }
    }

    /**
     * An unlock takes the configured number of reward ads reported under its ad group; the ads'
     * reports may still be on their way, so they are awaited a short while. A group unlocks once.
     */
    private fun requireAds(groupId: String, code: String) {
        if (vip) return
        val need = Catalog.unlockAds.getValue(code)
        if (groupId.isBlank() || groupId in usedGroups) throw Fail(400, "请先观看视频完成解锁任务")
        val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(2)
        while (rewards(groupId) < need && System.nanoTime() < deadline) reported.await(100, TimeUnit.MILLISECONDS)
        if (rewards(groupId) < need) throw Fail(400, "还需观看${need - rewards(groupId)}个视频才能解锁")
        usedGroups += groupId
    }

    private fun rewards(groupId: String) = behaviours.count {
        it["behaviorModule"] == "ad" && it["behaviorType"] == "reward" && it["behaviorTarget"] == groupId
    }

    // ---------- 系统 ----------
    private fun system() {
        on("system/info") { SystemInfoData(AdChannel(1, "echo")) }
        on("system/unlock-config/list") { Catalog.unlockAds.map { (code, ads) -> UnlockConfig(code, ads) } }
        on("system/intimacy-config") {
            IntimacyConfigData(Catalog.stages.map { (name, threshold) -> Stage(name, threshold) })
        }
        on("system/gift-config") {
            fun gifts(list: List<Pair<Int, String>>) = list.mapIndexed { i, (id, name) ->
                GiftData(
                    id, name, url("img/gift-$id.png"), url("img/gift-$id-effect.png"), url("sound/gift-$id.wav"), i > 0
                )
            }
            GiftConfigData(gifts(Catalog.gifts), gifts(Catalog.punishM), gifts(Catalog.punishF))
        }
        on("system/version/update") { q ->
            if (versionClosed || (q.s("versionCode").toIntOrNull() ?: 0) >= LATEST_VERSION) null
            else SystemUpdateData(
                LATEST_VERSION, "1.0.0", "1. 新增多人场景和剧情故事\n2. 聊天更流畅", url("files/echo-$LATEST_VERSION.apk"),
                false, 1
            )
        }
        on("system/version/close") { versionClosed = true; true }
        on("system/app/close") { behaviours += mapOf("behaviorType" to "app_close"); "closed" }
        on("system/feedback/submit") { q ->
            val fields = q.body.keySet().associateWith { q.s(it) }
            if (fields.filterKeys { it != "feedbackType" }.values.all { it.isBlank() || it == "null" }) {
                throw Fail(400, "请填写反馈内容")
            }
            feedbacks += fields
            true
        }
        on("system/banner/list") { q ->
            if (q.s("bannerPosition").ifEmpty { "mine" } != "mine") emptyList()
            else listOf(BannerConfigData("mine", url("img/banner-mine.png"), url("page/vip"), "external"))
        }
        on("system/upload/image") { q ->
            if (q.bytes.isEmpty()) throw Fail(400, "图片为空")
            val name = "upload-${next()}-" + (q.fileName ?: "image.jpg").replace(Regex("[^A-Za-z0-9._-]"), "")
            files[name] = q.bytes
            url("files/$name")
        }
    }

    // ---------- 角色与内容 ----------
    private fun role(id: String): Role =
        Catalog.roles.firstOrNull { it.id.toString() == id.trim() } ?: throw Fail(400, "角色不存在")

    private fun pic(r: Role, kind: String) = if (r.createdByUser) r.image else url("img/role-${r.id}-$kind.png")

    private fun details(r: Role) = AIDetailsData(
        r.id, r.name, pic(r, "avatar"), pic(r, "bg"), r.gender, r.intro, "你是${r.name}，${r.intro}", r.opening,
        callName(r), "和${r.name}的聊天次数用完啦，看个视频继续聊吧~", intimacy[r.id] ?: 0, r.id in harem
    )

    /** What the role calls the user: the user's exclusive identity, else the role's own. */
    private fun callName(r: Role) = callNames[r.id] ?: r.callName

    /** The user's gender (1 male; 0 or 2 female) picks the roles of the other gender; null all. */
    private fun forGender(gender: Int?) =
        Catalog.roles.filter { gender == null || it.gender == (if (gender == 1) 1 else 0) }

    private fun card(r: Role) = RoleListData(
        r.id, r.name, pic(r, "avatar"), pic(r, "big"), r.intro, r.popularity, r.tags, r.persona, r.id in harem
    )

    private fun stageName(value: Int) = Catalog.stages.last { value >= it.second }.first

    private fun raiseIntimacy(aiId: Int, by: Int) =
        IntimacyBoostData(aiId, by, ((intimacy[aiId] ?: 0) + by).also { intimacy[aiId] = it })

    private fun content() {
        on("content/recommend/featured") { q ->
            forGender(q.i("gender")).sortedByDescending { it.popularity }.take(5).map(::card)
        }
        on("content/recommend/all") { q ->
            val all = forGender(q.i("gender")).sortedByDescending { it.popularity }
            val page = all.page(q.i("pageNo"), q.i("pageSize")).map(::card).toMutableList()
            RecommendAllData(page, q.i("pageNo"), q.i("pageSize"), all.size)
        }
        on("content/ai/detail") { q -> details(role(q.s("aiId"))) }
        on("content/ai/character") { q ->
            val r = role(q.s("aiId"))
            val value = intimacy[r.id] ?: 0
            fun unlock(code: String, done: Boolean) = UnlockData(code, done, Catalog.unlockAds[code] ?: 1, vip)
            CharacterDetailData(
                r.id, r.name, pic(r, "avatar"), pic(r, "big"), r.intro, r.persona,
                r.figure.getOrNull(0), r.figure.getOrNull(1), r.figure.getOrNull(2), r.figure.getOrNull(3),
                r.figure.getOrNull(4), null, null, null, value, stageName(value), (r.id in harem).toString(),
                harem.indexOf(r.id).toString(), unlock("PRIVATE_ALBUM", albumUnlocked.any { it / 100 == r.id }),
                unlock("MOMENTS", r.id in momentsUnlocked), null, unlock("DRESS_CHANGE", r.id in dressUnlocked)
            )
        }
        on("content/my-roles") {
            Catalog.roles.filter { it.createdByUser || history[it.id.toString()].orEmpty().isNotEmpty() }
                .map { MyRoleListData(it.id, it.name, pic(it, "avatar")) }
        }
        on("content/ai/click-stat") { q -> role(q.s("aiId")).popularity++; true }
        on("content/ai/unlock/is-unlocked") { q -> role(q.s("aiId")).let { it.free || it.id in unlockedRoles } }
        on("content/ai/unlock/add") { q ->
            when (q.s("type")) {
                "unlock" -> unlockedRoles += role(q.s("aiId")).id
                "continue" -> {
                    val key = q.s("aiId").ifBlank { throw Fail(400, "参数错误") }
                    renewals[key] = (renewals[key] ?: 0) + 1
                    turns[key] = (turns[key] ?: 0) + RENEW_TURNS
                }
                else -> throw Fail(400, "未知的解锁类型")
            }
            true
        }
        on("content/intimacy/add") { q ->
            raiseIntimacy(role(q.s("aiId")).id, if (q.s("type") == "send_message") 5 else 1)
        }
        on("content/ai/call-name") { q ->
            callNames[role(q.s("aiId")).id] = q.s("callName").trim().ifEmpty { throw Fail(400, "请输入专属称呼") }
            true
        }
        on("content/intimacy/rank") { q ->
            val r = role(q.s("aiId"))
            // Made-up rivals around the user; the same role always gives the same board.
            val others = Catalog.rankUsers.mapIndexed { i, name ->
                Triple(20001L + i, name, (r.id * 53 + i * 97) % 700 + 20 * (Catalog.rankUsers.size - i))
            }
            val board = (others + Triple(userId, nickname, intimacy[r.id] ?: 0)).sortedByDescending { it.third }
                .mapIndexed { i, (id, name, value) ->
                    IntimacyRankItem(i + 1, id, name, if (id == userId) avatarUrl else url("img/user-$id.png"), value)
                }
            IntimacyRankData(r.id, r.name, pic(r, "avatar"), board, board.first { it.userId == userId })
        }
        on("content/intimacy/boost") { q ->
            val r = role(q.s("aiId"))
            requireAds(q.s("groupId"), "INTIMACY_BOOST")
            raiseIntimacy(r.id, 30)
        }
        on("content/moments/get") { q ->
            val r = role(q.s("aiId"))
            val unlocked = r.id in momentsUnlocked
            MomentsGetData(
                UnlockStatus("MOMENTS", unlocked, Catalog.unlockAds.getValue("MOMENTS"), vip),
                r.persona.mapIndexed { n, tag ->
                    Moments(
                        r.id * 10 + n, "今天也是$tag 的一天，${r.callName}在做什么呢？", url("img/moment-${r.id}-$n.png"),
                        "2025-06-0${n + 1} 20:00"
                    )
                },
                unlocked
            )
        }
        on("content/moments/unlock") { q ->
            val r = role(q.s("aiId"))
            requireAds(q.s("groupId"), "MOMENTS")
            momentsUnlocked += r.id
            true
        }
        on("content/album/list") { q -> album(role(q.s("aiId"))) }
        on("content/album/unlock") { q ->
            val r = role(q.s("aiId"))
            val id = q.i("albumId").takeIf { it / 100 == r.id && it % 100 in 1..ALBUM_SIZE } ?: throw Fail(400, "照片不存在")
            requireAds(q.s("groupId"), "PRIVATE_ALBUM")
            albumUnlocked += id
            true
        }
        on("content/dress/get") { q ->
            role(q.s("aiId")).let { DressChangeData(it.id, it.id in dressUnlocked, dress[it.id]) }
        }
        on("content/dress/unlock") { q ->
            val r = role(q.s("aiId"))
            requireAds(q.s("groupId"), "DRESS_CHANGE")
            dressUnlocked += r.id
            true
        }
        on("content/dress/save") { q ->
            val r = role(q.s("aiId"))
            if (r.id !in dressUnlocked) throw Fail(400, "请先解锁换装")
            val photo = album(r).firstOrNull { it.imageUrl == q.s("imageUrl") && it.unlocked }
                ?: throw Fail(400, "请选择已解锁的照片")
            dress[r.id] = photo.imageUrl.orEmpty()
            true
        }
    }

    /** Six private photos a role; the first two are open. */
    private fun album(r: Role) = (1..ALBUM_SIZE).map {
        val id = r.id * 100 + it
        AlbumListData(id, url("img/album-${r.id}-$it.png"), it <= 2 || id in albumUnlocked)
    }

    // ---------- 后宫 ----------
    private fun overview() = HaremExpandData(harem.size, harem.mapIndexed { i, aiId ->
        val r = Catalog.roles.firstOrNull { it.id == aiId }
        Slots(i, aiId, r?.name, r?.let { pic(it, "avatar") })
    })

    private fun harem() {
        on("harem/overview") { overview() }
        on("harem/check-join") { q -> role(q.s("aiId")).let { HaremCheckJoinData(it.id in harem, null !in harem) } }
        on("harem/join") { q ->
            val r = role(q.s("aiId"))
            if (r.id in harem) throw Fail(400, "已在后宫中")
            val slot = harem.indexOf(null).takeIf { it >= 0 } ?: throw Fail(400, "宫殿已满，请先扩建宫殿")
            requireAds(q.s("groupId"), "HAREM_JOIN")
            harem[slot] = r.id
            slot.toString()
        }
        on("harem/expand") { q ->
            requireAds(q.s("groupId"), "HAREM_EXPAND")
            repeat(2) { harem += null }
            overview()
        }
        on("harem/sleep/list") {
            harem.filterNotNull().map { id ->
                val r = role(id.toString())
                HaremSleepListData(r.id, r.name, pic(r, "avatar"), r.id in sleepUnlocked)
            }
        }
        on("harem/sleep/unlock") { q ->
            val r = role(q.s("aiId"))
            if (r.id !in harem) throw Fail(400, "TA还不在你的后宫里")
            if (r.id !in sleepUnlocked) requireAds(q.s("groupId"), "HAREM_SLEEP")
            sleepUnlocked += r.id
            HaremSleepUnlockData(
                r.id, r.name, pic(r, "avatar"), pic(r, "big"), "${r.callName}，今天辛苦啦。我${r.mood}，闭上眼睛，我陪你慢慢睡着，晚安。"
            )
        }
    }

    // ---------- 会员与支付 ----------
    private fun pack(id: Long) = Catalog.packs.firstOrNull { it.id == id } ?: throw Fail(400, "商品不存在")

    private fun order(pack: Pack) = Order("EO${next()}", pack).also { orders[it.id] = it }

    private fun member() {
        on("member/package/list") { q ->
            Catalog.packs.filter { it.code == q.s("packageCode").ifEmpty { "vip" } }.map {
                val desc = it.name + if (it.days > 0) "，${it.days}天" else ""
                MemberPackageData(
                    it.id, it.code, it.name, desc, url("img/pack-${it.id}.png"), it.price, it.price * 2, it.coin,
                    it.giftCoin, it.days
                )
            }
        }
        on("member/gift-new-user/status") { q ->
            val pack = pack(q.s("packageId").toLongOrNull() ?: 0)
            GiftNewUserPurchaseStatusData(pack.id, orders.values.count { it.pack == pack && it.paid }.toLong())
        }
        on("member/subscribe") { q ->
            val o = order(pack(q.i("memberPackageId").toLong()))
            MemberSubscribeData(o.id, url("pay/${o.id}"), o.paid)
        }
        on("pay/entrance/list") {
            Catalog.payMethods.map { PayEntranceMethodData(it.entranceCode, it.name, it.platform) }
        }
        on("pay/v3/methods") {
            Catalog.payMethods.mapIndexed { i, m ->
                PaymentMethodV3Data(
                    m.entranceCode, m.name, m.platform, m.platform.uppercase(), m.scene,
                    url("img/pay-${m.platform}.png"), i == 0
                )
            }
        }
        on("pay/v3/initiate") { q ->
            val m = Catalog.payMethods.firstOrNull { it.entranceCode == q.s("entranceCode") }
                ?: throw Fail(400, "支付方式不可用")
            val o = order(pack(q.s("priceId").toLongOrNull() ?: 0))
            val data = when (m.payWay) {
                "qr" -> Base64.getEncoder().encodeToString(png(o.id))
                "h5" -> url("pay/${o.id}")
                else -> "out_trade_no=${o.id}&total_amount=${o.pack.price}&subject=${o.pack.name}" +
                    "&source=${q.s("purchaseSource")}"
            }
            PaymentV3Data(o.id, m.payWay, m.platform, data)
        }
        on("pay/v3/query") { q -> (orders[q.s("orderId")] ?: throw Fail(400, "订单不存在")).paid.toString() }
    }

    // ---------- 两人 / 三人场景 ----------
    private fun scene(id: Int) = Catalog.scenes.firstOrNull { it.id == id } ?: throw Fail(400, "场景不存在")

    private fun scene() {
        on("scene/intimacy/list") { q ->
            val least = q.s("minAffinity").toIntOrNull() ?: 0
            forGender(q.s("gender").toIntOrNull()).map(::details).filter { it.intimacyValue >= least }
                .sortedByDescending { it.intimacyValue }
        }
        on("scene/chat/add") { q ->
            val scene = scene(q.i("sceneId"))
            val key = q.s("aiIds").split(",").map { role(it).id }.joinToString(",")
            val chat = sceneChats.values.firstOrNull { it.sceneId == scene.id && it.key == key && it.remain > 0 }
                ?: SceneChat("chat-${next()}", scene.id, key, SCENE_TURNS).also { sceneChats[it.id] = it }
            ChatRoomData(chat.id, scene.id.toString(), key, "")
        }
        on("scene/chat/detail") { q ->
            sceneChat(q.s("chatId")).let { ChatRoomDetailData(it.id, it.remain, SCENE_TURNS) }
        }
    }

    private fun sceneChat(id: String) = sceneChats[id] ?: throw Fail(400, "聊天不存在")

    // ---------- 聊天 ----------
    /**
     * Free turns first, then coins; after that the chat waits for ad renewals: 601 for the first
     * two, 606 for the next two, then 607. The message is the key a renewal report names.
     */
    private fun gate(key: String) {
        val left = turns.getOrPut(key) { FREE_TURNS }
        if (left > 0) {
            turns[key] = left - 1
            return
        }
        if (baseCoin + giftCoin >= CHAT_COST) return spend(CHAT_COST, "chat", "聊天消耗")
        val renewed = renewals[key] ?: 0
        throw Fail(if (renewed < 2) 601 else if (renewed < 4) 606 else 607, key)
    }

    private fun checkWords(text: String) {
        if (Catalog.sensitiveWords.any { it in text }) throw Fail(602, "消息包含敏感词，请修改后再发送")
    }

    private fun compose(r: Role, text: String, turn: Int) = Catalog.replies[(text.length + turn) % Catalog.replies.size]
        .replace("%1", text.take(40)).replace("%2", r.mood).replace("%3", callName(r))

    private fun inspire(r: Role, last: String?) = listOf(
        "${r.callName}想听你讲讲今天的事",
        "你${r.persona.first()}的样子真好看",
        last?.let { "你说「${it.take(12)}」是什么意思呀？" } ?: "我们聊聊${r.tags.firstOrNull() ?: "心事"}吧"
    )

    private fun chat() {
        on("chat/completions") { q ->
            val r = role(q.s("aiId"))
            // The user's last words; hand-off rows ("继续P0") are skipped, a speaker tag (P0/P1) is cut.
            val text = q.list("messages").map { it.get("role")?.asString to it.get("content")?.asString.orEmpty() }
                .lastOrNull { (role, content) -> role == "user" && !content.startsWith("继续P") }
                ?.second?.replace(Regex("P[01]$"), "")?.trim().orEmpty()
            if (text.isEmpty()) throw Fail(400, "消息不能为空")
            checkWords(text)
            val chatId = q.s("chatId")
            // A scene chat's hand-off reply joins the record of the round it continues, after the
            // separator line the three-party chat splits a stored round on.
            val chat = chatId.takeIf { it.isNotEmpty() }?.let { sceneChat(it) }
            val records = history.getOrPut(chat?.id ?: r.id.toString()) { mutableListOf() }
            val joined = records.firstOrNull { chat != null && it.id == q.s("recordId") }
            if (chat == null) {
                if (modes[r.id] != 3) gate(r.id.toString())
            } else if (joined == null) {
                if (chat.remain <= 0) throw Fail(400, "场景已结束，请退出重新开始")
                gate(chat.key)
                chat.remain--
            }
            val reply = compose(r, text, records.size + (if (joined == null) 0 else 1))
                .let { if (chat?.key?.contains(',') == true) "【${r.name}】$it" else it }
            val rec = joined?.also { it.answer += "------------分割线--------------" + reply }
                ?: Rec("R${next()}", text, reply).also { records += it }
            Streamed(reply.chunked(4), ChatCompletionsData(reply, rec.id, chatId))
        }
        on("chat/history") { q ->
            val key = q.s("id").let { if (it.startsWith("chat-")) sceneChat(it).id else role(it).id.toString() }
            val all = history[key].orEmpty().reversed()
            ChatHistoryData(
                all.page(q.i("pageNo"), q.i("pageSize")).map { ChatHistoryRecord(it.id, it.question, it.answer) },
                all.size
            )
        }
        on("chat/inspire") { q ->
            role(q.s("aiId")).let { inspire(it, history[it.id.toString()]?.lastOrNull()?.question) }
        }
        on("chat/mode/get") { q -> modeData(role(q.s("aiId"))) }
        on("chat/mode/save") { q ->
            val r = role(q.s("aiId"))
            val mode = q.i("mode").takeIf { it in 1..3 } ?: throw Fail(400, "未知的聊天模式")
            if (mode > 1 && (r.id to mode) !in unlockedModes) throw Fail(400, "该模式尚未解锁")
            modes[r.id] = mode
            modeData(r)
        }
        on("chat/mode/unlock") { q ->
            val r = role(q.s("aiId"))
            val mode = q.i("unlockType")
            val code = mapOf(2 to "CHAT_MODE_LOVE", 3 to "CHAT_MODE_UNLIMITED")[mode] ?: throw Fail(400, "未知的聊天模式")
            requireAds(q.s("groupId"), code)
            unlockedModes += r.id to mode
            modeData(r)
        }
        on("chat/tts") { q ->
            val text = q.s("text").trim().takeUnless { it.isEmpty() || it == "null" } ?: throw Fail(400, "没有可朗读的内容")
            spend(TTS_COST, "tts", "语音播放")
            val name = "tts-${next()}.wav"
            files[name] = wav(text.length * 1600)
            ChatTtsData(url("files/$name"))
        }
    }

    private fun modeData(r: Role) = ChatModeUnlockData(
        r.id, modes[r.id] ?: 1, dress[r.id], pic(r, "bg"), url("img/role-${r.id}-love.png"),
        url("img/role-${r.id}-unlimited.png"), (r.id to 2) in unlockedModes, (r.id to 3) in unlockedModes
    )

    // ---------- 广场、多人场景与群聊、自建角色 ----------
    private fun tagged(tagId: Int, tags: List<String>): Boolean {
        val name = Catalog.tags[tagId]?.second ?: return true
        return name == "全部" || name in tags
    }

    private fun popular(r: Role) =
        PlazaPopularityData(r.id, r.name, pic(r, "avatar"), pic(r, "big"), r.intro, r.popularity, r.tags, r.id in harem)

    private fun sceneData(s: Scene) = MultiSceneData(
        s.id, s.name, "multi_${s.size}", s.description, url("img/scene-${s.id}.png"), url("img/scene-${s.id}-icon.png"),
        "这个场景的聊天次数用完啦，看个视频继续吧~", s.popularity, s.tags,
        s.roleIds.map { id ->
            val r = role(id.toString())
            Chats("0", r.id, r.name, pic(r, "avatar"), "你是${r.name}，${r.intro}", r.intro)
        }
    )

    private fun openRoom(sceneId: Int, context: String, roleIds: List<Int>) =
        Room(next(), sceneId, context, roleIds).also { rooms[it.id] = it }

    private fun room(id: String) = rooms[id.trim().toIntOrNull()] ?: throw Fail(400, "房间不存在")

    private fun square() {
        on("plaza/tag/options") { q ->
            val tags = Catalog.tags.filterValues { it.first == q.s("type") }
            if (tags.isEmpty()) throw Fail(400, "未知的标签类型")
            tags.map { (id, tag) -> PlazaTagOptionsData(id, tag.second) }
        }
        on("plaza/tag/click") { q ->
            val id = q.i("tagId").takeIf { it in Catalog.tags } ?: throw Fail(400, "标签不存在")
            tagClicks[id] = (tagClicks[id] ?: 0) + 1
            true
        }
        on("plaza/popularity") { q ->
            Catalog.roles.filter { tagged(q.i("tagId"), it.tags) }.sortedByDescending { it.popularity }
                .page(q.i("page"), q.i("size")).map(::popular)
        }
        on("plaza/guess-you-like") {
            Catalog.roles.filter { history[it.id.toString()].isNullOrEmpty() }.sortedByDescending { it.popularity }
                .take(4).map(::popular)
        }
        on("multi-scene/list") { q ->
            val all = Catalog.scenes.filter { !it.custom && tagged(q.i("tagId"), it.tags) }
                .sortedByDescending { it.popularity }
            MultiScenePageData(all.page(q.i("page"), q.i("size")).map(::sceneData).toMutableList(), all.size)
        }
        on("multi-scene/create/permission") {
            MultiSceneCreatePermissionData(customSceneRoom != null, sceneCreateUnlocked)
        }
        on("multi-scene/unlock/create") { q ->
            requireAds(q.s("groupId"), "MULTI_SCENE_CREATE")
            sceneCreateUnlocked = true
            true
        }
        on("multi-scene/unlock/enter") { q ->
            requireAds(q.s("groupId"), "MULTI_SCENE_ENTER")
            sceneCreatePasses++
            true
        }
        on("multi-scene/create") { q ->
            val desc = q.s("sceneDesc").trim().ifEmpty { throw Fail(400, "请输入场景描述") }
            val ids = q.strings("aiIds").map { role(it).id }.distinct()
            if (ids.size < 2) throw Fail(400, "请至少选择2个角色")
            if (!vip && sceneCreatePasses == 0) throw Fail(400, "请先观看视频解锁创建")
            if (!vip) sceneCreatePasses--
            val scene = Scene(next(), "我的场景", ids.size, desc, ids, emptyList(), 0, custom = true)
            Catalog.scenes += scene
            val room = openRoom(scene.id, desc, ids).also { customSceneRoom = it }
            MultiSceneCreateData(scene.id, room.id)
        }
        on("multi-scene/my-custom") {
            val room = customSceneRoom ?: throw Fail(400, "还没有自建场景")
            MultiSceneMyCustomData(room.sceneId, room.id, room.context, room.roleIds.map { id ->
                role(id.toString()).let { CharacterList(it.id, it.name, pic(it, "avatar")) }
            })
        }
        on("multi-scene/start") { q ->
            val scene = scene(q.i("sceneId"))
            val ids = q.strings("aiIds").map { role(it).id }.ifEmpty { scene.roleIds }
            MultiSceneCreateData(scene.id, openRoom(scene.id, scene.description, ids).id)
        }
        on("multi-chat/room") { q ->
            val rm = room(q.s("roomId"))
            val cast = rm.roleIds.map { role(it.toString()) }.map { CharacterInfo(it.id, it.name, pic(it, "avatar")) }
            MultiChatRoomData(rm.id, rm.sceneId, rm.context, url("img/scene-${rm.sceneId}.png"), cast)
        }
        on("multi-chat/history") { q ->
            room(q.s("roomId")).messages.reversed().page(q.i("page"), q.i("pageSize"))
        }
        on("multi-chat/send") { q ->
            val rm = room(q.s("roomId"))
            val text = q.s("content").trim().ifEmpty { throw Fail(400, "消息不能为空") }
            checkWords(text)
            gate("room-${rm.id}")
            // The role addressed with @ answers, else the next in turn.
            val roles = rm.roleIds.map { role(it.toString()) }
            val r = roles.firstOrNull { it.name == q.s("targetRoleName") } ?: roles[rm.next++ % roles.size]
            rm.messages += ChatMessageData("M${next()}", 1, text, null, avatarUrl)
            ChatMessageData("M${next()}", 2, compose(r, text, rm.messages.size), r.id, pic(r, "avatar"))
                .also { rm.messages += it }
        }
        on("multi-chat/inspire") { q ->
            val rm = room(q.s("roomId"))
            val r = role((rm.roleIds.firstOrNull { it.toString() == q.s("roleId") } ?: rm.roleIds.first()).toString())
            inspire(r, rm.messages.lastOrNull { it.messageType == 1 }?.content)
        }
        on("custom-role/permission") { customPermission() }
        on("custom-role/unlock") { q ->
            requireAds(q.s("groupId"), "CUSTOM_ROLE_CREATE")
            roleCreateCredits++
            true
        }
        on("custom-role/create") { q ->
            val name = q.s("roleName").trim().ifEmpty { throw Fail(400, "请输入角色名称") }
            val setting = q.s("roleSetting").trim().ifEmpty { throw Fail(400, "请输入角色设定") }
            if (customPermission().needUnlock) throw Fail(400, "请先观看视频解锁新增角色")
            if (customRoles().isNotEmpty() && !vip) roleCreateCredits--
            val r = Role(
                101 + customRoles().size, name, q.i("gender"), setting, emptyList(), listOf("自建"), "你", emptyList(), 0,
                true, "笑着看着你", q.s("bgImgUrl"), true, q.s("openingLine").ifBlank { "%name%，你来啦。" }
            )
            Catalog.roles += r
            custom(r)
        }
        on("custom-role/list") { customRoles().map(::custom) }
    }

    private fun customRoles() = Catalog.roles.filter { it.createdByUser }

    /** The first own role is free; each further one takes an unlock. */
    private fun customPermission() =
        CustomCreatePermissionData(!vip && customRoles().isNotEmpty() && roleCreateCredits == 0, customRoles().size)

    private fun custom(r: Role) = CustomRoleCreateData(r.id, r.name, r.image, r.gender, r.intro, r.opening)

    // ---------- 剧情故事 ----------
    private fun story(id: String) =
        Catalog.stories.firstOrNull { it.id.toString() == id.trim() } ?: throw Fail(400, "故事不存在")

    private fun storyRoom(id: String) =
        storyRooms.values.firstOrNull { it.id.toString() == id.trim() } ?: throw Fail(400, "房间不存在")

    private fun story() {
        on("story/list") { q ->
            Catalog.stories.filter { tagged(q.i("tagId"), it.tags) }.map {
                val roomId = storyRooms[it.id]?.id ?: 0
                StoryListData(it.id, it.name, url("img/story-${it.id}.png"), it.description, it.tags, roomId)
            }
        }
        on("story/detail") { q ->
            val s = story(q.s("storyId"))
            val actors = storyActors[s.id].orEmpty()
            // Who plays each role: 0 the user, else the AI's id.
            val roles = s.roles.map { sr ->
                val ai = actors[sr.id]
                val r = ai?.takeIf { it > 0 }?.let { role(it.toString()) }
                RoleList(
                    sr.id, sr.name, sr.description, ai?.let { if (it == 0) "USER" else "AI" }, ai ?: 0,
                    if (ai == 0) nickname else r?.name, if (ai == 0) avatarUrl else r?.let { pic(it, "avatar") }
                )
            }
            StoryDetailData(
                s.id, s.name, url("img/story-${s.id}.png"), s.description, s.id in storyUnlocked, roles.toMutableList()
            )
        }
        on("story/select-roles") { q ->
            val s = story(q.s("storyId"))
            val actors = q.list("bindings").associate { b ->
                val roleId = b.get("roleId").asString.toIntOrNull()?.takeIf { id -> s.roles.any { it.id == id } }
                    ?: throw Fail(400, "角色不属于该故事")
                roleId to if (b.get("actorType").asString == "USER") 0 else role(b.get("actorAiId").asString).id
            }
            if (actors.size < 2) throw Fail(400, "至少选择2个角色")
            if (actors.values.count { it == 0 } != 1) throw Fail(400, "请选择一个由你扮演的角色")
            if (s.id !in storyUnlocked) requireAds(q.s("groupId"), "STORY_UNLOCK")
            storyUnlocked += s.id
            storyActors[s.id] = actors
            storyRooms.remove(s.id)
            true
        }
        on("story/enter") { q ->
            val s = story(q.s("storyId"))
            val actors = storyActors[s.id] ?: throw Fail(400, "请先选择角色")
            StoryEnterData(storyRooms.getOrPut(s.id) { StoryRoom(next(), s, actors) }.id)
        }
        on("story/chat/room") { q ->
            val rm = storyRoom(q.s("roomId"))
            val bg = url("img/story-${rm.story.id}-bg.png")
            StoryChatRoomData(rm.id, rm.story.id, rm.story.name, rm.story.description, bg)
        }
        on("story/chat/history") { q -> storyRoom(q.s("roomId")).messages.reversed().page(1, q.i("size")) }
        on("story/chat/send") { q ->
            val rm = storyRoom(q.s("roomId"))
            val text = q.s("content").trim().ifEmpty { throw Fail(400, "消息不能为空") }
            checkWords(text)
            gate("story-${rm.id}")
            val cast = rm.actors.filterValues { it > 0 }.keys.toList()
            val speaker = q.s("roleId").toIntOrNull()?.takeIf { it in cast } ?: cast[rm.next++ % cast.size]
            val r = role(rm.actors.getValue(speaker).toString())
            val name = rm.story.roles.first { it.id == speaker }.name
            val user = rm.actors.entries.first { it.value == 0 }.key
            rm.messages += StoryChatHistoryData("S${next()}", "user", user, text, avatarUrl)
            val reply = "$name：" + compose(r, text, rm.messages.size)
            val answer = StoryChatHistoryData("S${next()}", "ai", speaker, reply, pic(r, "avatar"))
            rm.messages += answer
            ChatMessageData(answer.id, 2, answer.content, r.id, answer.avatarUrl)
        }
        on("story/chat/inspire") { q ->
            val rm = storyRoom(q.s("roomId"))
            val ai = rm.actors.values.firstOrNull { it > 0 } ?: throw Fail(400, "没有AI角色")
            inspire(role(ai.toString()), rm.messages.lastOrNull { it.roleType == "user" }?.content)
        }
    }

    // ---------- 占位图片与声音 ----------
    private fun png(seed: String): ByteArray {
        val image = BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB)
        val color = PALETTE[seed.hashCode().absoluteValue % PALETTE.size]
        for (x in 0 until 48) for (y in 0 until 48) image.setRGB(x, y, color)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    /** Silence, 8 kHz 8-bit mono, samples long. */
    private fun wav(samples: Int): ByteArray {
        val out = ByteArrayOutputStream()
        fun int(v: Int, bytes: Int) = repeat(bytes) { out.write(v shr (8 * it) and 0xFF) }
        out.write("RIFF".toByteArray()); int(36 + samples, 4); out.write("WAVEfmt ".toByteArray())
        int(16, 4); int(1, 2); int(1, 2); int(8000, 4); int(8000, 4); int(1, 2); int(8, 2)
        out.write("data".toByteArray()); int(samples, 4)
        repeat(samples) { out.write(128) }
        return out.toByteArray()
    }

    /** Page of a newest-first list, pages counted from 1. */
    private fun <T> List<T>.page(page: Int, size: Int): List<T> =
        drop((page.coerceAtLeast(1) - 1) * size.coerceAtLeast(1)).take(size.coerceAtLeast(1))

    companion object {
        const val LATEST_VERSION = 1
        const val FREE_TURNS = 10
        const val RENEW_TURNS = 5
        const val SCENE_TURNS = 30
        const val CHAT_COST = 2
        const val TTS_COST = 1
        const val ALBUM_SIZE = 6
        val PALETTE = intArrayOf(0xF8BBD0, 0xCE93D8, 0x90CAF9, 0xA5D6A7, 0xFFE082, 0xFFAB91)
    }
}
