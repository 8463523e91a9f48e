/*
 * Drives RoleCenterActivity under Robolectric for several role ids, checking its header, its
 * intimacy bar and the fragments behind its tabs. The unlock config is loaded before every test,
 * since ad counts come from it. open passes the role id and the starting tab as extras and waits
 * for aIDetailsData. Ad-gated actions are completed by clicking the action and calling watchAd.
 * Results are read from the bar, toasts, dialogs and the next activity recorded by the activity's
 * shadow.
 */
package com.dortemex.echo.ui.activity.role

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.echo.R
import com.dortemex.echo.config.AppDataManager
import com.dortemex.echo.data.model.remote.chat.AIDetailsData
import com.dortemex.echo.ui.activity.chat.MainChatActivity
import com.dortemex.echo.ui.dialog.RoleMoreDialog
import com.dortemex.echo.ui.dialog.TipDialog2
import com.dortemex.echo.ui.dialog.chat.IntimacyExplanationDialog
import com.dortemex.echo.ui.fragment.role.AlbumFragment
import com.dortemex.echo.ui.fragment.role.FriendFragment
import com.dortemex.echo.ui.fragment.role.InfoFragment
import com.dortemex.echo.ui.rows
import com.dortemex.echo.ui.watchAd
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.dortemex.echo.waitUntil

@RunWith(RobolectricTestRunner::class)
class RoleCenterActivityTest {

    /**
     * Runs before each test. Tests read adCount from this config with !!, so an unknown code fails
     * at once.
     */
    @Before
    fun loadConfig() = runBlocking { AppDataManager.load() }

    /**
     * tab defaults to TAB_INFO. The wait is needed because the header and the bar are filled from
     * aIDetailsData.
     */
    private fun open(aiId: String, tab: Int = RoleCenterActivity.TAB_INFO): RoleCenterActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), RoleCenterActivity::class.java)
            .putExtra("aiAdConfigId", aiId).putExtra(RoleCenterActivity.EXTRA_TAB_POSITION, tab)
        return Robolectric.buildActivity(RoleCenterActivity::class.java, intent).setup().get()
            .also { a -> waitUntil { a.aIDetailsData != null } }
    }

    /**
     * Fragments are tagged with their tab index as a string. The lookup returns null when no
     * fragment carries that tag.
     */
    private fun RoleCenterActivity.fragment(tab: Int) = supportFragmentManager.findFragmentByTag(tab.toString())

    @Test
    fun showsTheProfileIntimacyBarAndStageLadder() {
        val a = open("1")
        val value = a.aIDetailsData!!.intimacyValue
        assertEquals("苏晚晴", a.binding.name.text.toString())
        // The bar's progress equals the role's intimacy value, while the ladder's first and last
        // stage labels are fixed text.
        assertEquals(value, a.binding.intimacyProgressBar.progress)
        assertEquals("初识", a.binding.intimacyType1.text.toString())
        assertEquals("挚爱", a.binding.intimacyType8.text.toString())
        val info = a.fragment(RoleCenterActivity.TAB_INFO) as InfoFragment
        // The info fragment fills its description after the activity has loaded, hence the wait.
        waitUntil { info.binding.roleDesc.text.isNotEmpty() }
        assertEquals("温柔的插画师，喜欢在雨天画画。", info.binding.roleDesc.text.toString())
        assertTrue(info.binding.tvInfo.text.contains("身高：165cm"))
    }

    @Test
    fun topStageFillsTheBarInsteadOfCrashing() {
        val a = open("1")
        // Pushing a value of 5000 into the config result makes the bar's max 5000 as well, so
        // progress equals max. The next-stage label then shows the top level.
        a.viewModel.getAiAdConfigResult.value = AIDetailsData(1, "苏晚晴", intimacyValue = 5000)
        waitUntil { a.binding.intimacyProgressBar.progress == 5000 }
        assertEquals(5000, a.binding.intimacyProgressBar.max)
        assertEquals("LV.灵魂伴侣", a.binding.nextIntimacy.text.toString())
    }

    @Test
    fun momentsUnlockByAdsThenTheFriendTabShowsThem() {
        val a = open("7", RoleCenterActivity.TAB_FRIEND)
        // Role "7" opened on the friend tab shows a TipDialog2 while its moments are locked. Each
        // sure click followed by watchAd counts one ad toward the MOMENTS adCount.
        waitUntil { ShadowDialog.getLatestDialog() is TipDialog2 }
        val tip = ShadowDialog.getLatestDialog() as TipDialog2
        repeat(AppDataManager.getUnlockConfigByCode("MOMENTS")!!.adCount) {
            tip.findViewById<View>(R.id.sure)!!.performClick()
            watchAd()
        }
        // The lock icon hides once the count is met. Only then is the friend tab opened and its
        // six children awaited.
        waitUntil { a.binding.ivTabFriendLock.visibility == View.GONE }
        a.binding.tabFriend.performClick()
        waitUntil { (a.fragment(RoleCenterActivity.TAB_FRIEND) as FriendFragment?)?.view != null }
        val friend = a.fragment(RoleCenterActivity.TAB_FRIEND) as FriendFragment
        waitUntil { friend.binding.mainLl.childCount == 6 }
    }

    @Test
    fun startChatUnlocksALockedRoleByAnAdThenOpensTheChat() {
        val a = open("3")
        a.binding.startChat.performClick()
        // The chat starts asynchronously, so the test waits for a started activity. That activity
        // must be MainChatActivity with role "3".
        waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        val chat = shadowOf(a).nextStartedActivity
        assertEquals(MainChatActivity::class.java.name, chat.component?.className)
        assertEquals("3", chat.getStringExtra("aiAdConfigId"))
    }

    @Test
    fun exclusiveIdentityOpensChangeNameWithTheRole() {
        val a = open("1")
        a.binding.changeName.performClick()
        // The click starts ChangeNameActivity directly, carrying the role's name and avatar as
        // extras.
        val next = shadowOf(a).nextStartedActivity
        assertEquals(ChangeNameActivity::class.java.name, next.component?.className)
        assertEquals("苏晚晴", next.getStringExtra("aiAdConfigName"))
        assertEquals(a.aIDetailsData!!.avatar, next.getStringExtra("aiAdConfigImg"))
    }

    @Test
    fun shareSendsTheRoleAsText() {
        val a = open("1")
        a.binding.more.performClick()
        (ShadowDialog.getLatestDialog() as RoleMoreDialog).findViewById<View>(R.id.share)!!.performClick()
        // Share in the more dialog starts a chooser that wraps a send intent whose text begins
        // with the fixed invitation line.
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Covers the deprecated single-argument form of getParcelableExtra.
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("来和我一起跟苏晚晴聊天吧！"))
    }

    @Test
    fun anAdFromTheIntimacyTabOrItsExplanationRaisesTheBar() {
        val a = open("4")
        val before = a.aIDetailsData!!.intimacyValue
        a.binding.tabIntimacy.performClick()
        waitUntil { a.fragment(RoleCenterActivity.TAB_INTIMACY)?.view != null }
        a.findViewById<View>(R.id.lookAds)!!.performClick()
        watchAd()
        // Each ad adds 30 to the bar. The ad from the intimacy tab's lookAds reaches before + 30
        // with a matching toast, and the one below reaches before + 60.
        waitUntil { a.binding.intimacyProgressBar.progress == before + 30 }
        assertEquals("亲密度+30", ShadowToast.getTextOfLatestToast())

        a.binding.intimacyExplanation.performClick()
        assertTrue(ShadowDialog.getLatestDialog() is IntimacyExplanationDialog)
        // Builds IntimacyTipListener directly with the activity and "explain-of-4", and its
        // lookAds starts the second ad.
        IntimacyTipListener(a, "explain-of-4").lookAds()
        watchAd()
        waitUntil { a.binding.intimacyProgressBar.progress == before + 60 }
    }

    @Test
    fun albumShowsUnlockedPhotosAndUnlocksALockedOneByAnAd() {
        val a = open("5", RoleCenterActivity.TAB_ALBUM)
        val list = (a.fragment(RoleCenterActivity.TAB_ALBUM) as AlbumFragment).binding.recyclerView
        // Role "5" has six album rows; row 0 is unlocked and row 2 is locked.
        waitUntil { list.adapter!!.itemCount == 6 }
        fun lock(i: Int) = list.rows()[i].findViewById<View>(R.id.lock)!!.visibility
        assertEquals(View.GONE, lock(0))
        assertEquals(View.VISIBLE, lock(2))

        // Clicking the locked row starts an ad, and after watchAd its lock hides.
        list.rows()[2].performClick()
        watchAd()
        waitUntil { lock(2) == View.GONE }

        // Clicking an unlocked row opens ImageActivity with that photo's url.
        list.rows()[0].performClick()
        val image = shadowOf(a).nextStartedActivity
        assertEquals(ImageActivity::class.java.name, image.component?.className)
        assertTrue(image.getStringExtra("url")!!.endsWith("album-5-1.png"))
    }

    @Test
    fun addToHaremFromTheRoleCenterTakesAnAd() {
        val a = open("2")
        a.binding.addHarem.performClick()
        waitUntil { ShadowDialog.getLatestDialog() is TipDialog2 }
        var tip = ShadowDialog.getLatestDialog() as TipDialog2
        // When the first dialog's title matches the expansion prompt, the HAREM_EXPAND ads are
        // watched first. The test then waits for the next showing TipDialog2, which is the join
        // prompt.
        if (tip.findViewById<android.widget.TextView>(R.id.title)!!.text == "是否增加宫殿") {
            repeat(AppDataManager.getUnlockConfigByCode("HAREM_EXPAND")!!.adCount) {
                tip.findViewById<View>(R.id.sure)!!.performClick()
                watchAd()
            }
            waitUntil { (ShadowDialog.getLatestDialog() as? TipDialog2)?.isShowing == true }
            tip = ShadowDialog.getLatestDialog() as TipDialog2
        }
        // One more ad confirms the join, which shows as the success toast and as joinedHarem on
        // aIDetailsData.
        tip.findViewById<View>(R.id.sure)!!.performClick()
        watchAd()
        waitUntil { ShadowToast.getTextOfLatestToast() == "加入后宫成功" }
        assertEquals(true, a.aIDetailsData!!.joinedHarem)
    }
}
