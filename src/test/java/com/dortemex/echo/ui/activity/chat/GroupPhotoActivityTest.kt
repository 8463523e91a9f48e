/*
 * Robolectric tests of the group photo screen: template locking and selection, the compose
 * button's ad counter, and picking the user's own photo from the gallery. open loads the app data
 * with runBlocking before the activity is built, so the screen starts with that data in place.
 */
package com.dortemex.echo.ui.activity.chat

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import com.dortemex.echo.App
import com.dortemex.echo.R
import com.dortemex.echo.config.AppDataManager
import com.dortemex.echo.ui.adapter.chat.GroupPhotoAdapter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.dortemex.echo.waitUntil

/** The group photo screen, opened without extras as the one-to-one chat and the home card open it. */
@RunWith(RobolectricTestRunner::class)
class GroupPhotoActivityTest {
    private fun open(): GroupPhotoActivity {
        runBlocking { AppDataManager.load() }
        return Robolectric.buildActivity(GroupPhotoActivity::class.java).setup().get()
    }

    @Test
    fun firstTwoTemplatesAreFreeAndALockedOneOpensAfterAnAd() {
        val activity = open()
        val grid = activity.binding.recyclerView
        val adapter = grid.adapter as GroupPhotoAdapter
        // The first two templates start unlocked and the third starts locked.
        assertEquals(listOf(true, true, false), adapter.dataBean.take(3).map { it.isUnlocked })

        waitUntil { grid.findViewHolderForAdapterPosition(1) != null }
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Tapping the second template puts its drawable into the first photo slot at once.
        assertEquals(R.drawable.group_photo2, shadowOf(activity.binding.photoImg1.drawable).createdFromResId)
        // The selection mark on the tapped row appears asynchronously.
        waitUntil { grid.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<View>(R.id.select)?.visibility == View.VISIBLE }

        // Scrolling makes the list bind a holder for the third template, which may be off screen.
        grid.scrollToPosition(2)
        waitUntil { grid.findViewHolderForAdapterPosition(2) != null }
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // Tapping a locked template plays an ad, after which it is marked unlocked.
        waitUntil { adapter.dataBean[2].isUnlocked }
    }

    @Test
    fun groupPhotoButtonCountsTheConfiguredAds() {
        val activity = open()
        val button = activity.binding.button
        // The counter starts at zero of the two ads the configuration asks for.
        assertEquals("合拍（0/2）", button.text)

        button.performClick()
        waitUntil { button.text == "合拍（1/2）" }
        button.performClick()
        waitUntil { button.text == "合拍（2/2）" }
        // With both ads watched, the third press attempts the composition, which fails here and
        // shows the failure toast.
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("照片合成失败，请稍后再试！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun ownPhotoIsPickedFromTheGalleryOnceReadingIsAllowed() {
        val activity = open()
        activity.binding.photoImg2.performClick()
        // Without the image-reading permission, the tap does not launch the gallery picker.
        assertFalse(shadowOf(activity).nextStartedActivityForResult?.intent?.action == Intent.ACTION_GET_CONTENT)

        // Once the permission is granted, the same tap opens an ACTION_GET_CONTENT picker for
        // images.
        shadowOf(App.instance).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        activity.binding.photoImg2.performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        assertTrue(picker.type == "image/*")
    }
}
