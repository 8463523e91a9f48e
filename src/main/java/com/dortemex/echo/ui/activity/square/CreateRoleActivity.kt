/*
 * Runs the role-creation screen. Tapping the add area or the preview card checks the read-images
 * permission and opens the system picker. The picked image is copied into the cache directory,
 * checked for size, previewed and uploaded through the view model, and the URL that comes back is
 * kept in currentImageUrl. The create button needs that URL and three non-blank text fields before
 * it calls customRoleCreate. When the create result arrives, a behavior event is logged and the
 * screen closes.
 */
package com.dortemex.echo.ui.activity.square

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.dortemex.echo.R
import com.dortemex.echo.common.base.BaseActivity
import com.dortemex.echo.common.utils.FontManager
import com.dortemex.echo.common.utils.ToastUtil
import com.dortemex.echo.data.model.BehaviorTrigger
import com.dortemex.echo.databinding.ActivityCreateRoleBinding
import com.dortemex.echo.viewmodel.square.CreateViewModel
import java.io.File

class CreateRoleActivity : BaseActivity<ActivityCreateRoleBinding, CreateViewModel>() {

    /**
     * Starts at 0, so creating without tapping either gender button sends 0.
     */
    private var gender: Int = 0 // 0 男 1 女
    /**
     * Stays empty until bgImageUrl emits. The create button treats a blank value as "no image
     * uploaded yet".
     */
    private var currentImageUrl: String = ""

    companion object {
        /**
         * Equals 1,048,576 bytes. The size check uses a strict greater-than, so a file of exactly
         * this size is accepted.
         */
        private const val MAX_IMAGE_SIZE = 1024 * 1024L // 1M
    }

    override fun getViewBinding(): ActivityCreateRoleBinding {
        return ActivityCreateRoleBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<CreateViewModel> {
        return CreateViewModel::class.java
    }

    override fun initObserver() {
        super.initObserver()
        viewModel.bgImageUrl.observe(this) { uri ->
            loadingDialog.dismiss()
            currentImageUrl = uri.orEmpty()
        }
        viewModel.customRoleCreateResult.observe(this) {
            ToastUtil.showMessage("创建成功")

            // Logs the success event before finish(), while the view model is still reachable from
            // this screen.
            viewModel.behaviorAdd(
                BehaviorTrigger.AI_CREATE_ROLE_EVENT.value,
                "other",
                "other",
                "创建角色页面",
                BehaviorTrigger.AI_CREATE_ROLE_EVENT.desc,
                BehaviorTrigger.AI_CREATE_ROLE_EVENT.desc,
                "创建角色成功",
                "首页",
                ""
            )
            finish()
        }
    }

    override fun initData() {
        super.initData()

        // Records the page-view event each time initData runs.
        viewModel.behaviorAdd(
            BehaviorTrigger.AI_CREATE_ROLE_EVENT.value,
            "other",
            "userInto",
            "创建角色页面",
            BehaviorTrigger.AI_CREATE_ROLE_EVENT.desc,
            BehaviorTrigger.AI_CREATE_ROLE_EVENT.desc,
            "创建角色页面展示",
            "首页",
            ""
        )

        // 设置大标题字体样式
        FontManager.applyFont(binding.title, FontManager.BOLD)
    }

    override fun initClick() {
        super.initClick()
        binding.back.setOnClickListener { finish() }
        binding.addImg.setOnClickListener {
            // API 33 (TIRAMISU) and above use READ_MEDIA_IMAGES; older versions use
            // READ_EXTERNAL_STORAGE.
            val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_IMAGES
            } else {
                Manifest.permission.READ_EXTERNAL_STORAGE
            }
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                pickImageLauncher.launch("image/*")
            } else {
                requestPermissionLauncher.launch(permission)
            }
        }
        // Repeats the addImg flow, so tapping the preview picks a replacement image.
        binding.imgCard.setOnClickListener {
            val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_IMAGES
            } else {
                Manifest.permission.READ_EXTERNAL_STORAGE
            }
            if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                pickImageLauncher.launch("image/*")
            } else {
                requestPermissionLauncher.launch(permission)
            }
        }
        binding.boy.setOnClickListener {
            selectGender(binding.boy, binding.girl)
            gender = 0
        }
        binding.girl.setOnClickListener {
            selectGender(binding.girl, binding.boy)
            gender = 1
        }
        // The checks run in order, and the first one that fails shows its toast and stops, so each
        // tap shows at most one message.
        binding.button.setOnClickListener {
            if (currentImageUrl.isBlank()) {
                ToastUtil.showMessage("请先上传形象图")
                return@setOnClickListener
            }
            if (binding.name.text.isNullOrBlank()) {
                ToastUtil.showMessage("请输入角色名称")
                return@setOnClickListener
            }
            if (binding.character.text.isNullOrBlank()) {
                ToastUtil.showMessage("请输入角色设定")
                return@setOnClickListener
            }
            if (binding.welcome.text.isNullOrBlank()) {
                ToastUtil.showMessage("请输入开场白")
                return@setOnClickListener
            }
            // The fields are sent untrimmed; isNullOrBlank above only rejects empty or
            // whitespace-only text.
            viewModel.customRoleCreate(
                bgImgUrl = currentImageUrl,
                roleName = binding.name.text.toString(),
                gender = gender,
                roleSetting = binding.character.text.toString(),
                openingLine = binding.welcome.text.toString()
            )
        }
    }

    // 选择图片launcher
    private val pickImageLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        if (uri != null) {
            // A null result means a toast was already shown (or the stream could not be opened),
            // so the UI is left as it was.
            val file = getFileFromUri(uri)
            if (file != null) {
                // 检查图片大小
                if (file.length() > MAX_IMAGE_SIZE) {
                    ToastUtil.showMessage("图片过大，请选择小于1M的图片")
                    return@registerForActivityResult
                }
                // Swaps the placeholder for the preview before the upload finishes. The loading
                // dialog stays up until bgImageUrl emits.
                binding.imgCard.visibility = View.VISIBLE
                binding.addImg.visibility = View.GONE
                Glide.with(this).load(uri).into(binding.img)
                loadingDialog.show()
                viewModel.uploadImage(file)
            }
        }
    }

    // 权限请求 launcher
    private val requestPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            // If permission is denied, nothing happens and no message is shown.
            pickImageLauncher.launch("image/*")
        }
    }

    // uri转file
    private fun getFileFromUri(uri: Uri): File? {
        return try {
            // A provider that returns no stream ends with null and no toast.
            val inputStream = contentResolver.openInputStream(uri) ?: return null
            // The timestamp gives each pick its own cache file. The .jpg name is fixed whatever
            // the real image type.
            val file = File(cacheDir, "upload_${System.currentTimeMillis()}.jpg")
            inputStream.use { input ->
                file.outputStream().use { out -> input.copyTo(out) }
            }
            file
        } catch (e: Exception) {
            // Any failure while opening or copying shows this toast and returns null.
            ToastUtil.showMessage("图片处理失败")
            null
        }
    }

    /**
     * Gives the selected view the 796 outline and color and the other view the 343 outline and eb
     * color. The safe casts mean a view that is not a TextView only gets its background changed.
     */
    private fun selectGender(selected: View, unselected: View) {
        selected.setBackgroundResource(R.drawable.radius_100_796_line)
        (selected as? TextView)?.setTextColor(ContextCompat.getColor(this, R.color.color_796))
        unselected.setBackgroundResource(R.drawable.radius_100_343_line)
        (unselected as? TextView)?.setTextColor(ContextCompat.getColor(this, R.color.color_eb))
    }
}
