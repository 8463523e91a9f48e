/*
 * Shows a moments image that stays blurred until it is unlocked, with a button to unlock it by
 * watching reward ads. The unlocked state is read from the boolean preference
 * "friend_moments_unlock" or from VIP status when data loads. VIP users unlock with one tap, while
 * others must watch as many ads as the "MOMENTS" unlock config asks for, or 1 when there is no
 * config. Each reward updates the progress label, and reaching the target stores the flag and
 * shows the clear image.
 */
package com.dortemex.echo.ui.activity.role

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dortemex.echo.App
import com.dortemex.echo.R
import com.dortemex.echo.ad.AdIdGenerator
import com.dortemex.echo.ad.AdShowManager
import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.utils.FontManager
import com.dortemex.echo.common.utils.SpUtil
import com.dortemex.echo.config.AppDataManager
import com.dortemex.echo.databinding.ActivityFriendBinding
import com.dortemex.echo.viewmodel.ads.AdsViewModel
import com.dortemex.echo.viewmodel.home.HomeViewModel
import jp.wasabeef.glide.transformations.BlurTransformation

class FriendActivity : BaseActivity<ActivityFriendBinding, HomeViewModel>() {
    /**
     * Made once per activity instance and passed with every reward ad shown from this screen.
     */
    val sceneGroupId = AdIdGenerator.generateIdForAdGroupId()
    private val adsViewModel: AdsViewModel by lazy { App.adsViewModel }

    /**
     * Rewards counted by this instance only; it is a plain field, so partial progress starts again
     * at 0 when the activity is recreated, and only the final unlock is stored.
     */
    private var adsNum = 0
    override fun getViewBinding(): ActivityFriendBinding {
        return ActivityFriendBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun initObserver() {
        super.initObserver()
    }

    override fun initData() {
        super.initData()
        val unlockConfig = AppDataManager.getUnlockConfigByCode("MOMENTS")
        val adsCount = unlockConfig?.adCount ?: 1
        binding.tvVideoUnlock.text = "视频解锁($adsNum/$adsCount)"

        // VIP status unlocks here without writing the flag; the click handler writes it for VIP
        // users.
        val isUnlock = SpUtil.getBoolean(this, "friend_moments_unlock", false) || App.isVIP()
        updateImageState(isUnlock)

        FontManager.applyFont(binding.title, FontManager.BOLD)
    }

    private fun updateImageState(isUnlock: Boolean) {
        if (isUnlock) {
            // Clearing the Glide request first keeps a pending blurred load from replacing the
            // plain image set next.
            Glide.with(this).clear(binding.img)
            binding.img.setImageResource(R.drawable.ic_user_friend_content)
            binding.lookAds.visibility = View.GONE
        } else {
            // The same drawable is used as placeholder, so something shows while the blur runs
            // (radius 25, sampling 4).
            Glide.with(this)
                .load(R.drawable.ic_user_friend_content)
                .placeholder(R.drawable.ic_user_friend_content)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .apply(RequestOptions.bitmapTransform(BlurTransformation(25, 4)))
                .into(binding.img)
            binding.lookAds.visibility = View.VISIBLE
        }
    }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener {
            finish()
        }

        binding.lookAds.setOnClickListener {
            // VIP users skip the ad, and the flag is stored so the image stays unlocked later.
            if (App.isVIP()) {
                SpUtil.putBoolean(this, "friend_moments_unlock", true)
                updateImageState(true)
                return@setOnClickListener
            }
            AdShowManager.showRewardAd(
                this,
                object : RewardAdStateDelegate(
                    adsViewModel,
                    AdTrigger.AI_FRIEND_MOMENTS_UNLOCK.value,
                    sceneGroupId,
                    false,
                    0,
                    loadingDialog,
                    { _ ->
                        adsNum++
                        val unlockConfig = AppDataManager.getUnlockConfigByCode("MOMENTS")
                        // With no config the target is 1, as the label at start shows.
                        val adsCount = unlockConfig?.adCount ?: 1
                        binding.tvVideoUnlock.text = "视频解锁($adsNum/$adsCount)"
                        // The config is read again on each reward; with an adCount of 3, the label
                        // goes 1/3, 2/3, 3/3, and only the third reward passes.
                        if (adsNum >= adsCount) {
                            SpUtil.putBoolean(this@FriendActivity, "friend_moments_unlock", true)
                            updateImageState(true)
                        }
                    }
                ) {},
                false
            )
        }
    }
}
