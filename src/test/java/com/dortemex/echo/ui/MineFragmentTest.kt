/*
 * Tests MineFragment hosted in a bare AppCompatActivity. It must show the user, the coin balance
 * and the user's own roles as the repositories report them, and its rows, role list and banner
 * must open the right screens. Renaming and avatar upload must update both the screen and
 * App.userInfo. A picked avatar is simulated by registering bytes under a content URI and replying
 * to the picker intent, which also lets a file just over 1 MB be refused.
 */
package com.dortemex.echo.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.App
import com.dortemex.echo.R
import com.dortemex.echo.data.api.MessageListRequest
import com.dortemex.echo.data.repository.ChatRepository
import com.dortemex.echo.data.repository.ContentRepository
import com.dortemex.echo.data.repository.UserRepository
import com.dortemex.echo.ui.activity.ChatRecordActivity
import com.dortemex.echo.ui.activity.CurrencyActivity
import com.dortemex.echo.ui.activity.SettingActivity
import com.dortemex.echo.ui.activity.VipActivity
import com.dortemex.echo.ui.activity.chat.MainChatActivity
import com.dortemex.echo.ui.fragment.mine.MineFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import com.dortemex.echo.waitUntil

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {

    /**
     * commitNow attaches the fragment synchronously, so its binding exists when the caller reads
     * it.
     */
    private fun openMine(): Pair<AppCompatActivity, MineFragment> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = MineFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment
    }

    @Test
    fun mineTabShowsTheUserCoinsAndRoles() {
        // A chat message to role "1" is sent before myRoleList is read and before the fragment
        // loads, so both see the backend after that call. runCatching lets the test go on if the
        // call throws.
        runCatching { runBlocking { ChatRepository().chatCompletions("1", listOf(MessageListRequest("user", "你好"))) } }
        val user = runBlocking { UserRepository().findUserInfo() }
        val coins = runBlocking { UserRepository().coinBalance() }
        val roles = runBlocking { ContentRepository().myRoleList() }
        val (_, fragment) = openMine()
        val b = fragment.binding
        waitUntil {
            // A visibility of 0 is View.VISIBLE. The coin text must equal the repository balance,
            // so the wait also outlasts any earlier text.
            b.name.text.isNotEmpty() && b.recyclerView.adapter!!.itemCount > 0 && b.bannerCard.visibility == 0 &&
                b.currencyCoin.text.toString() == coins.totalCoin.toString()
        }
        assertEquals(user.nickname, b.name.text.toString())
        assertEquals(coins.totalCoin.toString(), b.currencyCoin.text.toString())
        assertEquals(roles.size, b.recyclerView.adapter!!.itemCount)
    }

    @Test
    fun rowsOpenTheirScreens() {
        runCatching { runBlocking { ChatRepository().chatCompletions("1", listOf(MessageListRequest("user", "你好"))) } }
        val (activity, fragment) = openMine()
        val b = fragment.binding
        waitUntil { b.recyclerView.childCount > 0 && b.bannerCard.visibility == 0 }
        // The repository's first role must be the first row, and clicking it must open
        // MainChatActivity with that role's id as the aiAdConfigId extra.
        val first = runBlocking { ContentRepository().myRoleList() }.first()
        b.recyclerView.getChildAt(0).performClick()
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(MainChatActivity::class.java.name, chat.component!!.className)
        assertEquals(first.id.toString(), chat.getStringExtra("aiAdConfigId"))
        val rows = listOf(
            b.messageLayout to ChatRecordActivity::class.java, b.vipLayout to VipActivity::class.java,
            b.setting to SettingActivity::class.java, b.goCurrency to CurrencyActivity::class.java
        )
        // nextStartedActivity takes each intent off the queue, so each assertion sees only the
        // launch from its own row.
        for ((row, screen) in rows) {
            row.performClick()
            assertEquals(screen.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
        b.banner.performClick()
        val banner = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, banner.action)
        // The banner opens a link through ACTION_VIEW rather than an app screen; only the http
        // prefix is checked.
        assertTrue(banner.dataString!!.startsWith("http"))
    }

    @Test
    fun renamedNicknameShowsAfterTheCall() {
        val (_, fragment) = openMine()
        waitUntil { fragment.binding.name.text.isNotEmpty() }
        fragment.binding.changeName.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.nickname)!!.setText("夜航")
        dialog.findViewById<android.view.View>(R.id.sure)!!.performClick()
        waitUntil { fragment.binding.name.text.toString() == "夜航" }
        assertEquals("更改成功", ShadowToast.getTextOfLatestToast())
        assertEquals("夜航", App.userInfo.nickname)
    }

    @Test
    fun newAvatarIsUploadedAndShowsAfterTheCall() {
        val (activity, fragment) = openMine()
        waitUntil { fragment.binding.name.text.isNotEmpty() }
        val before = fragment.viewModel.userInfoResult.value!!.avatarUrl
        pickAvatar(activity, fragment, ByteArray(2048) { it.toByte() })
        waitUntil { fragment.viewModel.userInfoResult.value!!.avatarUrl != before }
        assertEquals("头像更新成功，请等待审核", ShadowToast.getTextOfLatestToast())
        val avatar = fragment.viewModel.userInfoResult.value!!.avatarUrl!!
        // The new URL must contain upload-, which ties it to this upload and not to the earlier
        // avatar.
        assertTrue(avatar.contains("upload-"))
        assertEquals(avatar, App.userInfo.avatarUrl)
    }

    @Test
    fun pictureOverOneMegabyteIsRefused() {
        val (activity, fragment) = openMine()
        waitUntil { fragment.binding.name.text.isNotEmpty() }
        // 1024 * 1024 + 1 = 1048577 bytes, one byte past the 1 MB that the refusal message names.
        pickAvatar(activity, fragment, ByteArray(1024 * 1024 + 1))
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("图片过大，请上传小于1M的图片", ShadowToast.getTextOfLatestToast())
        // No upload result at all, so the size check stops the pick before any upload answers.
        assertEquals(null, fragment.viewModel.uploadImageResult.value)
    }

    private fun pickAvatar(activity: AppCompatActivity, fragment: MineFragment, bytes: ByteArray) {
        // Granting READ_MEDIA_IMAGES first lets the avatar click go straight to the picker instead
        // of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        fragment.binding.headImg.performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // The size in the path only names the URI; the bytes come from the stream registered on
        // the next line.
        val uri = Uri.parse("content://media/picked/${bytes.size}")
        shadowOf(activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(bytes))
        // Replies RESULT_OK with the URI as data to the pending GET_CONTENT request, as a picker
        // app would.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
    }
}
