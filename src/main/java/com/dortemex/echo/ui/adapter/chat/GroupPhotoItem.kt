/*
 * Holds one photo entry: its drawable resource and whether it is unlocked.
 */
package com.dortemex.echo.ui.adapter.chat

data class GroupPhotoItem(
    val resId: Int,
    val isUnlocked: Boolean = false,
)
