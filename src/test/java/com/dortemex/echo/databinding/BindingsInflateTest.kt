/*
 * Inflates every listed view binding through a LayoutInflater wrapped in the Theme_Chat theme, so
 * layouts resolve theme attributes as they do in the app. Each generated inflate looks up its
 * views by id and casts them, so any drift between a layout and its binding class fails here
 * instead of on a screen.
 */
package com.dortemex.echo.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.dortemex.echo.R
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingsInflateTest {
    @Test
    fun everyBindingInflatesItsLayoutWithTheAppTheme() {
        // Without the wrapper, theme attribute references in the layouts would resolve against the
        // application's own theme rather than Theme_Chat.
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Chat))
        // Only bindings named here are checked, so a new layout's binding must be added to this
        // list to be covered. Each entry is a function reference to the one-argument inflate.
        val bindings: List<(LayoutInflater) -> ViewBinding> = listOf(
            ActivityCreatePlotChatBinding::inflate, ActivityCreateRoleBinding::inflate,
            ActivityCreateSceneBinding::inflate, ActivityCurrencyBinding::inflate,
            ActivityFriendBinding::inflate, ActivityGroupChatBinding::inflate,
            ActivityGroupPhotoBinding::inflate, ActivityGuidance1Binding::inflate,
            ActivityGuidance2Binding::inflate, ActivityHallOfFameBinding::inflate,
            ActivityImageBinding::inflate, ActivityMainBinding::inflate,
            ActivityMainChatBinding::inflate, ActivityPlotChatBinding::inflate,
            ActivityRankingBinding::inflate, ActivityRoleCenterBinding::inflate,
            ActivityThereChatBinding::inflate, ActivityTwoChatBinding::inflate,
            ActivityVipPayBinding::inflate, DialogSimpleImageBinding::inflate,
            FragmentAlbumBinding::inflate, FragmentHaremBinding::inflate,
            FragmentHomeAllBinding::inflate, FragmentHomeBinding::inflate,
            FragmentHomeSelectBinding::inflate, FragmentIntimacyBinding::inflate,
            FragmentIntimacyRankingBinding::inflate, FragmentMineBinding::inflate,
            FragmentRankingBinding::inflate, FragmentSquareBinding::inflate,
            ItemAddAiPeopleBinding::inflate, ItemAddRoleBinding::inflate,
            ItemAlbumBinding::inflate, ItemAnnouncementBinding::inflate,
            ItemCarouselImageBinding::inflate, ItemChangeClothesBinding::inflate,
            ItemHomeAllBinding::inflate, ItemHomeCardBinding::inflate,
            ItemInspirationSuggestion2Binding::inflate, ItemInspirationSuggestionBinding::inflate,
            ItemIntimacyRankingBinding::inflate, ItemMainChatBinding::inflate,
            ItemMineBinding::inflate
        )
        // A missing id throws NullPointerException and a wrong view type ClassCastException.
        bindings.forEach { assertNotNull(it(inflater).root) }
    }
}
