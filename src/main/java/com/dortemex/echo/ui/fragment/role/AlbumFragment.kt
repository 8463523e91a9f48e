/*
 * Shows an AI character's private album in a three-column grid and unlocks locked images. The
 * character id and name come from the arguments. The view model loads the list, and each unlock
 * result triggers a reload so the adapter picks up changed items. Tapping an unlocked item opens
 * ImageActivity. Tapping a locked one logs a behavior event, then unlocks at once for VIP users
 * or, for others, after a rewarded ad, with the ad outcome logged as success or failure.
 */
package com.dortemex.echo.ui.fragment.role

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.cssky.adadapter.model.AdEcpmInfo
import com.dortemex.echo.App
import com.dortemex.echo.ad.AdIdGenerator
import com.dortemex.echo.ad.AdShowManager
import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.base.BaseFragment
import com.dortemex.echo.common.utils.LogUtil
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.data.model.remote.role.AlbumListData
import com.dortemex.echo.databinding.FragmentAlbumBinding
import com.dortemex.echo.ui.activity.role.ImageActivity
import com.dortemex.echo.ui.adapter.role.AlbumAdapter
import com.dortemex.echo.ui.dialog.chat.SpacesItemDecoration
import com.dortemex.echo.viewmodel.ads.AdsViewModel
import com.dortemex.echo.viewmodel.role.AlbumViewModel
import java.io.Serializable

class AlbumFragment :
    BaseFragment<FragmentAlbumBinding, AlbumViewModel>() {

    private val TAG: String = "IntimacyFragment"

    private var albumAdapter: AlbumAdapter? = null
    var aiId: String = ""
    var aiName: String = ""

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentAlbumBinding {
        return FragmentAlbumBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<AlbumViewModel> = AlbumViewModel::class.java

    override fun initObserver() {
        super.initObserver()
        // Each list emission replaces the adapter's data wholesale and redraws every cell with
        // notifyDataSetChanged.
        viewModel.privateAlbumListResult.observe(this) {
            LogUtil.d(TAG, "initObserver: $it")
            albumAdapter?.setData(it)
            albumAdapter?.notifyDataSetChanged()
        }

        viewModel.privateAlbumUnlockResult.observe(this) {
            LogUtil.d(TAG, "initObserver: $it")
            // The unlock response itself is only logged; the whole list is fetched again to
            // reflect the newly unlocked item.
            viewModel.privateAlbumList(aiId)
        }
    }

    override fun initData() {
        super.initData()

        // Missing arguments fall back to empty strings, and the list is still requested with that
        // id. The keys match ARG_AI_ID and ARG_AI_NAME, which newInstance writes.
        aiId = arguments?.getString("aiId") ?: ""
        aiName = arguments?.getString("aiName") ?: ""

        viewModel.privateAlbumList(aiId)
    }

    // 共享的广告 ViewModel
    private val adsViewModel: AdsViewModel by lazy { App.adsViewModel }


    override fun initClick() {
        super.initClick()
        // The adapter is created here, so the observers' albumAdapter?. calls do nothing for any
        // data that arrives before this runs.
        albumAdapter = AlbumAdapter(mContext)
        val spanCount = 3
        val layoutManager = GridLayoutManager(mContext, spanCount, GridLayoutManager.VERTICAL, false)
        binding.recyclerView?.setAdapter(albumAdapter)
        binding.recyclerView?.layoutManager = layoutManager

        val spacingInDp = 8f
        // Converts 8dp to pixels with the screen density and truncates the result; for example, at
        // density 2.75, 8 × 2.75 gives 22px.
        val spacingInPx: Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingInDp, mContext.resources.displayMetrics).toInt()

        val marginInDp = 8f
        val marginInPx: Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginInDp, mContext.resources.displayMetrics).toInt()

        binding.recyclerView?.addItemDecoration(SpacesItemDecoration(spacingInPx, marginInPx))

        albumAdapter?.setOnItemClickListener(object : AlbumAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int, data: AlbumListData) {

                // 已解锁：直接打开图片详情
                if (data.unlocked) {
                    val context: Context = requireActivity()
                    val intent = Intent(context, ImageActivity::class.java)
                    // ImageActivity receives the "url" extra with the overload matching imageUrl's
                    // runtime type. If the value is null or none of the listed types, no extra is
                    // added and the activity still starts.
                    when (val url: Any? = data.imageUrl) {
                        is String -> intent.putExtra("url", url)
                        is Int -> intent.putExtra("url", url)
                        is Long -> intent.putExtra("url", url)
                        is Boolean -> intent.putExtra("url", url)
                        is Float -> intent.putExtra("url", url)
                        is Double -> intent.putExtra("url", url)
                        is Bundle -> intent.putExtra("url", url)
                        is Serializable -> intent.putExtra("url", url)
                    }
                    context.startActivity(intent)
                    // Returning here keeps unlocked items out of the logging and unlock paths
                    // below.
                    return
                }

                // 未解锁：先埋点用户点击
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_ALBUM_EVENT.value,
                    "other",
                    "userClick",
                    "人物详情页",
                    BehaviorTrigger.AI_ALBUM_EVENT.desc,
                    BehaviorTrigger.AI_ALBUM_EVENT.desc,
                    "点击解锁相册-$aiId-$aiName", "启动页", ""
                )

                // VIP 用户：无需看广告，直接解锁
                if (App.isVIP()) {
                    // The VIP path skips the ad and passes "0" where the ad path passes the
                    // generated ad group id.
                    viewModel.privateAlbumUnlock(aiId, data.id, "0")
                    return
                }

                // 非 VIP：走奖励视频广告
                val adGroupId = AdIdGenerator.generateIdForAdGroupId()
                // Each tap generates one adGroupId. It goes both to the delegate and, once the
                // reward arrives, to privateAlbumUnlock, so the unlock request carries the id of
                // the ad group that was shown. The lambda among the constructor arguments holds
                // the reward action, and the anonymous subclass adds the close handling.
                AdShowManager.showRewardAd(
                    requireActivity(),
                    object : RewardAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_ALBUM_UNLOCK.value,
                        adGroupId,
                        false,
                        0,
                        (activity as BaseActivity<*, *>).loadingDialog,
                        {
                            // 看完广告成功 → 埋点解锁成功 + 实际调解锁接口
                            viewModel.behaviorAdd(
                                BehaviorTrigger.AI_ALBUM_EVENT.value,
                                "other",
                                "userClick",
                                "人物详情页",
                                BehaviorTrigger.AI_ALBUM_EVENT.desc,
                                BehaviorTrigger.AI_ALBUM_EVENT.desc,
                                "点击解锁相册成功-$aiId-$aiName", "启动页", ""
                            )
                            viewModel.privateAlbumUnlock(aiId, data.id, adGroupId)
                        }
                    ) {
                        // super.onAdClose runs first so the delegate's own close handling happens
                        // before the check. The failure event is logged only when isRewardArrived
                        // reports no reward.
                        override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                            super.onAdClose(adEcpmInfo, transId)
                            // 关闭时如果没拿到奖励 → 埋点解锁失败
                            if (!isRewardArrived()) {
                                viewModel.behaviorAdd(
                                    BehaviorTrigger.AI_ALBUM_EVENT.value,
                                    "other",
                                    "userClick",
                                    "人物详情页",
                                    BehaviorTrigger.AI_ALBUM_EVENT.desc,
                                    BehaviorTrigger.AI_ALBUM_EVENT.desc,
                                    "点击解锁相册失败-$aiId-$aiName", "启动页", ""
                                )
                            }
                        }
                    },
                    false
                )
            }
        })
    }

    companion object {
        private const val ARG_AI_ID = "aiId"
        private const val ARG_AI_NAME = "aiName"

        /**
         * 创建 AlbumFragment（默认 aiName 为空）。
         */
        fun newInstance(aiId: String, aiName: String = ""): AlbumFragment {
            // The id and name are stored in the arguments bundle, which Android keeps when the
            // fragment is recreated, so initData can read them again after a restore.
            return AlbumFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_AI_ID, aiId)
                    putString(ARG_AI_NAME, aiName)
                }
            }
        }
    }
}
