/*
 * Profile screen: it shows the user's avatar, nickname, coin balance, a horizontal list of the
 * user's roles and an optional banner, and it lets the user rename, change the avatar, open other
 * screens and unlock role creation through reward ads. initData fires the MineViewModel requests
 * and builds the adapter, initObserver turns each LiveData result into view updates or follow-up
 * requests, and initClick wires the buttons. Changing the avatar is a chain: permission check,
 * image picker, copy to a cache file, uploadImage, then updateAvatar with the returned URL, then
 * findUserInfo. Profile, role list and coin balance are reloaded on resume, when the fragment is
 * shown again and on pull-to-refresh.
 */
package com.dortemex.echo.ui.fragment.mine

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.dortemex.echo.App
import com.dortemex.echo.ad.AdShowManager
import com.dortemex.echo.ad.AdTrigger
import com.dortemex.echo.ad.adaction.IntersAdStateDelegate
import com.dortemex.echo.ad.adaction.NativeAdStateDelegate
import com.dortemex.echo.ad.adaction.RewardAdStateDelegate
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.base.BaseFragment
import com.dortemex.echo.common.utils.CustomerUtils
import com.dortemex.echo.common.utils.FontManager
import com.dortemex.echo.common.utils.GlideUtil
import com.dortemex.echo.common.utils.LogUtil
import com.dortemex.echo.common.utils.ToastUtil
import com.dortemex.echo.config.AppDataManager
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.data.model.remote.system.BannerConfigData
import com.dortemex.echo.data.model.remote.user.MyRoleListData
import com.dortemex.echo.databinding.FragmentMineBinding
import com.dortemex.echo.ui.activity.ChatRecordActivity
import com.dortemex.echo.ui.activity.CurrencyActivity
import com.dortemex.echo.ui.activity.SettingActivity
import com.dortemex.echo.ui.activity.VipActivity
import com.dortemex.echo.ui.activity.chat.MainChatActivity
import com.dortemex.echo.ui.activity.square.CreateRoleActivity
import com.dortemex.echo.ui.adapter.mine.MineAdapter
import com.dortemex.echo.ui.dialog.TipDialog2
import com.dortemex.echo.ui.dialog.chat.ChangeAppellationDialog
import com.dortemex.echo.viewmodel.ads.AdsViewModel
import com.dortemex.echo.viewmodel.mine.MineViewModel
import java.io.File
import java.io.FileOutputStream

class MineFragment : BaseFragment<FragmentMineBinding, MineViewModel>() {

    private val TAG = "MineFragment"
    // ---------- 从 Application 获取广告 ViewModel ----------
    private val adsViewModel: AdsViewModel by lazy { App.adsViewModel }

    /**
     * Created in initData, so every use goes through ?. and is skipped while the adapter does not
     * exist yet.
     */
    private var mineAdapter: MineAdapter? = null

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentMineBinding {
        return FragmentMineBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<MineViewModel> = MineViewModel::class.java

    /**
     * Observers are bound with the fragment as lifecycle owner; several results only trigger
     * further requests, whose answers come back through other observers here.
     */
    override fun initObserver() {
        super.initObserver()
        viewModel.userInfoResult.observe(this) {
            // The profile is also stored in App.userInfo, so other screens read the same object
            // that this screen displays.
            App.userInfo = it
            //加载头像
            GlideUtil.loadCircleImage(mContext, it.avatarUrl, binding.headImg)
            binding.name.text = it.nickname
        }
        viewModel.myRoleListResult.observe(this) {
            // setData replaces the list and notifyDataSetChanged redraws every row, since no
            // per-item change information is passed.
            mineAdapter?.setData(it)
            mineAdapter?.notifyDataSetChanged()
        }

        //获取Mine Banner配置数据
        viewModel.bannerListResult.observe(this, Observer { bannerList ->
            // 只取第一条数据
            val data = bannerList.firstOrNull() ?: return@Observer
            // 显示 banner 区域
            binding.bannerCard.visibility = View.VISIBLE

            // 加载图片
            GlideUtil.loadImage(mContext, data.imageUrl, binding.banner)

            // 绑定点击跳转
            binding.banner.setOnClickListener { onBannerClick(data) }
        })

        viewModel.coinBalanceResult.observe(this) {
            binding.currencyCoin.text = it.totalCoin.toString()
        }
        viewModel.userInfoUpdateResult.observe(this) {
            LogUtil.d(TAG, "userInfoUpdateResult: $it")
            // Only a true result is announced and reloads the profile. A false result is just logged.
            if (it) {
                ToastUtil.showMessage("更改成功")
                viewModel.findUserInfo()
            }
        }

        //3 获取上传图片的结果
        viewModel.uploadImageResult.observe(this) { fileUrl ->
            if (fileUrl.isNotBlank()) {
                // A blank URL means the upload gave nothing usable, so the avatar is not changed
                // and no toast is shown.
                viewModel.updateAvatar(fileUrl)
            }
        }

        //4 更新头像结果
        viewModel.updateAvatarResult.observe(this) {
            // The toast is shown for any value delivered here; findUserInfo then reloads the
            // profile so the header shows the current avatar.
            LogUtil.d(TAG, "updateAvatarResult: $it")
            ToastUtil.showMessage("头像更新成功，请等待审核")
            viewModel.findUserInfo()
        }

        viewModel.customCreatePermissionResult.observe(this) {
            LogUtil.d(TAG, "customCreatePermissionResult: $it")
            // needUnlock sends the user through the ad-watching dialog; otherwise the creation
            // screen opens directly.
            if (it.needUnlock) {
                showCreateRoleDialog()
            } else {
                val intent = Intent(requireActivity(), CreateRoleActivity::class.java)
                requireActivity().startActivity(intent)
            }
        }
        // This result comes from customRoleUnlock, called when the unlock dialog reports that its
        // ads are done; only a true value opens the creation screen.
        viewModel.customRoleUnlockResult.observe(this) {
            if (it) {
                val intent = Intent(requireActivity(), CreateRoleActivity::class.java)
                requireActivity().startActivity(intent)
            }
        }
    }

    /**
     * The banner card starts hidden and only becomes visible once bannerListResult delivers a
     * non-empty list; an empty list leaves it hidden.
     */
    override fun initData() {
        super.initData()
        viewModel.findUserInfo()
        //获取角色列表数据
        viewModel.getMyRoleList()
        //Mine Banner配置数据
        viewModel.bannerList()
        //  获取用户货币余额（金币）
        viewModel.coinBalance()

        //Mine 初始化隐藏
        binding.bannerCard.visibility = View.GONE
        mineAdapter = MineAdapter(mContext)
        // Horizontal layout, so the roles scroll sideways in one row.
        val layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = mineAdapter

        // 上报行为日志
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_MINE_EVENT.value,
            "other",
            "userInto",
            "我的页面",
            BehaviorTrigger.AI_MINE_EVENT.desc, BehaviorTrigger.AI_MINE_EVENT.desc,
            "我的页面展示",
            "启动页",
            ""
        )

        // The name field gets the bold variant, while the other labels get the default font.
        FontManager.applyFont(binding.vipTitle)
        FontManager.applyFont(binding.content)
        FontManager.applyFont(binding.messageContent)
        FontManager.applyFont(binding.creatorContent)
        FontManager.applyFont(binding.name, FontManager.BOLD)
    }

    override fun initClick() {
        super.initClick()
        binding.setting.setOnClickListener {
            mContext.startActivity(
                Intent(
                    mContext,
                    SettingActivity::class.java
                )
            )
        }
        binding.customer.setOnClickListener {
            CustomerUtils.onLineCustomer(requireActivity())
        }
        // The listener is attached only to an adapter that already exists at this call.
        mineAdapter?.setOnItemClickListener(object : MineAdapter.OnItemClickListener {

            override fun onItemClick(
                view: View,
                position: Int,
                dataBean: MyRoleListData?
            ) {
                // context is null once the fragment is detached, in which case the tap is ignored.
                val context = this@MineFragment.context ?: return
                val intent = Intent(context, MainChatActivity::class.java)
                // The id travels as a String; because of the safe call, a null item passes the
                // text "null".
                intent.putExtra("aiAdConfigId", dataBean?.id.toString())
                context.startActivity(intent)
            }
        })

        binding.vipLayout.setOnClickListener {
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_MINE_EVENT.value,
                "other",
                "userClick",
                "我的页面",
                BehaviorTrigger.AI_MINE_EVENT.desc, BehaviorTrigger.AI_MINE_EVENT.desc,
                "点击vip",
                "启动页",
                ""
            )
            mContext.startActivity(
                Intent(
                    mContext,
                    VipActivity::class.java
                )
            )
        }
        // finishRefresh runs right after the three requests are sent, so the indicator stops
        // before their results arrive.
        binding.refreshLayout.setOnRefreshListener {
            viewModel.getMyRoleList()
            viewModel.findUserInfo()
            viewModel.coinBalance()
            it.finishRefresh()
        }

        //点击修改昵称
        binding.changeName.setOnClickListener {
            showChangeAppellationDialog()
        }
        //点击消息
        binding.messageLayout.setOnClickListener {
            val intent = Intent(requireActivity(), ChatRecordActivity::class.java)
            requireActivity().startActivity(intent)
        }
        //点击创建者
        binding.creatorLayout.setOnClickListener {
            // VIP users skip the permission request and open the creation screen immediately.
            if (App.Companion.isVIP()) {
                val intent = Intent(requireActivity(), CreateRoleActivity::class.java)
                requireActivity().startActivity(intent)
                return@setOnClickListener
            }
            // For other users the server decides, and customCreatePermissionResult picks between
            // the dialog and direct navigation.
            viewModel.customCreatePermission()
        }

        //点击头像
        // 1 当用户点击 ImageView 时检查权限并启动选择器
        binding.headImg.setOnClickListener {
            // From Android 13 (TIRAMISU) image access uses READ_MEDIA_IMAGES; older versions need
            // READ_EXTERNAL_STORAGE.
            val requiredPermission =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Manifest.permission.READ_MEDIA_IMAGES
                } else {
                    Manifest.permission.READ_EXTERNAL_STORAGE
                }

            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    requiredPermission
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // With permission already held the picker opens at once, filtered to image MIME
                // types.
                pickImageLauncher.launch("image/*")
            } else {
                // Otherwise the request result goes to requestPermissionLauncher, which opens the
                // picker only on grant.
                requestPermissionLauncher.launch(requiredPermission)
            }
        }

        // 点击货币按钮
        binding.goCurrency.setOnClickListener {
            mContext.startActivity(
                Intent(
                    mContext,
                    CurrencyActivity::class.java
                )
            )
        }
    }


    /**
     * 点击 Banner 后跳转目标地址
     */
    private fun onBannerClick(bannerData: BannerConfigData) {
        // Only the "external" jump type is handled; any other type makes the tap do nothing.
        val jumpUrl = bannerData.jumpUrl

        when (bannerData.jumpType) {
            "external" -> {  // 跳转类型为外部链接
                if (!jumpUrl.isNullOrEmpty() && jumpUrl.contains("http")) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl))
                        // NEW_TASK lets the browser start outside this activity's task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        mContext.startActivity(intent)
                    } catch (e: Exception) {
                        // Reached when starting the intent throws, such as when no app can handle
                        // the view intent.
                        ToastUtil.showMessage("未安装浏览器或不支持该操作")
                    }
                }
            }
        }
    }

    // ---------- 修改昵称弹窗 ----------
    private fun showChangeAppellationDialog() {
        val dialog = ChangeAppellationDialog(mContext)
        dialog.setTipListener(object : ChangeAppellationDialog.TipListener {

            /** 点击关闭按钮 */
            override fun close() {
                // Closing the dialog shows an interstitial ad; the VIP flag is passed so the ad
                // manager can take it into account.
                AdShowManager.showIntersAd(
                    requireActivity(),
                    object : IntersAdStateDelegate(
                        adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value,
                        closeAds = true
                    ) {},
                    isVip = App.Companion.isVIP()
                )

                // 上报行为日志
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_RANK_CHANGE_NAME_DIALOG_CLOSE.value,
                    "other",
                    "userClose",
                    "排行榜",
                    BehaviorTrigger.AI_RANK_CHANGE_NAME_DIALOG_CLOSE.desc,
                    BehaviorTrigger.AI_RANK_CHANGE_NAME_DIALOG_CLOSE.desc,
                    "",
                    "启动页",
                    ""
                )
            }

            override fun sure(nicknameStr: String) {
                // The dialog closes before the request; the outcome arrives later through
                // userInfoUpdateResult.
                dialog.dismiss()
                viewModel.userInfoUpdate(nicknameStr)
                // 上报行为日志
                viewModel.behaviorAdd(
                    BehaviorTrigger.AI_RANK_CHANGE_NAME_SUBMIT.value,
                    "other",
                    "userClick",
                    "排行榜",
                    BehaviorTrigger.AI_RANK_CHANGE_NAME_SUBMIT.desc,
                    BehaviorTrigger.AI_RANK_CHANGE_NAME_SUBMIT.desc,
                    "",
                    "启动页",
                    ""
                )
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                // The !! makes a non-null container a precondition; a null one throws
                // NullPointerException.
                AdShowManager.showNativeAd(
                    requireActivity(),
                    nativeAdView!!,
                    object : NativeAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                    ) {},
                    isVip = App.Companion.isVIP()
                )
            }
        })
        // The show event is logged after the dialog is displayed.
        dialog.show()
        // 上报行为日志
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_RANK_CHANGE_NAME_DIALOG_SHOW.value,
            "other",
            "userInto",
            "排行榜",
            BehaviorTrigger.AI_RANK_CHANGE_NAME_DIALOG_SHOW.desc,
            BehaviorTrigger.AI_RANK_CHANGE_NAME_DIALOG_SHOW.desc,
            "",
            "启动页",
            ""
        )
    }

    // 2 注册文件选择器（回调）
    private val pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            uri?.let {
                // Only runs when a uri was chosen; cancelling the picker delivers null and nothing
                // happens.
                val file = getFileFromUri(it)
                if (file != null) {
                    // The upload result comes back through uploadImageResult, which then calls
                    // updateAvatar.
                    viewModel.uploadImage(file)
                }
            }
        }

    //辅助函数：把 Uri 转根据Url 转 File（你上传时需要）
    private fun getFileFromUri(uri: Uri): File? {
        // Copies the picked content into the cache directory as avatar_<millis>.jpg whatever its
        // real format, synchronously on the calling thread, and returns null when no stream opens,
        // the file is too large or any step throws.
        return try {
            // 使用 contentResolver 获取输入流
            val inputStream = requireActivity().contentResolver.openInputStream(uri)
                ?: return null
            // 在缓存目录生成一个以时间戳命名的文件
            val file = File(
                requireContext().cacheDir,
                "avatar_${System.currentTimeMillis()}.jpg"
            )
            // use closes both streams even when the copy throws.
            inputStream.use { input ->
                FileOutputStream(file).use { output ->
                    input.copyTo(output)    // 拷贝输入流到文件
                }
            }
            //判断文件大小 1M = 1 * 1024 * 1024 字节
            if (file.length() > 1024 * 1024) {
                // The limit is 1024 * 1024 = 1048576 bytes, so a 1048577-byte copy is deleted and
                // rejected while exactly 1048576 bytes passes.
                file.delete() // 删除无效文件
                ToastUtil.showMessage("图片过大，请上传小于1M的图片")
                return null
            }
            return file
        } catch (e: Exception) {
            // Any exception, such as a failed open or write, ends in this toast and a null result,
            // so no upload starts.
            ToastUtil.showMessage("图片处理失败")
            return null
        }
    }

    //5 权限请求
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) {
                // If the request is denied, the screen stays as it was and nothing else happens.
                pickImageLauncher.launch("image/*")
            }
        }

    // 初始化：显示或启动页面
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When this fragment is shown again after being hidden, the three reloads refresh data
        // that may have changed elsewhere.
        if (!hidden) {
            viewModel.findUserInfo()
            //获取角色列表数据
            viewModel.getMyRoleList()

            viewModel.coinBalance()
        }

    }

    //每次进入界面
    override fun onResume() {
        super.onResume()
        // Each resume reloads profile, roles and balance, so changes made in screens opened from
        // here appear on return.
        viewModel.findUserInfo()
        //获取角色列表数据
        viewModel.getMyRoleList()
        viewModel.coinBalance()

    }


    // ---------- 创建角色弹窗 ----------
    private fun showCreateRoleDialog() {
        // Reads the unlock config stored under this code; a missing config or a null adCount falls
        // back to one ad.
        val configData = AppDataManager.getUnlockConfigByCode("CUSTOM_ROLE_CREATE")
        val adsCount = configData?.adCount ?: 1
        val tipDialog = TipDialog2(
            mContext,
            "是否创建角色",
            "完成观看任务，即可创建角色",
            adsCount,
        )
        tipDialog.setTipListener(object : TipDialog2.TipListener {
            override fun close() {
                AdShowManager.showIntersAd(
                    requireActivity(),
                    object : IntersAdStateDelegate(
                        adsViewModel, AdTrigger.AI_DIALOG_CLOSE_SHOW_INTERS.value,
                        closeAds = true
                    ) {},
                    isVip = App.Companion.isVIP()
                )
            }

            // Shows a reward ad for the dialog's group; the lambda passed to the delegate reports
            // back to the dialog through lookAdsAdd.
            override fun lookAds(groupId: String) {
                AdShowManager.showRewardAd(
                    requireActivity(),
                    object : RewardAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_SQUARE_CREATE_ROLE_UNLOCK.value,
                        groupId,
                        false,
                        0,
                        (activity as BaseActivity<*, *>).loadingDialog,
                        {
                            tipDialog.lookAdsAdd()
                        }
                    ) {},
                    false
                )

            }

            override fun completeLookAds(groupId: String) {
                // The server unlock for this group answers through customRoleUnlockResult, which
                // opens the creation screen on true.
                viewModel.customRoleUnlock(groupId)
            }

            override fun showNativeAdView(nativeAdView: FrameLayout?) {
                // As in the rename dialog, the dialog must supply a non-null container for the
                // native ad.
                AdShowManager.showNativeAd(
                    requireActivity(),
                    nativeAdView!!,
                    object : NativeAdStateDelegate(
                        adsViewModel,
                        AdTrigger.AI_TIP_DIALOG_BOTTOM.value
                    ) {},
                    isVip = App.Companion.isVIP()
                )
            }
        })
        tipDialog.show()
    }


}
