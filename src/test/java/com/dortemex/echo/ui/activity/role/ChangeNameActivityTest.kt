/*
 * Checks that ChangeNameActivity shows the role named in its intent and, on save, stores the typed
 * nickname as that role's exclusiveCallName. The role comes in through the aiAdConfigId and
 * aiAdConfigName extras. After the save click, the test waits for the activity to finish and then
 * reads the stored value back through ContentRepository.
 */
package com.dortemex.echo.ui.activity.role

import android.content.Intent
import com.dortemex.echo.data.repository.ContentRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.dortemex.echo.waitUntil

@RunWith(RobolectricTestRunner::class)
class ChangeNameActivityTest {

    @Test
    fun savedIdentityIsWhatTheRoleCallsTheUser() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ChangeNameActivity::class.java)
            .putExtra("aiAdConfigId", "8").putExtra("aiAdConfigName", "许念安")
        val activity = Robolectric.buildActivity(ChangeNameActivity::class.java, intent).setup().get()
        assertEquals("许念安", activity.binding.name.text.toString())
        activity.binding.nickname.setText("小太阳")
        activity.binding.save.performClick()
        // The activity finishing is taken as the sign that the save has completed.
        waitUntil { activity.isFinishing }
        assertEquals("小太阳", runBlocking { ContentRepository().getAiAdConfig("8") }.exclusiveCallName)
    }
}
