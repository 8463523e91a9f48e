/*
 * Robolectric tests of the one-to-one chat screen, each opened for a role id against the app's
 * repositories. open waits until the history holds the role's details row and the chat mode has
 * loaded. Most tests then tap a control, let a rewarded ad play through the looper, and wait for
 * the toast, dialog, row or saved state that follows. Failure answers are driven by posting an
 * ApiException to the view model directly. Saved state such as mode, outfit or harem membership is
 * read back through the repositories.
 */
package com.dortemex.echo.ui.activity.chat

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.media.MediaPlayer
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.R
import com.dortemex.echo.common.base.ApiException
import com.dortemex.echo.config.AppDataManager
import com.dortemex.echo.data.api.MessageListRequest
import com.dortemex.echo.data.repository.ChatRepository
import com.dortemex.echo.data.repository.ContentRepository
import com.dortemex.echo.showing
import com.dortemex.echo.ui.activity.MainActivity
import com.dortemex.echo.ui.activity.RankingActivity
import com.dortemex.echo.ui.activity.VipActivity
import com.dortemex.echo.ui.activity.role.ChangeNameActivity
import com.dortemex.echo.ui.activity.role.RoleCenterActivity
import com.dortemex.echo.ui.adapter.chat.MainChatAdapter
import com.dortemex.echo.ui.dialog.ChatUnlockDialog
import com.dortemex.echo.ui.dialog.GiftPlayDialog
import com.dortemex.echo.ui.dialog.InsufficientAmountDialog
import com.dortemex.echo.ui.dialog.TipDialog2
import com.dortemex.echo.ui.dialog.VipTipDialog
import com.dortemex.echo.ui.dialog.chat.ChangeClothesDialog
import com.dortemex.echo.ui.dialog.chat.ChangeModelDialog
import com.dortemex.echo.ui.dialog.chat.ChatGiftDialog
import com.dortemex.echo.ui.dialog.chat.ChatInteractionDialog
import com.dortemex.echo.ui.dialog.chat.LoveRecordDialog
import com.dortemex.echo.ui.dialog.home.UnlockDialog
import java.io.ByteArrayOutputStream
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import com.dortemex.echo.waitUntil

/** The one-to-one chat, opened with a stand-in role's id, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainChatActivityTest {

    @Before
    fun setUp() {
        // Every media source gets a 1000 ms duration and no preparation delay, so the shadow
        // player can prepare and play voice replies.
        runBlocking { AppDataManager.load() }
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    private fun open(aiId: String): MainChatActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainChatActivity::class.java).putExtra("aiAdConfigId", aiId)
        val activity = Robolectric.buildActivity(MainChatActivity::class.java, intent).setup().get()
        // Both conditions are needed: the details row marks a loaded history, and the mode result
        // shows the chat mode request has come back.
        waitUntil { rows(activity).any { it.role == "details" } && activity.viewModel.chatModeGetResult.value != null }
        return activity
    }

    /**
     * This is the adapter's live list, so each call sees the rows as they are now.
     */
    private fun rows(activity: MainChatActivity): List<MessageListRequest> =
        (activity.binding.recyclerView.adapter as MainChatAdapter).dataBean

    private fun send(activity: MainChatActivity, text: String) {
        activity.binding.messageInput.setText(text)
        // Sends through the editor action, the same path the keyboard's send key takes.
        activity.binding.messageInput.onEditorAction(EditorInfo.IME_ACTION_SEND)
    }

    /**
     * Two seconds of looper time let a rewarded ad load, play and pay out.
     */
    private fun watchAd() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /** Watches the ads every offer dialog asks for until done. */
    private fun watchOffersUntil(done: () -> Boolean) = waitUntil {
        // On each pass of the wait, an open offer dialog is accepted and its ad played, so
        // back-to-back offers are all taken before done is checked.
        showing<TipDialog2>()?.let {
            it.findViewById<View>(R.id.sure)!!.performClick()
            watchAd()
        }
        done()
    }

    /**
     * With no id the whole row is clicked; otherwise the child view with that id inside the row is
     * clicked.
     */
    private fun RecyclerView.clickRow(position: Int, id: Int? = null) {
        waitUntil { findViewHolderForAdapterPosition(position) != null }
        val row = findViewHolderForAdapterPosition(position)!!.itemView
        (if (id == null) row else row.findViewById(id)!!).performClick()
    }

    /**
     * Reads the application's record of started activities, which also holds launches made from
     * dialogs.
     */
    private fun started() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    private fun toast(): String? = ShadowToast.getTextOfLatestToast()

    @Test
    fun opensWithTheRolesDetailsHistoryAndOpeningRemark() {
        runBlocking {
            // Raises role 2's intimacy and stores a prior exchange, so the screen opens with a
            // user line in its history.
            repeat(10) { ContentRepository().aiIntimacyAdd("2", "send_message") }
            ChatRepository().chatCompletions("2", listOf(MessageListRequest("user", "你好呀")))
        }
        val activity = open("2")
        val binding = activity.binding
        assertEquals("林若溪", binding.name.text.toString())
        assertTrue(binding.intimacyTv.text.isNotEmpty())
        // The bar's max is above its progress, so the intimacy level is not full.
        assertTrue(binding.intimacyProgressBar.max > binding.intimacyProgressBar.progress)
        assertEquals(View.VISIBLE, binding.img.visibility)
        val rows = rows(activity)
        assertTrue(rows.first { it.role == "details" }.content.contains("身高：168 cm"))
        assertTrue(rows.any { it.role == "user" && it.content == "你好呀" })
        // The last row is the role's opening remark, added after the history.
        assertEquals("听众，你来啦，我等你好久了。", rows.last().content)
    }

    @Test
    fun anUnknownRoleLeavesTheScreenRunning() {
        // crashDuring catches anything thrown into the main thread's handler, so an observer crash
        // on the 400 answer would fail the final assertion.
        val crash = crashDuring {
            val intent = Intent(RuntimeEnvironment.getApplication(), MainChatActivity::class.java).putExtra("aiAdConfigId", "999")
            val activity = Robolectric.buildActivity(MainChatActivity::class.java, intent).setup().get()
            waitUntil { activity.viewModel.apiException.value != null }
            assertEquals(400, activity.viewModel.apiException.value!!.code)
        }
        assertEquals(null, crash)
    }

    @Test
    fun sentMessageGetsTheRolesReply() {
        val activity = open("1")
        send(activity, "今天下雨了")
        waitUntil { rows(activity).last().role == "assistant" }
        val rows = rows(activity)
        // The user's message sits just before the reply, and the reply echoes its text.
        assertEquals("今天下雨了", rows[rows.size - 2].content)
        assertTrue(rows.last().content.contains("今天下雨了"))
    }

    @Test
    fun sensitiveWordIsToldAndTheMessageTakenBack() {
        val activity = open("1")
        send(activity, "带你去赌博")
        waitUntil { toast() == "消息包含敏感词，请修改后再发送" }
        // The blocked message is removed from the list as well as reported in the toast.
        assertFalse(rows(activity).any { it.content == "带你去赌博" })
    }

    // The stand-in answers 601/606/607 once the free turns and the shared coins are spent, and 609
    // when coins run short; the tests hand those answers to the screen so no test spends the coins.

    @Test
    fun outOfTurnsOpensTheContinueDialogAndAnAdRenewsTheChat() {
        val activity = open("3")
        send(activity, "还在吗")
        // The 601 answer removes the unsent row and opens the continue dialog.
        activity.viewModel.apiException.value = ApiException(601, "3")
        assertFalse(rows(activity).any { it.content == "还在吗" })
        val dialog = showing<UnlockDialog>()!!
        // Confirming plays an ad, after which the chat turns are renewed.
        dialog.findViewById<View>(R.id.sure)!!.performClick()
        watchAd()
        waitUntil { toast() == "已成功解锁对话次数~" }
        assertFalse(dialog.isShowing)
    }

    @Test
    fun spentRenewalsOfferAnAdOrVipAndVipOnlyOrCoinAnswersOpenTheirDialogs() {
        val activity = open("3")
        send(activity, "再聊一会")
        activity.viewModel.apiException.value = ApiException(606, "3")
        assertFalse(rows(activity).any { it.content == "再聊一会" })
        // On 606 the first button plays an ad to renew the turns.
        showing<ChatUnlockDialog>()!!.findViewById<View>(R.id.button1)!!.performClick()
        watchAd()
        waitUntil { toast() == "已成功解锁对话次数~" }

        activity.viewModel.apiException.value = ApiException(607, "3")
        // On 607 the same button opens the VIP screen instead.
        showing<ChatUnlockDialog>()!!.findViewById<View>(R.id.button1)!!.performClick()
        assertEquals(VipActivity::class.java.name, started().component!!.className)

        // 603 opens the VIP tip and 609 opens the insufficient-coins dialog.
        activity.viewModel.apiException.value = ApiException(603, "仅限会员")
        showing<VipTipDialog>()!!.findViewById<View>(R.id.goVip)!!.performClick()
        assertEquals(VipActivity::class.java.name, started().component!!.className)

        activity.viewModel.apiException.value = ApiException(609, "心动币不足，请先充值")
        assertTrue(showing<InsufficientAmountDialog>() != null)
    }

    @Test
    fun inspirationReplySendsWithATap() {
        val activity = open("4")
        activity.binding.inspiration.performClick()
        waitUntil { activity.binding.inspirationRecyclerView.visibility == View.VISIBLE }
        // The inspiration panel offers three suggested replies.
        assertEquals(3, activity.binding.inspirationRecyclerView.adapter!!.itemCount)
        activity.binding.inspirationRecyclerView.clickRow(0)
        assertEquals(View.GONE, activity.binding.inspirationLayout.visibility)
        // A tapped suggestion closes the panel and is sent as the user's message, which gets a
        // reply.
        assertEquals("当事人想听你讲讲今天的事", rows(activity).last().content)
        waitUntil { rows(activity).last().role == "assistant" }
    }

    @Test
    fun replyPlaysAsVoiceAndASecondTapStopsIt() {
        val activity = open("5")
        send(activity, "给我读一读")
        waitUntil { rows(activity).last().role == "assistant" }
        // mediaPlayer is private, so it is read by reflection.
        val player = MainChatActivity::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }
        val last = rows(activity).size - 1
        activity.binding.recyclerView.clickRow(last, R.id.playVoice)
        waitUntil { (player.get(activity) as MediaPlayer?)?.isPlaying == true }
        activity.binding.recyclerView.clickRow(last, R.id.playVoice)
        // A second tap on the playing reply stops it and clears the field to null.
        assertEquals(null, player.get(activity))
    }

    @Test
    fun watchingAnAdRaisesIntimacy() {
        val activity = open("6")
        val before = activity.binding.intimacyProgressBar.progress
        activity.binding.lookAds.performClick()
        watchAd()
        // One watched ad raises the intimacy bar by 30.
        waitUntil { activity.binding.intimacyProgressBar.progress == before + 30 }
    }

    @Test
    fun lockedChatModeUnlocksByAdsAndIsSaved() {
        val activity = open("7")
        activity.binding.changeModel2.performClick()
        val modes = showing<ChangeModelDialog>()!!
        modes.findViewById<View>(R.id.love_model)!!.performClick()
        // The love mode is locked, so the first tap brings up offers that are accepted until the
        // unlock flag is true.
        watchOffersUntil { activity.viewModel.chatModeUnlockResult.value?.loveUnlocked == true }
        // Now unlocked, the mode can be selected and confirmed.
        modes.findViewById<View>(R.id.love_model)!!.performClick()
        modes.findViewById<View>(R.id.button)!!.performClick()
        waitUntil { toast() == "模式更换成功" }
        // The saved mode for role 7 reads back as 2 from the repository.
        assertEquals(2, runBlocking { ChatRepository().chatModeGet(7) }.currentMode)
    }

    @Test
    fun outfitUnlocksByAdsAndBecomesTheBackground() {
        val activity = open("8")
        activity.binding.changeClothesBottom.performClick()
        // The outfit dialog opens only after the offers before it are accepted.
        watchOffersUntil { showing<ChangeClothesDialog>() != null }
        showing<ChangeClothesDialog>()!!.findViewById<RecyclerView>(R.id.recyclerView)!!.clickRow(0)
        val photo = runBlocking { ContentRepository().privateAlbumList("8") }.first().imageUrl
        // Picking the first outfit saves the first private album photo as the dress background.
        waitUntil { runBlocking { ContentRepository().dressChangeGet("8") }.dressBgUrl == photo }
    }

    @Test
    fun lockedGiftUnlocksByAdThenPlays() {
        val activity = open("1")
        // The gift list must load before its dialog can be opened.
        waitUntil { activity.viewModel.giftConfigListResult.value != null }
        activity.binding.ivGift.performClick()
        val gifts = showing<ChatGiftDialog>()!!.findViewById<RecyclerView>(R.id.recyclerView)!!
        // The second gift starts locked; tapping it plays an ad, after which its lock icon hides.
        gifts.clickRow(1)
        watchAd()
        waitUntil { gifts.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.lock)!!.visibility == View.GONE }
        // Once unlocked, the same tap plays the gift.
        gifts.clickRow(1)
        assertTrue(showing<GiftPlayDialog>() != null)
    }

    @Test
    fun lockedPunishmentUnlocksByAdThenPlays() {
        val activity = open("1")
        waitUntil { activity.viewModel.giftConfigListResult.value != null }
        activity.binding.punishmentGame.performClick()
        val items = showing<ChatInteractionDialog>()!!.findViewById<RecyclerView>(R.id.recyclerView)!!
        // The third interaction starts locked and unlocks the same way as a gift.
        items.clickRow(2)
        watchAd()
        waitUntil { items.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.lock)!!.visibility == View.GONE }
        items.clickRow(2)
        assertTrue(showing<GiftPlayDialog>() != null)
    }

    @Test
    fun roleJoinsTheHaremAfterItsAds() {
        val activity = open("5")
        activity.binding.addHarem.performClick()
        watchOffersUntil { toast() == "加入成功" }
        // Membership is checked through the repository, not the screen.
        assertTrue(runBlocking { ContentRepository().haremCheckJoin("5") }.joined)
    }

    /** The device's picture store: files the pictures it is given. */
    class MediaStoreStandIn : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every insert returns the given uri with id 1, the uri the test registers an output
         * stream for, so the saved picture's bytes land in that stream.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri = ContentUris.withAppendedId(uri, 1)
        /**
         * Updates always report one changed row.
         */
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 1
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun getType(uri: Uri) = "image/png"
    }

    @Test
    fun loveRecordUnlocksByAdThenSavesAndShares() {
        // Installs the provider under the media store authority, so the screen's picture inserts
        // reach it.
        Robolectric.setupContentProvider(MediaStoreStandIn::class.java, MediaStore.AUTHORITY)
        val picture = ByteArrayOutputStream()
        shadowOf(RuntimeEnvironment.getApplication().contentResolver)
            .registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), picture)
        val activity = open("1")
        activity.binding.loveRecord.performClick()
        val record = showing<LoveRecordDialog>()!!
        record.findViewById<View>(R.id.sure)!!.performClick()
        watchAd()
        // Confirming the record plays an ad; the look view shows once the record is unlocked.
        waitUntil { record.findViewById<View>(R.id.look)!!.visibility == View.VISIBLE }
        record.findViewById<View>(R.id.download)!!.performClick()
        waitUntil { toast() != null }
        assertEquals("图片已保存到相册", toast())
        // The download wrote bytes into the registered stream.
        assertTrue(picture.size() > 0)
        record.findViewById<View>(R.id.share)!!.performClick()
        // Sharing the record goes through the system chooser.
        assertEquals(Intent.ACTION_CHOOSER, started().action)
    }

    @Test
    fun buttonsOpenTheRoleScreens() {
        // Raises role 4's intimacy thirty times before the screen opens, so it loads at that
        // level.
        runBlocking { repeat(30) { ContentRepository().aiIntimacyAdd("4", "send_message") } }
        val activity = open("4")
        val binding = activity.binding
        binding.headImgCard.performClick()
        started().let {
            assertEquals(RoleCenterActivity::class.java.name, it.component!!.className)
            assertEquals("4", it.getStringExtra("aiAdConfigId"))
        }
        binding.ranking.performClick()
        started().let {
            assertEquals(RankingActivity::class.java.name, it.component!!.className)
            assertEquals("4", it.getStringExtra("aiAdConfigId"))
        }
        binding.intimacyScene.performClick()
        started().let {
            assertEquals(MainActivity::class.java.name, it.component!!.className)
            // The square flag is read under its literal key here.
            assertTrue(it.getBooleanExtra("extra_go_to_square", false))
        }
        binding.groupPhoto.performClick()
        assertEquals(GroupPhotoActivity::class.java.name, started().component!!.className)
        binding.exclusiveIdentity.performClick()
        started().let {
            assertEquals(ChangeNameActivity::class.java.name, it.component!!.className)
            // The rename screen gets the role's name, not its id.
            assertEquals("沈知意", it.getStringExtra("aiAdConfigName"))
        }
    }

    @Test
    fun inviteIsSharedThroughTheChooser() {
        val activity = open("1")
        activity.binding.shareBottom.performClick()
        val chooser = started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent in EXTRA_INTENT; its text is the invitation with the
        // role's name and description.
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        assertEquals("快来和 苏晚晴 聊天吧！\n温柔的插画师，喜欢在雨天画画。", text)
    }
}
