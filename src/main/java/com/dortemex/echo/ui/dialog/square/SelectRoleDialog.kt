/*
 * Full-screen dialog that shows one or two role slots of a multi-role scene, depending on type,
 * with avatars taken from dataBean.chats. Tapping a slot opens an AddAIPeopleDialog. Its confirm
 * calls fillSlot, which writes a Chats entry into dataBean, closes the picker, notifies
 * tipListener and reloads that slot's avatar. The confirm button returns dataBean through sure.
 * tipListener must be set before show, because init calls showNativeAdView from onCreate.
 */
package com.dortemex.echo.ui.dialog.square

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.dortemex.echo.R
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.data.model.remote.chat.AIDetailsData
import com.dortemex.echo.data.model.remote.square.Chats
import com.dortemex.echo.data.model.remote.square.GroupChatBean
import com.dortemex.echo.data.model.remote.square.MultiSceneData
import com.dortemex.echo.ui.dialog.scene.AddAIPeopleDialog

class SelectRoleDialog(
    context: Context,
    var dataBean: MultiSceneData,
    var aIListData: List<AIDetailsData>,
    var type: Int
) : Dialog(context, R.style.FullScreenDialog) {

    private var nativeAdView: FrameLayout? = null
    private var closeButton: ImageView? = null
    private var titleTextView: TextView? = null
    private var sureButton: TextView? = null
    private var role1: ImageView? = null
    private var role2: ImageView? = null

    /**
     * Kept so fillSlot can dismiss the picker. Each opening replaces it.
     */
    private var addAIPeopleDialog: AddAIPeopleDialog? = null
    private var roleCard2: CardView? = null

    /**
     * Every method has an empty default body, so a host overrides only the events it handles.
     * intimacyList, multiSceneStart and result are not called from this dialog.
     */
    interface TipListener {
        fun showNativeAdView(nativeAdView: FrameLayout?) {}
        fun role(dataBean: AIDetailsData?, position: Int) {}
        fun lookAds(dataBean: AIDetailsData?, position: Int) {}
        fun sure(dataBean: MultiSceneData) {}
        fun close() {}
        fun intimacyList(sceneType: String, minAffinity: String?) {}
        fun multiSceneStart(groupChatBean: GroupChatBean) {}
        fun result(state: SceneState) {}
    }

    sealed class SceneState {
        /** message: the room id of the started group chat. */
        class Success(val message: String) : SceneState()
        class Failed(val reason: String) : SceneState()
    }

    private var tipListener: TipListener? = null

    fun setTipListener(listener: TipListener) {
        this.tipListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_select_role)
        titleTextView = findViewById(R.id.title)
        role1 = findViewById(R.id.role1)
        role2 = findViewById(R.id.role2)
        sureButton = findViewById(R.id.sure)
        closeButton = findViewById(R.id.back)
        nativeAdView = findViewById(R.id.nativeAdView)
        roleCard2 = findViewById(R.id.roleCard2)
        init()
    }

    @SuppressLint("SetTextI18n")
    private fun init() {
        // 设置数据
        if (type == 0) {
            // type 0 means a single slot: the second card is hidden and fillSlot allows at most
            // one entry. Any other value shows both cards.
            roleCard2?.visibility = View.GONE
        } else {
            roleCard2?.visibility = View.VISIBLE
        }

        // Avatars load only for sizes one and two; a null list or any other size leaves both
        // images unchanged. With two entries, index 0 goes to role1 and index 1 goes to role2.
        dataBean.chats.let {
            if (it?.size == 2) {
                GlideUtil.loadImage(context, it[0].avatar, role1!!)
                GlideUtil.loadImage(context, it[1].avatar, role2!!)
            } else if (it?.size == 1) {
                GlideUtil.loadImage(context, it[0].avatar, role1!!)
            }
        }

        tipListener?.showNativeAdView(nativeAdView)

        closeButton?.setOnClickListener {
            dismiss()
            tipListener?.close()
        }

        sureButton?.setOnClickListener {
            dismiss()
            tipListener?.sure(dataBean)
        }

        role1?.setOnClickListener {
            showAddAIPeopleDialog(aIListData, type, 0)
        }

        role2?.setOnClickListener {
            showAddAIPeopleDialog(aIListData, type, 1)
        }
    }

    fun fillSlot(chosenAi: AIDetailsData?, position: Int) {
        val chatDto = Chats(
            chatId = "0",
            aiId = chosenAi?.id,
            aiName = chosenAi?.aiName,
            avatar = chosenAi?.avatar,
            prompt = chosenAi?.prompt,
            introduction = chosenAi?.introduction
        )

        // Edits a copy of chats and assigns it back, so dataBean.chats is replaced rather than
        // changed in place. A null list starts out empty.
        val mutableChats = dataBean.chats?.toMutableList() ?: mutableListOf()
        val maxSize = if (type == 0) 1 else 2

        // Example: if chats is empty and type is 1, tapping slot 1 first appends the entry, so it
        // sits at index 0 and later supplies id1 in showAddAIPeopleDialog.
        if (position < mutableChats.size) {
            // 直接修改指定位置的元素
            mutableChats[position] = chatDto
        } else if (position < maxSize) {
            // 在合法范围内添加新元素
            mutableChats.add(chatDto)
        }

        dataBean.chats = mutableChats

        // Closes the picker opened by showAddAIPeopleDialog before telling the host which slot
        // changed.
        addAIPeopleDialog?.dismiss()
        tipListener?.role(chosenAi, position)

        if (position == 0) {
            GlideUtil.loadImage(context, chosenAi?.avatar, role1!!)
        } else {
            GlideUtil.loadImage(context, chosenAi?.avatar, role2!!)
        }
    }

    fun showAddAIPeopleDialog(aIListData: List<AIDetailsData>, type: Int, position: Int) {
        // Missing slots default to 0, so the picker always receives two ids even when fewer than
        // two are filled.
        val id1 = dataBean.chats?.getOrNull(0)?.aiId ?: 0
        val id2 = dataBean.chats?.getOrNull(1)?.aiId ?: 0
        // The picker's type is the string form of sceneType with its last two characters removed;
        // a string shorter than two characters becomes empty.
        val type = dataBean.sceneType.toString().dropLast(2)
        addAIPeopleDialog = AddAIPeopleDialog(context, aIListData, id1, id2, type)
        addAIPeopleDialog?.tipListener = object : AddAIPeopleDialog.TipListener {
            override fun sure(dataBean: AIDetailsData) {
                // position is captured from the tapped slot, so the picker's choice fills that
                // slot.
                this@SelectRoleDialog.fillSlot(dataBean, position)
            }

            override fun lookAds(dataBean: AIDetailsData) {
                tipListener?.lookAds(dataBean, position)
            }
        }
        addAIPeopleDialog?.show()
    }
}
