/*
 * Checks that R.string.app_name and R.style.Theme_Chat resolve, in the running resources, to the
 * expected package, type and entry names, so the R ids agree with the compiled resource table.
 */
package com.dortemex.echo

import org.robolectric.RuntimeEnvironment
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourceIdsTest {
    @Test
    fun committedIdsNameTheCompiledResources() {
        val context: Context = RuntimeEnvironment.getApplication()
        assertEquals("com.dortemex.echo:string/app_name", context.resources.getResourceName(R.string.app_name))
        assertEquals("com.dortemex.echo:style/Theme.Chat", context.resources.getResourceName(R.style.Theme_Chat))
    }
}
