/*
 * Shows the image at the url extra. On save it loads the image again as a bitmap through Glide and
 * writes it into the gallery through MediaStore. Both a load failure and a failed insert end in
 * the same failure toast.
 */
package com.dortemex.echo.ui.activity.role

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.provider.MediaStore
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.base.BaseViewModel
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.common.utils.ToastUtil
import com.dortemex.echo.databinding.ActivityImageBinding

/**
 * 查看大图（extra "url"），可保存到相册。
 */
class ImageActivity : BaseActivity<ActivityImageBinding, BaseViewModel>() {
    private var url: String? = null

    override fun getViewBinding() = ActivityImageBinding.inflate(layoutInflater)
    override fun getViewModelClass() = BaseViewModel::class.java

    override fun initData() {
        super.initData()
        url = intent.getStringExtra("url")
        GlideUtil.loadImage(this, url, binding.img)
    }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener { finish() }
        binding.save.setOnClickListener {
            // The bitmap is requested anew on each tap rather than taken from the ImageView.
            Glide.with(this).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // insertImage returns the new item's URI as a string, or null when the insert
                    // fails. The title is "echo_" followed by the current time in milliseconds.
                    val saved = MediaStore.Images.Media.insertImage(contentResolver, resource, "echo_${System.currentTimeMillis()}", null)
                    ToastUtil.showMessage(if (saved != null) "已保存到相册" else "保存失败")
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    ToastUtil.showMessage("保存失败")
                }

                // Nothing keeps the bitmap after onResourceReady, so there is nothing to release
                // here.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        }
    }
}
