/*
 * Tests the custom role editor with Robolectric. pickImage writes a file of the given size to the
 * cache, grants the image-read permission, clicks the add-image button and returns the file's Uri
 * as the picker's result. One test unlocks role creation by reported ads when it is needed. It
 * then uploads a 2048-byte image, fills in the form and checks every field of the created role.
 * The other test checks that an image over 1 MB is refused.
 */
package com.dortemex.echo.ui.square

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import com.dortemex.echo.data.repository.SquareRepository
import com.dortemex.echo.ui.activity.square.CreateRoleActivity
import com.dortemex.echo.ui.reportRewards
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import com.dortemex.echo.awaitThat

@RunWith(RobolectricTestRunner::class)
class CreateRoleActivityTest {
    private val activity = Robolectric.buildActivity(CreateRoleActivity::class.java).setup().get()
    private val b = activity.binding

    private fun pickImage(bytes: Int) {
        // The file is zero-filled; the size passed in sets its length.
        val file = File(activity.cacheDir, "picked.png").apply { writeBytes(ByteArray(bytes)) }
        // The permission is granted before the click, so the next started intent looked up is the
        // picker.
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        b.addImg.performClick()
        // The picker intent is answered with RESULT_OK and the file's Uri as its data.
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun roleIsCreatedWithItsUploadedImage() {
        runBlocking {
            // The square lets the user in once the unlock ads are watched.
            val repository = SquareRepository()
            // When creation is locked, two reward ads are reported under a new group, and that
            // group is used to unlock.
            if (repository.customCreatePermission().needUnlock) {
                val group = "own-role-${System.nanoTime()}"
                reportRewards(group, 2)
                repository.customRoleUnlock(group)
            }
        }
        pickImage(2048)
        // Waits for the uploaded image's URL, which the created role must carry.
        val uploaded = awaitThat { activity.viewModel.bgImageUrl.value }
        b.name.setText("林小满")
        b.girl.performClick()
        b.character.setText("爱笑的花店店主")
        b.welcome.setText("今天想要什么花？")
        b.button.performClick()

        val created = awaitThat { activity.viewModel.customRoleCreateResult.value }
        assertEquals(listOf("林小满", uploaded, "爱笑的花店店主", "今天想要什么花？"),
            listOf(created.roleName, created.bgImgUrl, created.roleSetting, created.openingLine))
        // Choosing girl gives gender 1.
        assertEquals(1, created.gender)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun imageOverOneMegabyteIsNotUploaded() {
        // 1024 * 1024 + 1 = 1048577 bytes, one byte over the limit.
        pickImage(1024 * 1024 + 1)
        awaitThat { ShadowToast.getTextOfLatestToast()?.takeIf { it == "图片过大，请选择小于1M的图片" } }
        // The preview card stays hidden and no URL is set.
        assertEquals(View.GONE, b.imgCard.visibility)
        assertNull(activity.viewModel.bgImageUrl.value)
    }
}
