/*
 * Runs view models under Robolectric and checks the LiveData results each call produces, read with
 * awaitValue. The four tests cover the following cases. A nickname update followed by a profile
 * read. A sensitive-word message that surfaces as apiException with code 602 and leaves the full
 * result empty. A moments unlock that fails with 400 until enough reward ads are reported under
 * one ad group. A scene chat whose streamed chunks join into the full reply.
 */
package com.dortemex.echo.viewmodel

import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.awaitValue
import com.dortemex.echo.config.AppDataManager
import com.dortemex.echo.data.api.MessageListRequest
import com.dortemex.echo.viewmodel.ads.AdsViewModel
import com.dortemex.echo.viewmodel.chat.ChatViewModel
import com.dortemex.echo.viewmodel.mine.MineViewModel
import com.dortemex.echo.viewmodel.role.RoleCenterViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The view models against the backend stand-in, through the real repositories and API client. */
@RunWith(RobolectricTestRunner::class)
class ViewModelBackendTest {

    @Test
    fun editedNicknameComesBackWithTheNextProfileRead() {
        val vm = MineViewModel()
        vm.userInfoUpdate("晚风")
        assertTrue(vm.userInfoUpdateResult.awaitValue())
        vm.findUserInfo()
        assertEquals("晚风", vm.userInfoResult.awaitValue().nickname)
    }

    @Test
    fun businessErrorReachesApiExceptionWithItsCodeAndMessage() {
        val vm = ChatViewModel()
        vm.chatCompletions("1", listOf(MessageListRequest("user", "带你去赌博")))
        val error = vm.apiException.awaitValue()
        assertEquals(602, error.code)
        assertEquals("消息包含敏感词，请修改后再发送", error.message)
        assertNull(vm.chatCompletionsFullResult.value)
    }

    @Test
    fun momentsUnlockTakesTheConfiguredNumberOfRewardAds() {
        // The config is loaded under runBlocking before adCount is read from it. The !! fails the
        // test if no MOMENTS config exists.
        runBlocking { AppDataManager.load() }
        val adCount = AppDataManager.getUnlockConfigByCode("MOMENTS")!!.adCount
        val ads = AdsViewModel()
        val groupId = "moments-of-2"
        // Reports one ad fewer than adCount under groupId, so the unlock attempt that follows is
        // expected to fail with 400. For example, with adCount 3, two ads are reported here and
        // the third is reported after that failure.
        repeat(adCount - 1) { ads.report(AdTrigger.AI_FRIEND_MOMENTS_UNLOCK.value, groupId, "reward", "") }

        val short = RoleCenterViewModel()
        short.momentsUnlock("2", groupId)
        assertEquals(400, short.apiException.awaitValue().code)

        ads.report(AdTrigger.AI_FRIEND_MOMENTS_UNLOCK.value, groupId, "reward", "")
        val vm = RoleCenterViewModel()
        vm.momentsGet("2")
        assertFalse(vm.momentsGetResult.awaitValue().unlocked)
        vm.momentsUnlock("2", groupId)
        assertTrue(vm.momentsUnlockResult.awaitValue())
        val after = RoleCenterViewModel()
        after.momentsGet("2")
        assertTrue(after.momentsGetResult.awaitValue().unlocked)
    }

    @Test
    fun sceneReplyArrivesInPiecesThenWhole() {
        val vm = TwoChatViewModel()
        vm.aiChatAdd("1", "1")
        val room = vm.aiChatAddResult.awaitValue()
        val pieces = mutableListOf<String>()
        // The observer is registered before chatCompletions starts, because LiveData hands a late
        // observer only its latest value, and every chunk must be collected.
        vm.chatCompletionsChunk.observeForever { pieces += it }
        vm.chatCompletions("1", listOf(MessageListRequest("user", "今天下雨了")), room.id!!, "", "multi_2")

        val whole = vm.chatCompletionsFullResult.awaitValue()
        assertTrue(pieces.size > 1)
        // The chunks, joined in arrival order, must rebuild the whole reply exactly.
        assertEquals(whole.content, pieces.joinToString(""))
        assertTrue(whole.content!!.contains("今天下雨了"))
        assertEquals(whole.recordId, vm.finalChatRecord.value?.recordId)
    }
}
