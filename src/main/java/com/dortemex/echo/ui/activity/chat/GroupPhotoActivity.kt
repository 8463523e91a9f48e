/*
 * Shows a two-column grid of group photo templates, lets the user put a template and one picked
 * image into two preview slots, and gates locked templates and the compose button behind rewarded
 * video ads. initData builds the grid and the labels, and initClick wires the listeners; the item
 * listener attaches only if initData has already created the adapter, because the safe call skips
 * it otherwise. Unlock state lives in the adapter's items, while compose progress lives in adsNum,
 * which is compared against the PHOTO_TOGETHER config's adCount, read as 1 when missing. Each user
 * step is also logged through viewModel.behaviorAdd.
 */
package com.dortemex.echo.ui.activity.chat

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.util.TypedValue
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.cssky.adadapter.model.AdEcpmInfo
import com.dortemex.echo.App
import com.dortemex.echo.ad.AdIdGenerator
import com.dortemex.echo.ad.AdShowManager
import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.utils.FontManager
import com.dortemex.echo.common.utils.ToastUtil
import com.dortemex.echo.config.AppDataManager
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.databinding.ActivityGroupPhotoBinding
import com.dortemex.echo.ui.adapter.chat.GroupPhotoAdapter
import com.dortemex.echo.ui.adapter.chat.GroupPhotoItem
import com.dortemex.echo.ui.dialog.chat.SpacesItemDecoration
import com.dortemex.echo.viewmodel.ads.AdsViewModel
import com.dortemex.echo.viewmodel.home.HomeViewModel

class GroupPhotoActivity : BaseActivity<ActivityGroupPhotoBinding, HomeViewModel>() {
    private val TAG = "GroupPhotoActivity"
    /**
     * Created once per activity instance and reused for every compose-button reward ad; template
     * unlocks generate their own id on each click.
     */
    val groupId = AdIdGenerator.generateIdForAdGroupId()
    private var groupPhotoAdapter: GroupPhotoAdapter? = null

    override fun getViewBinding() = ActivityGroupPhotoBinding.inflate(layoutInflater)
    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    /**
     * Resolved on first use from the application-wide instance, so the reward delegates here share
     * that single ads view model.
     */
    private val adsViewModel: AdsViewModel by lazy { App.adsViewModel }

    override fun initObserver() {
        super.initObserver()
    }

    override fun initData() {
        super.initData()
        setupWindowInsetsForTopBar()

        groupPhotoAdapter = GroupPhotoAdapter(this@GroupPhotoActivity)
        val layoutManager = GridLayoutManager(this@GroupPhotoActivity, 2, GridLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = groupPhotoAdapter

        // 设置间距（10dp）
        val spaceInDp = 10f
        // Converts the gap to pixels with the current screen density, e.g. 10dp at density 3.0
        // gives 30px; toInt drops any fraction.
        val spaceInPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            spaceInDp,
            resources.displayMetrics
        ).toInt()
        val topSpaceInDp = 10f // 顶部间距
        val topSpaceInPx = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            topSpaceInDp,
            resources.displayMetrics
        ).toInt()
        binding.recyclerView?.addItemDecoration(SpacesItemDecoration(spaceInPx, topSpaceInPx))

        var itemList = mutableListOf<GroupPhotoItem>()
        // Looks up drawables group_photo1 to group_photo10 by name; getIdentifier returns 0 for a
        // missing name, so absent ones are skipped and later items move up. Only i of 1 and 2
        // start unlocked, judged by the resource number and not the list position, so if
        // group_photo1 is missing only one free item remains.
        for (i in 1..10) {
            val resId = resources.getIdentifier("group_photo$i", "drawable", packageName)
            if (resId != 0) {
                itemList.add(GroupPhotoItem(resId, i <= 2))
            }
        }
        groupPhotoAdapter?.setData(itemList)

        // Shows finished ads over required ads, e.g. 0/3 when the config asks for 3; adsNum is
        // already 0 here because property initializers run at construction.
        binding.button.text = "合拍（${adsNum}/${AppDataManager.getUnlockConfigByCode("PHOTO_TOGETHER")?.adCount?:1}）"
        binding.descText.text = "完成${AppDataManager.getUnlockConfigByCode("PHOTO_TOGETHER")?.adCount?:1}个视频任务，则解锁合照"
        FontManager.applyFont(binding.descText)

        viewModel.behaviorAdd(
            BehaviorTrigger.AI_GROUP_PHOTO_EVENT.value,
            "other",
            "userInto",
            "合照页",
            BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
            BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
            "合照页面展示",
            "启动页",
            ""
        )
    }
    /**
     * Counts compose-button reward ads whose callback has fired; it is a plain field starting at 0
     * for each activity instance.
     */
    private var adsNum = 0

    //选择照片后显示到上传位
    private val pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
            uri?.let {
                // A null uri, as when the picker is cancelled, leaves the upload slot unchanged.
                Glide.with(this)
                    .load(it) // uri 你从选择器里拿到的
                    .into(binding.photoImg2)
            }
        }
    /**
     * Both launchers are registered in property initializers, during construction, which meets the
     * AndroidX rule that registration happen before the activity starts. A denied permission does
     * nothing, so the user has to tap the slot again.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                // 用户同意权限，启动选择图片
                pickImageLauncher.launch("image/*")
            }
        }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener {
            finish()
        }

        groupPhotoAdapter?.setOnItemClickListener(object : GroupPhotoAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, data: GroupPhotoItem) {
                // Locked items log the click and then unlock through VIP status or a reward ad;
                // unlocked items log the click and fill the template slot.
                if (!data.isUnlocked) {
                    viewModel.behaviorAdd(
                        BehaviorTrigger.AI_GROUP_PHOTO_EVENT.value,
                        "other",
                        "userClick",
                        "合照页",
                        BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                        BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                        "点击上锁风格-${position}",
                        "启动页",
                        ""
                    )
                    //VIP 用户直接解锁
                    if (App.isVIP()) {
                        // VIP users skip the ad: the item at the clicked position is replaced by
                        // an unlocked copy, so the next click on it takes the free branch.
                        groupPhotoAdapter?.dataBean?.set(position, data.copy(isUnlocked = true))
                        groupPhotoAdapter?.notifyDataSetChanged()
                        return
                    }
                    // Shadows the activity-level groupId, so each unlock attempt reports a fresh
                    // id.
                    val groupId = AdIdGenerator.generateIdForAdGroupId()
                    AdShowManager.showRewardAd(   //激励视频广告1
                        this@GroupPhotoActivity,
                        object : RewardAdStateDelegate(
                            adsViewModel,
                            AdTrigger.AI_GROUP_PHOTO_UNLOCK.value, groupId, false, 0, loadingDialog,
                            { success ->
                                viewModel.behaviorAdd(
                                    BehaviorTrigger.AI_GROUP_PHOTO_EVENT.value,
                                    "other",
                                    "other",
                                    "合照页",
                                    BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                                    BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                                    "模版解锁成功-${position}",
                                    "启动页",
                                    ""
                                )
                                // Runs in the callback passed to the delegate; position was
                                // captured at click time, so the replacement lands on whatever
                                // item sits at that index when the callback fires.
                                groupPhotoAdapter?.dataBean?.set(position, data.copy(isUnlocked = true))
                                groupPhotoAdapter?.notifyDataSetChanged()
                            }
                        ) {
                            // Runs the base close handling, then logs the failure event when the
                            // ad closes without a valid reward.
                            override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                                super.onAdClose(adEcpmInfo, transId)
                                if (!isRewardArrived()) viewModel.behaviorAdd(
                                    BehaviorTrigger.AI_GROUP_PHOTO_EVENT.value,
                                    "other",
                                    "other",
                                    "合照页",
                                    BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                                    BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                                    "模版解锁失败-${position}",
                                    "启动页",
                                    ""
                                )
                            }
                        },
                        false
                    )
                }else{
                    viewModel.behaviorAdd(
                        BehaviorTrigger.AI_GROUP_PHOTO_EVENT.value,
                        "other",
                        "userClick",
                        "合照页",
                        BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                        BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                        "点击免费风格-${position}",
                        "启动页",
                        ""
                    )
                    // Fills the first preview slot with the template's drawable resource.
                    binding.photoImg1.setImageResource(data.resId)
                }
            }
        })

        binding.photoImg2.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_GROUP_PHOTO_EVENT.value,
                "other",
                "other",
                "合照页",
                BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                "上传照片",
                "启动页",
                ""
            )
            // Android 13 (API 33) and later read images through READ_MEDIA_IMAGES; older versions
            // use READ_EXTERNAL_STORAGE.
            val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_IMAGES
            } else {
                Manifest.permission.READ_EXTERNAL_STORAGE
            }
            // When the permission is already granted the picker opens at once; otherwise the
            // request launcher opens it only after a grant.
            if (ContextCompat.checkSelfPermission(
                    this@GroupPhotoActivity,
                    permission
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                pickImageLauncher.launch("image/*")
            } else {
                requestPermissionLauncher.launch(permission)
            }
        }
        binding.button.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_GROUP_PHOTO_EVENT.value,
                "other",
                "userClick",
                "合照页",
                BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                BehaviorTrigger.AI_GROUP_PHOTO_EVENT.desc,
                "点击合成照片",
                "启动页",
                ""
            )
            // While fewer ads than required are done, non-VIP users watch one more reward ad per
            // tap, e.g. with adCount 3 the label goes 1/3, 2/3, 3/3. VIP users, and anyone who has
            // reached the count, get the same failure toast; no branch of this listener composes a
            // photo.
            if (adsNum < (AppDataManager.getUnlockConfigByCode("PHOTO_TOGETHER")?.adCount ?: 1)){
                if (App.isVIP()) {
                    ToastUtil.showMessage("照片合成失败，请稍后再试！")
                    return@setOnClickListener
                }
                AdShowManager.showRewardAd(   //激励视频广告1
                    this@GroupPhotoActivity,
                    object : RewardAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_GROUP_PHOTO_CLICK_BTN.value, groupId, false, 0, loadingDialog,
                        {
                            // The increment and the relabel run only inside the callback handed to
                            // the delegate, so the count rises only when that callback is invoked.
                            adsNum ++
                            binding.button.text = "合拍（${adsNum}/${AppDataManager.getUnlockConfigByCode("PHOTO_TOGETHER")?.adCount ?: 1}）"
                        }
                    ) {},false
                )

            }else{
                ToastUtil.showMessage("照片合成失败，请稍后再试！")
            }
        }
        // Replaces the back listener set at the start of initClick; both finish the activity.
        binding.back.setOnClickListener {
            finish()
        }
    }


}
