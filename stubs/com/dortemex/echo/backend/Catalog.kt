/*
 * Stand-in for the app's backend (it can't be had here): the content it serves, as tables. Roles,
 * scenes, stories, tags, packages, pay methods, gifts, the intimacy ladder and the unlock configs.
 */
package com.dortemex.echo.backend

class Role(
    val id: Int, val name: String, val gender: Int, val intro: String, val tags: List<String>,
    val persona: List<String>, val callName: String, val figure: List<String>, var popularity: Int,
    val free: Boolean, val mood: String, val image: String = "", val createdByUser: Boolean = false,
    val opening: String = "%name%，你来啦，我等你好久了。"
)

class Scene(
    val id: Int, val name: String, val size: Int, val description: String, val roleIds: List<Int>,
    val tags: List<String>, var popularity: Int, val custom: Boolean = false
)

class StoryRole(val id: Int, val name: String, val description: String)

class Story(val id: Int, val name: String, val description: String, val tags: List<String>, val roles: List<StoryRole>)

class Pack(
    val id: Long, val code: String, val name: String, val price: Double, val coin: Int = 0,
    val giftCoin: Int = 0, val days: Int = 0
)

class PayMethod(val entranceCode: String, val name: String, val platform: String, val scene: String, val payWay: String)

object Catalog {
    // gender 0 male, 1 female; figure: height, age, bust, waist, hip
    val roles = mutableListOf(
        Role(1, "苏晚晴", 1, "温柔的插画师，喜欢在雨天画画。", listOf("温柔", "文艺"), listOf("温柔", "细腻", "爱画画"),
            "小画家", listOf("165", "23", "84", "60", "86"), 9800, true, "眼睛弯弯地笑了"),
        Role(2, "林若溪", 1, "高冷的小提琴手，外冷内热。", listOf("高冷", "文艺"), listOf("高冷", "傲娇", "小提琴"),
            "听众", listOf("168", "24", "82", "58", "85"), 12600, true, "轻轻哼了一声，嘴角却扬了起来"),
        Role(3, "夏小柚", 1, "元气满满的大学生，爱吃甜食。", listOf("元气", "温柔"), listOf("元气", "可爱", "甜食控"),
            "学长", listOf("160", "20", "80", "57", "82"), 15300, false, "开心地蹦了一下"),
        Role(4, "沈知意", 1, "干练的律师，说话一针见血。", listOf("高冷"), listOf("御姐", "知性", "律师"),
            "当事人", listOf("170", "28", "86", "60", "88"), 7400, false, "推了推眼镜，认真地看着你"),
        Role(5, "陆景深", 0, "沉稳的医生，总把你放在心上。", listOf("温柔"), listOf("成熟", "体贴", "医生"),
            "小朋友", listOf("183", "29", "", "", ""), 11200, true, "揉了揉你的头发"),
        Role(6, "顾北辰", 0, "霸道总裁，嘴硬心软。", listOf("高冷"), listOf("霸道", "嘴硬心软", "总裁"),
            "笨蛋", listOf("186", "30", "", "", ""), 13900, false, "别过脸去，耳朵却红了"),
        Role(7, "江屿", 0, "阳光的篮球少年，笑起来很好看。", listOf("元气"), listOf("阳光", "运动", "少年"),
            "同桌", listOf("180", "19", "", "", ""), 10100, false, "抱着篮球朝你笑"),
        Role(8, "许念安", 0, "安静的钢琴老师，说话慢慢的。", listOf("文艺", "温柔"), listOf("治愈", "钢琴", "安静"),
            "同学", listOf("178", "26", "", "", ""), 6800, false, "停下弹琴的手，安静地听你说")
    )

    val tags = mapOf(
        "popularity" to listOf("全部", "温柔", "高冷", "元气", "文艺"),
        "multi_scene" to listOf("全部", "日常", "恋爱", "冒险"),
        "story" to listOf("全部", "校园", "都市", "古风")
    ).entries.flatMap { (type, names) -> names.map { type to it } }.withIndex().associate { (i, t) -> i + 1 to t }

    val scenes = mutableListOf(
        Scene(1, "咖啡馆的午后", 2, "阳光透过窗洒在桌上，你们在咖啡馆偶遇。", listOf(1), listOf("日常"), 5200),
        Scene(2, "雨夜的车站", 2, "末班车迟迟不来，雨越下越大。", listOf(5), listOf("恋爱"), 8100),
        Scene(3, "毕业旅行", 3, "三个人背着包来到海边的小镇。", listOf(3, 7), listOf("冒险", "日常"), 6600),
        Scene(4, "公司年会", 3, "年会抽奖环节，你们被分在了同一桌。", listOf(4, 6), listOf("日常", "恋爱"), 4300)
    )

    val stories = listOf(
        Story(1, "校园怪谈", "午夜的旧教学楼里，总有琴声响起。", listOf("校园"),
            listOf(StoryRole(11, "学生会长", "冷静可靠"), StoryRole(12, "转学生", "来历神秘"), StoryRole(13, "值日生", "胆小却好奇"))),
        Story(2, "都市迷案", "一封匿名信，把所有人卷进了同一桩案子。", listOf("都市"),
            listOf(StoryRole(21, "侦探", "洞察一切"), StoryRole(22, "助手", "热心肠"), StoryRole(23, "嫌疑人", "似乎隐瞒着什么"))),
        Story(3, "宫廷风云", "选秀之日，宫中暗流涌动。", listOf("古风"),
            listOf(StoryRole(31, "皇帝", "喜怒不形于色"), StoryRole(32, "贵妃", "聪慧过人"), StoryRole(33, "宫女", "机灵忠心")))
    )

    val packs = listOf(
        Pack(101, "vip", "月卡会员", 30.0, days = 30),
        Pack(102, "vip", "季卡会员", 68.0, days = 90),
        Pack(103, "vip", "年卡会员", 198.0, days = 365),
        Pack(201, "coinPackage", "60心动币", 6.0, coin = 60),
        Pack(202, "coinPackage", "300心动币", 30.0, coin = 300, giftCoin = 30),
        Pack(203, "coinPackage", "980心动币", 98.0, coin = 980, giftCoin = 120),
        Pack(301, "giftNewUser", "新人礼包", 1.0, coin = 100, giftCoin = 50, days = 3)
    )

    val payMethods = listOf(
        PayMethod("ALIPAY_APP", "支付宝支付", "alipay", "native", "native"),
        PayMethod("ALIPAY_QR", "支付宝扫码", "alipay", "qrcode", "qr"),
        PayMethod("DOUYIN_H5", "抖音支付", "douyin", "h5", "h5"),
        PayMethod("DOUYIN_APP", "抖音APP支付", "douyin", "native", "native"),
        PayMethod("WECHAT_APP", "微信支付", "wechat", "native", "native")
    )

    // id, name; the first of each list starts unlocked
    val gifts = listOf(1 to "玫瑰", 2 to "巧克力", 3 to "小熊玩偶", 4 to "钻戒", 5 to "烟花")
    val punishM = listOf(11 to "俯卧撑十个", 12 to "学猫叫", 13 to "唱一首情歌")
    val punishF = listOf(21 to "撒娇三秒", 22 to "比个心", 23 to "讲一个笑话")

    val stages = listOf(
        "初识" to 0, "熟悉" to 50, "好感" to 150, "心动" to 300, "暧昧" to 500,
        "恋人" to 800, "热恋" to 1200, "挚爱" to 2000, "灵魂伴侣" to 3000
    )

    /** Reward ads an unlock takes. The app reads the first eight; the others are one ad each. */
    val unlockAds = mapOf(
        "CHAT_MODE_LOVE" to 2, "CHAT_MODE_UNLIMITED" to 3, "CUSTOM_ROLE_CREATE" to 2, "DRESS_CHANGE" to 2,
        "HAREM_EXPAND" to 2, "MOMENTS" to 2, "MULTI_SCENE_CREATE" to 2, "PHOTO_TOGETHER" to 2,
        "HAREM_JOIN" to 1, "HAREM_SLEEP" to 1, "INTIMACY_BOOST" to 1, "PRIVATE_ALBUM" to 1,
        "MULTI_SCENE_ENTER" to 1, "STORY_UNLOCK" to 1
    )

    /** Other users on the intimacy boards. */
    val rankUsers = listOf("星河", "晚风", "柚子汽水", "阿木", "小鹿乱撞", "南栀", "清欢", "予安", "初夏")

    val sensitiveWords = listOf("赌博", "毒品", "诈骗", "色情")

    /** Reply patterns: %1 the user's words, %2 the role's mood, %3 what the role calls the user. */
    val replies = listOf(
        "「%1」……%3，你这么说，我%2。",
        "我%2，认真想了想你说的「%1」，嗯，我也是这么觉得的。",
        "%3，听你说「%1」，我就想多陪你聊一会儿。",
        "「%1」？我%2，然后悄悄记在了心里。"
    )
}
