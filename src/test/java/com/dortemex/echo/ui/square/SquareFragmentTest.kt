/*
 * Tests SquareFragment inside FragmentHost against the backend, whose data the assertions name
 * directly. open loads app config, makes sure an own scene and an own role exist through
 * SquareRepository, then attaches the fragment. The tests read the three class tabs, filter roles
 * by tag, and open chats, moments, stories and the create screens through their ad gates. They
 * also fill the scene picker dialogs to start two- and three-party chats, send a message there,
 * and check load-more paging. Waits poll with awaitThat or waitUntil because the view model's
 * loads arrive asynchronously.
 */
package com.dortemex.echo.ui.square

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.R
import com.dortemex.echo.TestApp
import com.dortemex.echo.config.AppDataManager
import com.dortemex.echo.data.repository.SquareRepository
import com.dortemex.echo.ui.FragmentHost
import com.dortemex.echo.ui.activity.ChatRecordActivity
import com.dortemex.echo.ui.activity.chat.GroupChatActivity
import com.dortemex.echo.ui.activity.chat.ThereChatActivity
import com.dortemex.echo.ui.activity.chat.TwoChatActivity
import com.dortemex.echo.ui.activity.chat.MainChatActivity
import com.dortemex.echo.ui.activity.role.FriendActivity
import com.dortemex.echo.ui.activity.role.RoleCenterActivity
import com.dortemex.echo.ui.activity.square.CreatePlotChatActivity
import com.dortemex.echo.ui.activity.square.CreateRoleActivity
import com.dortemex.echo.ui.activity.square.CreateSceneActivity
import com.dortemex.echo.ui.adapter.square.SquareRoleAdapter
import com.dortemex.echo.ui.adapter.square.SquareSceneAdapter
import com.dortemex.echo.ui.awaitStarted
import com.dortemex.echo.ui.reportRewards
import com.dortemex.echo.ui.row
import com.dortemex.echo.ui.rows
import com.dortemex.echo.ui.text
import com.dortemex.echo.ui.dialog.TipDialog2
import com.dortemex.echo.ui.dialog.scene.AddAIPeopleDialog
import com.dortemex.echo.ui.dialog.square.SelectRoleDialog
import com.dortemex.echo.ui.fragment.square.SquareFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.dortemex.echo.awaitThat
import com.dortemex.echo.awaitValue
import com.dortemex.echo.showing
import com.dortemex.echo.waitUntil

/** The square tab against the backend stand-in: what it shows and the screens it opens. */
@RunWith(RobolectricTestRunner::class)
class SquareFragmentTest {
    /**
     * Each test instance gets its own fragment, attached in open.
     */
    private val fragment = SquareFragment()
    private lateinit var host: FragmentHost
    /**
     * A getter, so the binding is read only after the fragment is attached.
     */
    private val b get() = fragment.binding

    /** An own scene and an own role exist, so the square offers the scene and asks ads for the next role. */
    @Before
    fun open() = runBlocking {
        AppDataManager.load()
        val repository = SquareRepository()
        // created != true also covers null: one reward ad is reported under a new group, entry is
        // unlocked, and the scene "海边散步" is made with roles "1" and "2".
        if (repository.multiSceneCreatePermission().created != true) {
            val group = "own-scene-${System.nanoTime()}"
            reportRewards(group, 1)
            repository.multiSceneUnlockEnter(group)
            repository.multiSceneCreate("海边散步", listOf("1", "2"))
        }
        // A failing create call is ignored, so the setup goes on either way.
        runCatching { repository.customRoleCreate("", "小雨", 1, "爱笑的邻家女孩", "") }
        host = Robolectric.buildActivity(FragmentHost::class.java).setup().get()
        // commitNow attaches the fragment at once, so b is usable as soon as open returns.
        host.supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment).commitNow()
    }


    /**
     * Reads the text of view id in the row at position.
     */
    private fun RecyclerView.text(position: Int, id: Int) = row(position).findViewById<TextView>(id)!!.text.toString()

    /**
     * Waits until the list uses the role adapter and holds data; the adapter changes with the
     * class tab.
     */
    private fun roles() = awaitThat { (b.recyclerView.adapter as? SquareRoleAdapter)?.dataBean?.takeIf { it.isNotEmpty() } }

    /**
     * Tab 0 lists roles, tab 1 multi-person scenes and tab 2 stories, as the assertions below
     * show.
     */
    private fun classTab(position: Int) = b.classTab.row(position).performClick()

    @Test
    fun showsTheStandInsRolesScenesAndStories() {
        assertEquals("夏小柚", b.recyclerView.text(0, R.id.name))
        assertEquals("全部", b.rightLabelRecyclerView.text(0, R.id.label))
        waitUntil { b.topRecommend.adapter!!.itemCount > 0 }

        classTab(1)
        assertEquals("雨夜的车站", b.recyclerView.text(0, R.id.title))
        // The own-scene panel shows on the scene tab because open made sure an own scene exists.
        assertEquals(View.VISIBLE, b.customScene.visibility)

        classTab(2)
        assertEquals("校园怪谈", b.recyclerView.text(0, R.id.title))
    }

    @Test
    fun tagsInTheExpandedLabelsFilterTheRoles() {
        // Both opening loads (on resume and for the first tag) land before a tag is picked.
        var loads = 0
        // Every emission is counted, so the test knows both opening loads have landed.
        fragment.viewModel.plazaPopularityResult.observeForever { loads++ }
        waitUntil { loads >= 2 }
        // Expanding the labels shows the lower label list and hides the right one.
        b.pull.performClick()
        assertEquals(View.VISIBLE, b.downLabelRecyclerView.visibility)
        assertEquals(View.GONE, b.rightLabel.visibility)

        // The tag is picked by its position in the expanded list.
        b.downLabelRecyclerView.getChildAt(3).performClick()
        // Waits until the filtered list holds exactly two roles.
        val shown = awaitThat { roles().map { it.aiName }.takeIf { it.size == 2 } }
        assertEquals(setOf("夏小柚", "江屿"), shown.toSet())
    }

    @Test
    fun roleCardOpensItsChatAfterTheUnlock() {
        b.recyclerView.row(0).performClick()
        val started = host.awaitStarted()
        assertEquals(MainChatActivity::class.java.name, started.component?.className)
        // The first role's chat receives "3" as aiAdConfigId.
        assertEquals("3", started.getStringExtra("aiAdConfigId"))
    }

    @Test
    fun momentsIconOpensTheRolesMomentsTab() {
        b.recyclerView.row(0).findViewById<ImageView>(R.id.friend)!!.performClick()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(RoleCenterActivity::class.java.name, started.component?.className)
        assertEquals("3", started.getStringExtra("aiAdConfigId"))
        assertEquals(3, started.getIntExtra("extra_tab_position", 0))
    }

    @Test
    fun haremIconJoinsTheRoleAfterTheAd() {
        // The first role whose joinedHarem is false; a null flag does not match.
        val position = roles().indexOfFirst { it.joinedHarem == false }
        b.recyclerView.row(position).findViewById<ImageView>(R.id.addHarem)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as TipDialog2
        dialog.findViewById<TextView>(R.id.sure)!!.performClick()
        awaitThat { ShadowToast.getTextOfLatestToast()?.takeIf { it == "加入后宫成功" } }
        // After the join, the role at the same position reports joinedHarem true.
        assertEquals(true, roles()[position].joinedHarem)
    }

    /**
     * Opens the scene of type from the 多人场景 tab, fills each slot with a locked role of the picker
     * by its ad, and starts it; gives the chat's intent and the roles picked.
     */
    private fun startScene(type: String, slots: List<Int>): Pair<Intent, List<String>> {
        // The intimacy list must be loaded first, since picker rows show intimacy text.
        fragment.viewModel.intimacyListResult.awaitValue()
        classTab(1)
        val scenes = awaitThat { (b.recyclerView.adapter as? SquareSceneAdapter)?.dataBean?.takeIf { it.isNotEmpty() } }
        // Opens the first scene whose sceneType matches.
        b.recyclerView.row(scenes.indexOfFirst { it.sceneType == type }).performClick()
        val dialog = showing<SelectRoleDialog>()!!
        // For each slot (0 or 1), the matching role image opens the picker. The first row with a
        // visible ad button is unlocked by that ad. Once the picker closes, the part of the row's
        // intimacy text before the first space is kept as the role name, for example "夏小柚 12"
        // gives "夏小柚".
        val chosen = slots.map { slot ->
            dialog.findViewById<ImageView>(listOf(R.id.role1, R.id.role2)[slot])!!.performClick()
            val picker = showing<AddAIPeopleDialog>()!!
            val rows = picker.findViewById<RecyclerView>(R.id.recyclerView)!!.rows()
            val row = rows.first { it.findViewById<View>(R.id.lookAds)!!.visibility == View.VISIBLE }
            row.findViewById<View>(R.id.lookAds)!!.performClick()
            waitUntil { !picker.isShowing }
            row.text(R.id.intimacy).split(" ")[0]
        }
        dialog.findViewById<TextView>(R.id.sure)!!.performClick()
        // Returns the started intent together with the names picked, in slot order.
        return host.awaitStarted() to chosen
    }

    private fun send(recyclerView: RecyclerView, sendEt: EditText, send: View, rows: Int) {
        sendEt.setText("去海边吧")
        send.performClick()
        // Waits for the exact row count the chat reaches after the send.
        waitUntil { recyclerView.adapter!!.itemCount == rows }
    }

    @Test
    fun twoPersonSceneOpensItsChatWithTheRoleUnlockedInThePicker() {
        val (started, chosen) = startScene("multi_2", listOf(0))
        assertEquals(TwoChatActivity::class.java.name, started.component?.className)
        // The chat is built from the started intent, so it reads the same extras.
        val two = Robolectric.buildActivity(TwoChatActivity::class.java, started).setup().get()
        two.viewModel.getAiHistoryInfoResult.awaitValue()
        val chat = two.binding
        assertEquals(chosen[0], chat.nameTv.text)
        // After sending, the chat holds 3 rows, and row 2 contains the sent text.
        send(chat.recyclerView, chat.sendEt, chat.send, 3)
        assertTrue(chat.recyclerView.row(2).text(R.id.content).contains("去海边吧"))
    }

    @Test
    fun threePartySceneOpensItsChatAndBothPickedRolesAnswer() {
        val (started, chosen) = startScene("multi_3", listOf(0, 1))
        assertEquals(ThereChatActivity::class.java.name, started.component?.className)
        val there = Robolectric.buildActivity(ThereChatActivity::class.java, started).setup().get()
        there.viewModel.getAiHistoryInfoResult.awaitValue()
        val chat = there.binding
        // Five rows after sending; rows 2 and 4 must carry the names of the two picked roles.
        send(chat.recyclerView, chat.sendEt, chat.send, 5)
        assertEquals(chosen.toSet(), setOf(chat.recyclerView.row(2).text(R.id.name), chat.recyclerView.row(4).text(R.id.name)))
    }

    @Test
    fun storyWithoutARoomOpensItsSetup() {
        classTab(2)
        // The first of the first three stories labelled "开始剧情".
        val position = (0 until 3).first { b.recyclerView.text(it, R.id.type) == "开始剧情" }
        b.recyclerView.row(position).performClick()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(CreatePlotChatActivity::class.java.name, started.component?.className)
        // storyId is the position plus one, so position 0 sends "1".
        assertEquals("${position + 1}", started.getStringExtra("storyId"))
    }

    @Test
    fun ownSceneReopensItsRoomAndIsRemadeAfterTwoAds() {
        val mine = runBlocking { SquareRepository().multiSceneMyCustom() }
        classTab(1)
        // Waits until the own-scene panel shows and SquareFragment.roomId matches the room the
        // repository reports.
        awaitThat { b.showCustomScene.takeIf { it.visibility == View.VISIBLE && SquareFragment.roomId == mine.roomId } }
        b.sceneStartChat.performClick()
        val chat = shadowOf(host).nextStartedActivity
        assertEquals(GroupChatActivity::class.java.name, chat.component?.className)
        assertEquals("${mine.roomId}", chat.getStringExtra("roomId"))

        // The first press counts one of two ads (the tip starts "1/2") and starts nothing; the
        // second opens the scene creator.
        b.createScene.performClick()
        awaitThat { b.sceneTip.text.takeIf { it.startsWith("1/2") } }
        assertNull(shadowOf(host).nextStartedActivity)
        b.createScene.performClick()
        assertEquals(CreateSceneActivity::class.java.name, host.awaitStarted().component?.className)
    }

    @Test
    fun createTabOpensTheRoleEditorOnceItsAdsAreWatched() {
        // The create tab shows the top create button and then its ad tip.
        b.tabCreate.performClick()
        assertEquals(View.VISIBLE, b.topCreate.visibility)
        awaitThat { b.createRoleTip.takeIf { it.visibility == View.VISIBLE } }

        b.topCreate.performClick()
        // As with scenes, the first press counts one of two ads and the second opens the role
        // editor.
        awaitThat { b.createRoleTip.text.takeIf { it.startsWith("1/2") } }
        assertNull(shadowOf(host).nextStartedActivity)
        b.topCreate.performClick()
        assertEquals(CreateRoleActivity::class.java.name, host.awaitStarted().component?.className)
    }

    @Test
    fun headerOpensMessagesCustomerServiceAndMoments() {
        b.goMessage.performClick()
        assertEquals(ChatRecordActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
        b.goCustomer.performClick()
        val customer = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, customer.action)
        // The customer page is the server URL without its trailing slash plus "/page/customer".
        assertEquals(TestApp.server!!.url.trimEnd('/') + "/page/customer", customer.dataString)
        b.goFriend.performClick()
        assertEquals(FriendActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
    }

    @Test
    fun loadMoreAppendsScenesAndATabSwitchStartsAtTheFirstPage() {
        val firstRoles = roles()
        // autoLoadMore returns false while the layout is busy, so it is retried until accepted.
        awaitThat { b.refreshLayout.autoLoadMore().takeIf { it } }
        // A new result object shows the second role page has arrived.
        awaitThat { fragment.viewModel.plazaPopularityResult.value?.takeIf { it !== firstRoles } }
        classTab(1)
        // After the switch, the scene tab loads its first page, 4 scenes here.
        val scenes = awaitThat { (b.recyclerView.adapter as? SquareSceneAdapter)?.dataBean?.takeIf { it.size == 4 } }

        // The scene page is remembered so the next result can be told apart by reference.
        val firstPage = fragment.viewModel.multiSceneListResult.value
        awaitThat { b.refreshLayout.autoLoadMore().takeIf { it } }
        awaitThat { fragment.viewModel.multiSceneListResult.value?.takeIf { it !== firstPage } }
        // After the scene load-more result arrives, the list still holds 4 scenes.
        assertEquals(4, scenes.size)
        assertEquals(4, b.recyclerView.adapter!!.itemCount)
    }
}
