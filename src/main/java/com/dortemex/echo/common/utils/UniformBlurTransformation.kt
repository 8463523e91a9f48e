/*
 * Glide transformation whose disk cache key, equality and hash all depend on sampling, so each
 * sampling value is cached separately.
 */
package com.dortemex.echo.common.utils

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Blurs the whole image evenly: it is shrunk by [sampling] and scaled back with filtering.
 */
class UniformBlurTransformation(private val sampling: Int = 8) : BitmapTransformation() {

    /**
     * For example, a 1000×600 image with sampling 8 shrinks to 125×75 and is scaled back to
     * 1000×600. outWidth, outHeight and the pool are not used.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // coerceAtLeast(1) stops images smaller than sampling from scaling to a zero size, which
        // createScaledBitmap rejects.
        val small = Bitmap.createScaledBitmap(
            toTransform,
            (toTransform.width / sampling).coerceAtLeast(1),
            (toTransform.height / sampling).coerceAtLeast(1),
            true
        )
        return Bitmap.createScaledBitmap(small, toTransform.width, toTransform.height, true)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("UniformBlurTransformation$sampling".toByteArray())
    }

    override fun equals(other: Any?): Boolean =
        other is UniformBlurTransformation && other.sampling == sampling

    override fun hashCode(): Int = "UniformBlurTransformation".hashCode() + sampling
}
