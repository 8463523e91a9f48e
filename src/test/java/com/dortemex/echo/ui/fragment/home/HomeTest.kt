/*
 * Tests the home tab inside MainActivity with Robolectric. Each test builds the activity, finds
 * HomeFragment by the tag of its bottom-navigation id, and reads the child SelectFragment (the
 * featured carousel) or AllFragment (the full list) once it is resumed. The tests compare what the
 * view models load with what the views show. They also click cards and buttons and read the next
 * started intent, switch the gender, page the list through the refresh layout, and join a role to
 * the harem through the ad dialogs. tearDown takes the activity through pause, stop and destroy
 * after each test.
 */
package com.dortemex.echo.ui.fragment.home

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dortemex.echo.R
import com.dortemex.echo.awaitValue
import com.dortemex.echo.common.utils.SpUtil
import com.dortemex.echo.ui.activity.MainActivity
import com.dortemex.echo.ui.activity.chat.GroupPhotoActivity
import com.dortemex.echo.ui.activity.chat.MainChatActivity
import com.dortemex.echo.ui.activity.role.RoleCenterActivity
import com.dortemex.echo.ui.adapter.home.HomeAllAdapter
import com.dortemex.echo.ui.dialog.TipDialog2
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import com.dortemex.echo.showing
import com.dortemex.echo.waitUntil

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * JUnit creates a new instance of the class for each test method, so every test gets its own
     * MainActivity.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()
    /**
     * The home fragment is tagged with its navigation item id turned into a string.
     */
    private val home = activity.supportFragmentManager.findFragmentByTag(R.id.navigation_home.toString()) as HomeFragment

    private fun select(): SelectFragment {
        // Waiting for isResumed makes sure the child's binding and view model exist before a test
        // uses them.
        waitUntil { home.childFragmentManager.findFragmentByTag("SelectFragment")?.isResumed == true }
        return home.childFragmentManager.findFragmentByTag("SelectFragment") as SelectFragment
    }

    private fun firstCard(select: SelectFragment): View {
        waitUntil { select.binding.cardRecyclerView.childCount > 0 }
        return select.binding.cardRecyclerView.getChildAt(0)
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call yields the next started
     * screen, or null when none is left.
     */
    private fun started() = shadowOf(activity).nextStartedActivity

    @After
    fun tearDown() {
        // Destroying the activity stops its work from running into the next test.
        controller.pause().stop().destroy()
    }

    @Test
    fun carouselShowsTheRecommendedRoles() {
        val select = select()
        val roles = select.viewModel.recommendFeaturedResult.awaitValue()
        assertTrue(roles.isNotEmpty())
        assertEquals(roles[0].aiName, firstCard(select).findViewById<TextView>(R.id.card_name)!!.text.toString())
        // The carousel holds one card per featured role.
        assertEquals(roles.size, select.binding.cardRecyclerView.adapter!!.itemCount)
    }

    @Test
    fun startButtonOpensTheChatOfTheCentredRoleOnceUnlocked() {
        val select = select()
        val role = select.viewModel.recommendFeaturedResult.awaitValue()[0]
        select.binding.button.performClick()
        // A locked role first plays a reward ad; the unlock it reports opens the chat.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // peekNextStartedActivity leaves the intent queued, so started() can still take it once
        // the wait ends.
        val chat = started()
        assertEquals(MainChatActivity::class.java.name, chat.component!!.className)
        // The chat receives the role's aiId as a string extra named aiAdConfigId.
        assertEquals(role.aiId.toString(), chat.getStringExtra("aiAdConfigId"))
    }

    @Test
    fun cardButtonsOpenAlbumMomentsHaremAndGroupPhoto() {
        val select = select()
        val role = select.viewModel.recommendFeaturedResult.awaitValue()[0]
        val card = firstCard(select)

        card.findViewById<View>(R.id.album)!!.performClick()
        val album = started()
        assertEquals(RoleCenterActivity::class.java.name, album.component!!.className)
        assertEquals(role.aiId.toString(), album.getStringExtra("aiAdConfigId"))
        // The album opens tab 2 and moments open tab 3; a missing extra would read the default 0
        // and fail.
        assertEquals(2, album.getIntExtra("extra_tab_position", 0))
        card.findViewById<View>(R.id.friend)!!.performClick()
        assertEquals(3, started().getIntExtra("extra_tab_position", 0))
        card.findViewById<View>(R.id.camera)!!.performClick()
        assertEquals(GroupPhotoActivity::class.java.name, started().component!!.className)

        // The harem button switches the bottom navigation instead of starting a screen.
        card.findViewById<View>(R.id.harem)!!.performClick()
        assertEquals(R.id.navigation_harem, activity.binding.bottomNavigation.selectedItemId)
    }

    @Test
    fun genderSwitchReloadsTheRolesForTheOtherGender() {
        val select = select()
        val before = select.viewModel.recommendFeaturedResult.awaitValue()
        // The gender goes from 0 to 1; it is stored under GENDER, the label changes and a toast
        // confirms.
        home.binding.genderLayout.performClick()
        // The reload installs a new list, so reference inequality shows the new result has
        // arrived.
        waitUntil { select.viewModel.recommendFeaturedResult.value !== before }
        assertEquals(1, SpUtil.getInt(activity, "GENDER", 0))
        assertEquals("男生", home.binding.genderText.text.toString())
        assertEquals("性别修改成功", ShadowToast.getTextOfLatestToast())
        val after = select.viewModel.recommendFeaturedResult.value!!
        // No aiId appears in both lists, so the second list holds the other gender's roles.
        assertTrue(after.none { role -> before.any { it.aiId == role.aiId } })
        waitUntil { firstCard(select).findViewById<TextView>(R.id.card_name)!!.text.toString() == after[0].aiName }
    }

    @Test
    fun allTabShowsEveryRoleAndOpensItsChatAndProfile() {
        home.binding.allBtn.performClick()
        waitUntil { home.childFragmentManager.findFragmentByTag("AllFragment")?.isResumed == true }
        val all = home.childFragmentManager.findFragmentByTag("AllFragment") as AllFragment
        // Switching tabs hides SelectFragment rather than removing it.
        assertTrue(select().isHidden)
        val roles = all.viewModel.recommendAllResult.awaitValue().records
        waitUntil { all.binding.recyclerView.childCount > 0 }
        assertEquals(roles.size, all.binding.recyclerView.adapter!!.itemCount)
        val card = all.binding.recyclerView.getChildAt(0)

        card.findViewById<View>(R.id.headImgLayout)!!.performClick()
        assertEquals(RoleCenterActivity::class.java.name, started().component!!.className)
        card.findViewById<View>(R.id.friend)!!.performClick()
        assertEquals(3, started().getIntExtra("extra_tab_position", 0))
        // The card click may pass through an ad unlock before the chat starts, so this waits for
        // the start.
        card.performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val chat = started()
        assertEquals(MainChatActivity::class.java.name, chat.component!!.className)
        assertEquals(roles[0].aiId.toString(), chat.getStringExtra("aiAdConfigId"))
    }

    /** Each pull ends (its header or footer goes away), so the next one starts. */
    @Test
    fun allTabPagesRefreshesAndPagesAgain() {
        home.binding.allBtn.performClick()
        waitUntil { home.childFragmentManager.findFragmentByTag("AllFragment")?.isResumed == true }
        val all = home.childFragmentManager.findFragmentByTag("AllFragment") as AllFragment
        val layout = all.binding.refreshLayout
        val result = all.viewModel.recommendAllResult
        result.awaitValue()
        // Kept in a variable so the same load-more action can be used twice.
        val loadMore = { layout.autoLoadMore() }
        // Load more must give page 2, refresh must reset to page 1, and a later load more gives
        // page 2 again.
        for ((pull, page) in listOf(loadMore to 2, { layout.autoRefresh() } to 1, loadMore to 2)) {
            val before = result.value
            // autoLoadMore and autoRefresh return false when the layout is busy, so each pull is
            // retried until it is idle and the pull is accepted.
            waitUntil { layout.state == RefreshState.None && pull() }
            // A pull counts as done once the layout is idle again and a new result object has
            // replaced the old one.
            waitUntil { layout.state == RefreshState.None && result.value !== before }
            assertEquals(page, result.value!!.current)
        }
    }

    @Test
    fun roleJoinsTheHaremAfterTheOfferedAdsAndTheHaremTabOpens() {
        home.binding.allBtn.performClick()
        waitUntil { home.childFragmentManager.findFragmentByTag("AllFragment")?.isResumed == true }
        val all = home.childFragmentManager.findFragmentByTag("AllFragment") as AllFragment
        val roles = all.viewModel.recommendAllResult.awaitValue().records
        // Picks the first role that is not yet in the harem.
        val position = roles.indexOfFirst { !it.inHarem }
        waitUntil { all.binding.recyclerView.childCount > position }
        all.binding.recyclerView.getChildAt(position).findViewById<View>(R.id.addHarem)!!.performClick()

        waitUntil { showing<TipDialog2>() != null }
        // Watch the offered ads (expanding the palace first if it is full) until the role joins.
        waitUntil(30_000) {
            showing<TipDialog2>()?.let {
                it.findViewById<View>(R.id.sure)!!.performClick()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            }
            activity.binding.bottomNavigation.selectedItemId == R.id.navigation_harem
        }
        assertEquals("加入后宫成功", ShadowToast.getTextOfLatestToast())
        // The adapter's copy of the role shows the join too.
        assertTrue((all.binding.recyclerView.adapter as HomeAllAdapter).dataBean[position].inHarem)
    }
}
