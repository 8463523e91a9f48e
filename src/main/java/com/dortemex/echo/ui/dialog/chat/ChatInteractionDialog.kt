package com.dortemex.echo.ui.dialog.chat

import android.content.Context
import com.dortemex.echo.R
import com.dortemex.echo.data.model.remote.system.GiftData

/**
 * 惩罚游戏弹窗：按性别选出的惩罚项，锁定与点击同礼物弹窗。
 */
class ChatInteractionDialog(context: Context, gender: Int, aiId: String, items: List<GiftData>?) :
    ChatGiftDialog(context, aiId, items, "惩罚游戏", R.layout.item_chat_interaction)
