/*
 * Wraps Glide requests that load URLs and drawable resources into ImageViews, with variants for
 * placeholders, callbacks, blur, circle crop and GIFs, plus cache maintenance helpers. Every load
 * first passes the context through isContextValid and returns silently for a null context or a
 * finishing or destroyed Activity. URL loads also make no request for a null or empty URL, which
 * leaves the ImageView showing whatever it had before. All loads except the small blur and the GIF
 * keep the memory cache and cache every disk variant, while those two bypass both caches. The
 * cache helpers act on Glide's shared instance and do not check the context.
 */
package com.dortemex.echo.common.utils

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import com.dortemex.echo.R
import jp.wasabeef.glide.transformations.BlurTransformation
import java.io.File

/**
 * Glide 图片加载工具类
 */
object GlideUtil {

    /**
     * 检查Context是否可用（避免在Activity已销毁时加载图片）
     */
    private fun isContextValid(context: Context?): Boolean {
        return when {
            context == null -> false
            // Only an Activity can be rejected. An Application or other non-Activity context
            // always passes, because Glide cannot start a load for a destroyed Activity.
            context is Activity -> !context.isFinishing && !context.isDestroyed
            else -> true
        }
    }

    /**
     * 基础图片加载
     * @param context Context
     * @param url 图片URL
     * @param imageView 目标ImageView
     */
    fun loadImage(context: Context, url: String?, imageView: ImageView) {
        if (!isContextValid(context)) return
        // An empty URL neither clears the view nor shows a placeholder, so a recycled view keeps
        // its previous image.
        if (!url.isNullOrEmpty()) {
            // thumbnail(0.1f) first shows a copy at a tenth of the size and replaces it when the
            // full image arrives.
            Glide.with(context)
                .load(url)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .thumbnail(0.1f)
                .into(imageView)
        }
    }

    /**
     * 开屏图加载（以开屏背景图作为占位图和错误图）
     */
    fun loadSplashImage(
        context: Context,
        url: String?,
        imageView: ImageView
    ) {
        if (!isContextValid(context)) return
        if (!url.isNullOrEmpty()) {
            // The splash background drawable covers both the loading state and a failed load.
            Glide.with(context)
                .load(url)
                .placeholder(R.drawable.ic_splash_bg)
                .error(R.drawable.ic_splash_bg)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)
        }
    }



    /**
     * 加载图片（带占位图）
     * @param context Context
     * @param url 图片URL
     * @param imageView 目标ImageView
     * @param placeholder 占位图资源ID
     */
    fun loadImage(context: Context, url: String?, imageView: ImageView, placeholder: Int) {
        if (!isContextValid(context)) return
        if (!url.isNullOrEmpty()) {
            // The same resource is used as placeholder and error image, so a failure looks like a
            // load still in progress.
            Glide.with(context)
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)
        }
    }

    /**
     * 加载图片（带占位图和错误图）
     * @param context Context
     * @param url 图片URL
     * @param imageView 目标ImageView
     * @param placeholder 占位图资源ID
     * @param error 错误图资源ID
     */
    fun loadImage(
        context: Context,
        url: String?,
        imageView: ImageView,
        placeholder: Int,
        error: Int
    ) {
        if (!isContextValid(context)) return
        if (!url.isNullOrEmpty()) {
            Glide.with(context)
                .load(url)
                .placeholder(placeholder)
                .error(error)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)
        }
    }

    /**
     * 加载图片（带加载完成回调）
     * @param context Context
     * @param url 图片URL
     * @param imageView 目标ImageView
     * @param onSuccess 加载成功回调
     */
    fun loadImage(
        context: Context,
        url: String?,
        imageView: ImageView,
        onSuccess: () -> Unit
    ) {
        if (!isContextValid(context)) return
        if (!url.isNullOrEmpty()) {
            // A CustomTarget built with no size loads at the original image size instead of the
            // ImageView's size.
            Glide.with(context)
                .load(url)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        imageView.setImageDrawable(resource)
                        // Runs only after the drawable is set. It never runs on failure, since
                        // onLoadFailed is not overridden.
                        onSuccess()
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        // When Glide clears the request the view must drop the old drawable. No
                        // placeholder is set on this request, so this sets null.
                        imageView.setImageDrawable(placeholder)
                    }
                })
        }
    }

    /**
     * 加载模糊背景图
     * @param context Context
     * @param url 图片URL
     * @param imageView 目标ImageView
     */
    fun loadImageBlur(context: Context, url: String?, imageView: ImageView) {
        if (!isContextValid(context)) return
        if (!url.isNullOrEmpty()) {
            // UniformBlurTransformation is applied through bitmapTransform as the request's bitmap
            // transformation.
            Glide.with(context)
                .load(url)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions.bitmapTransform(UniformBlurTransformation()))
                .into(imageView)
        }
    }

    /**
     * 加载尺寸模糊背景图
     * @param context Context
     * @param url 图片URL
     * @param imageView 目标ImageView
     */
    fun loadImageBlur(context: Context, url: String?, imageView: ImageView, width: Int, height: Int) {
        if (!isContextValid(context)) return
        if (!url.isNullOrEmpty()) {
            // override(width, height) makes Glide decode at the given size rather than the
            // ImageView's measured size.
            Glide.with(context)
                .load(url)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(width, height)
                .centerCrop()
                .apply(RequestOptions.bitmapTransform(UniformBlurTransformation()))
                .into(imageView)
        }
    }

    /**
     * 加载圆形图片（适合头像）
     * @param context Context
     * @param url 图片URL
     * @param imageView 目标ImageView
     */
    fun loadCircleImage(context: Context, url: String?, imageView: ImageView) {
        if (!isContextValid(context)) return
        if (!url.isNullOrEmpty()) {
            // circleCropTransform crops to a circle sized to the target view.
            Glide.with(context)
                .load(url)
                .apply(RequestOptions.circleCropTransform())
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)
        }
    }

    /**
     * 加载模糊背景图
     * @param context Context
     * @param resourceId 资源ID
     * @param imageView 目标ImageView
     */
    fun loadResourceSmallBlur(context: Context, resourceId: Int, imageView: ImageView) {
        if (!isContextValid(context)) return
        // Both caches are off, so each call decodes and blurs the resource again, while
        // override(300) keeps that work small.
        Glide.with(context)
            .load(resourceId)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .override(300) // 限制模糊处理的分辨率
            .signature(ObjectKey(resourceId))
            .apply(RequestOptions.bitmapTransform(BlurTransformation(12, 3)))
            .into(imageView)
    }

    fun loadResourceBlur(
        context: Context,
        resourceId: Int,
        imageView: ImageView
    ) {
        if (!isContextValid(context)) return
        // Uses radius 25 and sampling 4 with full caching, so repeat calls reuse the blurred
        // result. There is no size cap, so the image is decoded at the view's size.
        Glide.with(context)
            .load(resourceId).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
            .apply(
                RequestOptions.bitmapTransform(BlurTransformation(25, 4))
            ).into(imageView)
    }

    /**
     * 加载本地资源图片
     * @param context Context
     * @param resourceId 资源ID
     * @param imageView 目标ImageView
     */
    fun loadResource(context: Context, resourceId: Int, imageView: ImageView) {
        if (!isContextValid(context)) return
        Glide.with(context)
            .load(resourceId)
            .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    fun loadGif(context: Context, resourceId: Int, imageView: ImageView) {
        // asGif requests an animated GifDrawable. With both caches off, each call decodes the
        // resource from scratch.
        if (!isContextValid(context)) return
        Glide.with(context)
            .asGif()
            .load(resourceId)
            .signature(ObjectKey(resourceId)) // 以资源ID作为签名
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE) // 禁用磁盘缓存
            .into(imageView)
    }

    /**
     * 加载带监听的图片
     * @param context Context
     * @param url 图片URL
     * @param imageView 目标ImageView
     * @param listener Glide请求监听器
     */
    fun loadImageWithListener(
        context: Context,
        url: String?,
        imageView: ImageView,
        listener: RequestListener<Drawable>
    ) {
        if (!isContextValid(context)) return
        if (!url.isNullOrEmpty()) {
            // The listener sees each result before Glide sets it. Returning true from its
            // callbacks stops Glide from updating the view itself.
            Glide.with(context)
                .load(url)
                .listener(listener)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView)
        }
    }

    /**
     * 清除内存缓存
     */
    fun clearMemoryCache(context: Context) {
         // Glide only allows clearMemory on the main thread, so this must be called from there.
         Glide.get(context).clearMemory()
    }

    /**
     * 清除磁盘缓存（在后台线程执行）
     */
    fun clearDiskCache(context: Context) {
        Thread {
            // clearDiskCache must run off the main thread. The caller gets no signal when the work
            // finishes.
            Glide.get(context).clearDiskCache()
        }.start()
    }

    /**
     * 清除所有缓存
     */
    fun clearAllCache(context: Context) {
        clearMemoryCache(context)
        // Memory is cleared before this returns, but the disk cache may still hold files for a
        // while afterwards.
        clearDiskCache(context)
    }

    /**
     * 暂停Glide加载请求
     */
    fun pauseRequests(context: Context) {
        // Applies only to the requests of the RequestManager tied to this context's lifecycle.
        Glide.with(context).pauseRequests()
    }

    /**
     * 恢复Glide加载请求
     */
    fun resumeRequests(context: Context) {
        Glide.with(context).resumeRequests()
    }

    /**
     * 获取缓存大小
     */
    fun getCacheSize(context: Context): Long {
        return try {
            // Measures Glide's default photo cache directory. A missing directory or any exception
            // gives 0.
            val cacheDir = Glide.getPhotoCacheDir(context)
            getFolderSize(cacheDir)
        } catch (e: Exception) {
            0L
        }
    }

    /**
     * Sums file sizes recursively. For example, files of 100 and 200 bytes plus a subfolder
     * holding 50 bytes give 350.
     */
    private fun getFolderSize(file: File?): Long {
        var size = 0L
        if (file != null && file.exists()) {
            try {
                // listFiles returns null when the folder cannot be read, and that folder then adds
                // nothing.
                val files = file.listFiles()
                files?.forEach {
                    size += if (it.isDirectory) {
                        getFolderSize(it)
                    } else {
                        it.length()
                    }
                }
            } catch (e: Exception) {
                // An exception partway through keeps the sizes already added, so the result can be
                // a partial total.
                e.printStackTrace()
            }
        }
        return size
    }
}
