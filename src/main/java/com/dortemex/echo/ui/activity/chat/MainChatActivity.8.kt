package com.dortemex.echo.ui.activity.chat

import android.Manifest
import android.content.ContentValues
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.dortemex.echo.App
import com.dortemex.echo.ad.AdIdGenerator
import com.dortemex.echo.ad.AdShowManager
import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.utils.ToastUtil
import com.dortemex.echo.config.AppDataManager
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.data.model.remote.chat.AIDetailsData
import com.dortemex.echo.databinding.ActivityMainChatBinding
import com.dortemex.echo.ui.dialog.PurchaseCurrencyDialog
import com.dortemex.echo.ui.dialog.TipDialog2
import com.dortemex.echo.ui.dialog.chat.LoveRecordDialog
import com.dortemex.echo.viewmodel.chat.ChatViewModel

import java.io.OutputStream

/**
 * 与AI对话详情页
 */
class MainChatActivity : BaseActivity<ActivityMainChatBinding, ChatViewModel>() {

    /** 宫殿扩建弹窗（VIP 直接扩建，否则观看视频） */
    private fun showAddPalaceDialog() {
        // Only the VIP path uses this id; the ad path expands with the groupId the dialog passes
        // back.
        val addId = AdIdGenerator.generateIdForAdGroupId()
        if (App.isVIP()) {
            viewModel.haremExpand(addId)
        } else {
            val config = AppDataManager.getUnlockConfigByCode("HAREM_EXPAND")
            // With no HAREM_EXPAND config, a single ad is required.
            val adCount = config?.adCount ?: 1
            val tipDialog = TipDialog2(
                this,
                "是否增加宫殿",
                "完成视频任务，即可扩建宫殿",
                adCount
            )
            tipDialog.setTipListener(object : TipDialog2.TipListener {
                override fun close() {
                    AdShowManager.showIntersAd(
                        this@MainChatActivity,
                        ShowAddPalaceDialogClose(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                        App.isVIP()
                    )
                }

                override fun lookAds(groupId: String) {
                    AdShowManager.showRewardAd(
                        this@MainChatActivity,
                        ShowAddPalaceDialogLookAds(groupId,adsViewModel,AdTrigger.AI_MAIN_CHAT_ADD_PALACE_UNLOCK.value,loadingDialog,{
                            tipDialog.lookAdsAdd()
                        }), false
                    )
                }

                override fun completeLookAds(groupId: String) {
                    // The expansion is requested only here, after the dialog reports the ad task
                    // complete, not after each rewarded ad.
                    viewModel.haremExpand(groupId)
                }

                override fun showNativeAdView(nativeAdView: FrameLayout?) {
                    // This throws if the dialog passes a null container.
                    AdShowManager.showNativeAd(
                        this@MainChatActivity,
                        nativeAdView!!,
                        ShowAddPalaceDialogNativeAdView(adsViewModel,AdTrigger.AI_TIP_DIALOG_BOTTOM.value),App.isVIP()
                    )
                }
            })
            tipDialog.show()
        }
    }

    /** 恋爱记录弹窗（观看视频解锁/下载/分享） */
    private fun showLoveRecordDialog() {
        val dialog = if (App.isVIP()) LoveRecordDialog(this, 1) else LoveRecordDialog(this)
        dialog.setTipListener(object : LoveRecordDialog.TipListener {
            override fun sure(groupId: String) {
                AdShowManager.showRewardAd(
                    this@MainChatActivity,
                    ShowLoveRecordDialogSure(groupId,this@MainChatActivity,adsViewModel,AdTrigger.AI_MAIN_CHAT_LOVE_RECORD_UNLOCK.value,loadingDialog,{
                        dialog.addNum()
                    }),false
                )
            }

            override fun success() {
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_LOVE_RECORD_EVENT.value,
                    "other", "other",
                    "单人聊天页",
                    BehaviorTrigger.AI_LOVE_RECORD_EVENT.desc,
                    BehaviorTrigger.AI_LOVE_RECORD_EVENT.desc,
                    "恋爱记录解锁成功-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
                    "首页", ""
                )
            }

            override fun download(layout: RelativeLayout?) {
                if (layout == null) return
                // From Android 10 an app can add its own images through MediaStore without a
                // storage permission, so only older versions need WRITE_EXTERNAL_STORAGE first.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    doSaveLayoutToGallery(layout)
                } else if (ContextCompat.checkSelfPermission(this@MainChatActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this@MainChatActivity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1001)
                    // The permission result arrives later in onRequestPermissionsResult, so the
                    // layout is held here until then; the 1001 request code must match the check
                    // there.
                    pendingSaveLayout = layout
                } else {
                    doSaveLayoutToGallery(layout)
                }
            }

            override fun share() {
                val shareText = buildString {
                    append("快来和 ${aIDetailsData?.aiName ?: "AI"} 聊天吧！")
                    // isEmpty is true for both null and "", so the line is added only when an
                    // introduction exists.
                    if (!android.text.TextUtils.isEmpty(aIDetailsData?.introduction)) {
                        append("\n${aIDetailsData?.introduction ?: ""}")
                    }
                }
                val sendIntent = android.content.Intent().apply {
                    action = android.content.Intent.ACTION_SEND
                    putExtra(android.content.Intent.EXTRA_TEXT, shareText)
                    type = "text/plain"
                }
                startActivity(android.content.Intent.createChooser(sendIntent, "分享到"))
            }

            override fun close() {
                AdShowManager.showIntersAd(
                    this@MainChatActivity,
                    ShowLoveRecordDialogClose(adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value),
                    App.isVIP()
                )
            }
        })
        dialog.show()

        // This records that the dialog was shown; success() records the unlock separately.
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_LOVE_RECORD_EVENT.value,
            "other", "other",
            "单人聊天页",
            BehaviorTrigger.AI_LOVE_RECORD_EVENT.desc,
            BehaviorTrigger.AI_LOVE_RECORD_EVENT.desc,
            "恋爱记录解锁展示-${aIDetailsData?.id}-${aIDetailsData?.aiName}",
            "首页", ""
        )
    }

    private var pendingSaveLayout: RelativeLayout? = null

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1001) {
            // An empty result array means the request was interrupted, so it is treated like a
            // denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pendingSaveLayout?.let { doSaveLayoutToGallery(it) }
                pendingSaveLayout = null
            } else {
                ToastUtil.showMessage("需要存储权限才能保存图片")
            }
        }
    }

    /** 将布局截图并保存到系统相册 */
    private fun doSaveLayoutToGallery(layout: View) {
        val bitmap = viewToBitmap(layout)
        if (bitmap != null) {
            // The millisecond timestamp keeps each file name distinct, so repeated saves do not
            // reuse a name.
            val saved = saveBitmapToGallery(bitmap, "love_record_${System.currentTimeMillis()}")
            if (saved) {
                ToastUtil.showMessage("图片已保存到相册")
            } else {
                ToastUtil.showMessage("保存失败，请重试")
            }
        } else {
            ToastUtil.showMessage("布局尚未完成绘制")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseMediaPlayer()
        releaseVideoPlayer()
        // Dismissing a dialog that is still showing avoids leaking its window when the activity is
        // destroyed.
        purchaseCurrencyDialog?.takeIf { it.isShowing }?.dismiss()
        purchaseCurrencyDialog = null
    }

    // ================= 工具方法 =================

    /** 将 View 渲染为 Bitmap，尺寸为 0 时返回 null */
    private fun viewToBitmap(view: View): Bitmap? {
        // Before its first layout pass a view measures 0x0, and createBitmap throws on a zero
        // size, so null is returned and the caller shows the "not drawn yet" toast.
        if (view.width <= 0 || view.height <= 0) return null
        // ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 layout needs about 8.3 MB.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    /** 保存 Bitmap 到系统相册（MediaStore），返回是否成功 */
    private fun saveBitmapToGallery(bitmap: Bitmap, baseName: String): Boolean {
        return try {
            // PNG is lossless, so the quality value of 100 passed to compress has no effect.
            val filename = "$baseName.png"
            val contentValues = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, filename)
                put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    // While IS_PENDING is 1 the entry is hidden from other apps, so a half-written
                    // PNG never shows in the gallery; it is reset to 0 once the bytes are written.
                    put(MediaStore.Images.Media.IS_PENDING, 1)
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/LoveRecord")
                }
            }

            val resolver = contentResolver
            // If the insert fails, nothing has been written and the save counts as failed.
            val imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                ?: return false

            resolver.openOutputStream(imageUri)?.use { outputStream: OutputStream? ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                contentValues.clear()
                contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                resolver.update(imageUri, contentValues, null, null)
            }
            true
        } catch (e: Exception) {
            // Any exception is turned into false, which the caller shows as the retry toast.
            android.util.Log.e(TAG, "saveBitmapToGallery error", e)
            false
        }
    }
}
