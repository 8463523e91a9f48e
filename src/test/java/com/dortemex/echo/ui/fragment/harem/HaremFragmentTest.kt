/*
 * Tests the harem tab with Robolectric. HostActivity holds HaremFragment in a plain frame, and
 * openHarem loads app config, attaches the fragment and waits for its first overview. The tests
 * compare the fragment's pager with a fresh HaremViewModel overview read from the backend. Helpers
 * read the slot rows of the first page and drive TipDialog2 by pressing its sure button and
 * watching one ad per press. The tests cover the slot list, expanding by ads, adding a role
 * through the picker, page and dot counts from injected data, and opening the sleep screen.
 */
package com.dortemex.echo.ui.fragment.harem

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dortemex.echo.R
import com.dortemex.echo.awaitValue
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.base.BaseViewModel
import com.dortemex.echo.config.AppDataManager
import com.dortemex.echo.data.model.remote.harem.HaremExpandData
import com.dortemex.echo.data.model.remote.harem.Slots
import com.dortemex.echo.ui.activity.role.SleepActivity
import com.dortemex.echo.ui.adapter.harem.HaremPagerAdapter
import com.dortemex.echo.ui.dialog.TipDialog2
import com.dortemex.echo.ui.dialog.harem.AddRoleToHaremDialog
import com.dortemex.echo.ui.rows
import com.dortemex.echo.ui.text
import com.dortemex.echo.ui.watchAd
import com.dortemex.echo.viewmodel.harem.HaremViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.dortemex.echo.waitUntil

/** A plain screen to hold the fragment, as the main screen's harem tab does. */
class HostActivity : BaseActivity<ViewBinding, BaseViewModel>() {
    /**
     * Lazy, so the FrameLayout is built with the activity as its context when the binding first
     * asks; its id is the container the test adds the fragment to.
     */
    private val root by lazy { FrameLayout(this).apply { id = R.id.frame } }
    /**
     * ViewBinding has the single method getRoot, so a lambda returning the frame is enough.
     */
    override fun getViewBinding() = ViewBinding { root }
    override fun getViewModelClass() = BaseViewModel::class.java
}

@RunWith(RobolectricTestRunner::class)
class HaremFragmentTest {
    private lateinit var host: HostActivity
    private lateinit var harem: HaremFragment
    private var playerAtOpen: Any? = null

    @Before
    fun openHarem() {
        // load is suspending, hence runBlocking; the HAREM_EXPAND unlock config the tests read
        // with getUnlockConfigByCode comes from it.
        runBlocking { AppDataManager.load() }
        host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        harem = HaremFragment()
        // commitNow attaches the fragment at once, so its binding is ready on the next line.
        host.supportFragmentManager.beginTransaction().add(R.id.frame, harem).commitNow()
        playerAtOpen = harem.binding.videoView.player
        waitUntil { harem.viewModel.haremOverviewResult.value != null }
    }

    /**
     * A separate HaremViewModel asks the backend directly, leaving the fragment's own LiveData
     * untouched.
     */
    private fun overview() = HaremViewModel().apply { haremOverview() }.haremOverviewResult.awaitValue().slots

    private fun pager() = harem.binding.viewPager.adapter as HaremPagerAdapter

    private fun firstPage(): List<View> {
        // The first child of the ViewPager2 is its internal RecyclerView of pages; each page row
        // holds a nested RecyclerView of slot rows.
        val pages = harem.binding.viewPager.getChildAt(0) as RecyclerView
        waitUntil { pages.rows().isNotEmpty() }
        return (pages.rows()[0].findViewById<RecyclerView>(R.id.recyclerView)!!).rows()
    }

    private fun watchAdsOf(tip: TipDialog2, count: Int) = repeat(count) {
        tip.findViewById<View>(R.id.sure)!!.performClick()
        watchAd()
    }

    @Test
    fun showsThePalaceSlotsAndPlaysTheBackgroundVideo() {
        assertNotNull(playerAtOpen)
        val slots = overview()
        // A page holds at most six slots: 8 slots give 6 rows on the first page, 4 slots give 4.
        waitUntil { firstPage().size == minOf(6, slots.size) }
        // A slot without a role shows "无主宫殿".
        assertEquals(slots[0].aiName ?: "无主宫殿", firstPage()[0].text(R.id.name))
    }

    @Test
    fun expandingThePalaceByAdsAddsTwoSlots() {
        val before = overview().size
        harem.binding.addPalace.performClick()
        // The number of ads to watch is read from the HAREM_EXPAND config rather than fixed here.
        watchAdsOf(ShadowDialog.getLatestDialog() as TipDialog2, AppDataManager.getUnlockConfigByCode("HAREM_EXPAND")!!.adCount)
        waitUntil { ShadowToast.getTextOfLatestToast() == "宫殿扩建成功" }
        assertEquals(before + 2, overview().size)
        // Pages are the slot count divided by six, rounded up: from 6 slots, 8 slots give (8 + 5)
        // / 6 = 2 pages.
        assertEquals((before + 2 + 5) / 6, pager().pageCount)
    }

    @Test
    fun addingARoleByAnAdPutsItInThePalace() {
        // With every slot taken the palace is expanded first, so the join has a free slot.
        if (overview().none { it.aiId == null }) {
            harem.binding.addPalace.performClick()
            watchAdsOf(ShadowDialog.getLatestDialog() as TipDialog2, AppDataManager.getUnlockConfigByCode("HAREM_EXPAND")!!.adCount)
        }
        val joined = overview().mapNotNull { it.aiName }
        harem.binding.addRole.performClick()
        waitUntil { ShadowDialog.getLatestDialog() is AddRoleToHaremDialog }
        val picker = ShadowDialog.getLatestDialog() as AddRoleToHaremDialog
        // Takes the first role in the picker whose name is not already in a slot.
        val row = picker.findViewById<RecyclerView>(R.id.recyclerView)!!.rows().first { it.text(R.id.name) !in joined }
        val name = row.text(R.id.name)
        row.performClick()
        watchAdsOf(ShadowDialog.getLatestDialog() as TipDialog2, 1)
        waitUntil { ShadowToast.getTextOfLatestToast() == "加入后宫成功" }
        val slot = overview().indexOfFirst { it.aiName == name }
        // Only slot indices 0 to 5 are on the first page; a later slot is not checked here.
        if (slot < 6) waitUntil { firstPage()[slot].text(R.id.name) == name }
    }

    @Test
    fun slotsFillPagesOfSixWithADotEach() {
        // Sets the overview LiveData directly: eight slots give two pages and two indicator dots,
        // while six slots give one page and no dots at all.
        harem.viewModel.haremOverviewResult.value = HaremExpandData(8, List(8) { Slots(it) })
        waitUntil { pager().itemCount == 2 }
        assertEquals(2, harem.binding.indicatorLayout.childCount)
        harem.viewModel.haremOverviewResult.value = HaremExpandData(6, List(6) { Slots(it) })
        waitUntil { pager().itemCount == 1 }
        assertEquals(0, harem.binding.indicatorLayout.childCount)
    }

    @Test
    fun sleepOpensTheSleepScreen() {
        harem.binding.sleep.performClick()
        // nextStartedActivity takes the intent the click started off the queue.
        assertEquals(SleepActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
    }
}
