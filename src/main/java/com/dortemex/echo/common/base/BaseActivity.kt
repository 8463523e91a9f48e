/*
 * Base screen that ties a view binding and a view model to an activity. onCreate sets the
 * binding's root as content, then calls initObserver, initData and initClick in that order, so
 * observers exist before data loading starts. A shared loading dialog is shown and hidden through
 * guarded helpers and is dismissed on destroy.
 */
package com.dortemex.echo.common.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.dortemex.echo.ui.dialog.LoadingDialog

abstract class BaseActivity<VB : ViewBinding, VM : BaseViewModel> : AppCompatActivity() {

    val binding: VB by lazy { getViewBinding() }

    /**
     * Created on first access and scoped to this activity, so it survives configuration changes.
     */
    val viewModel: VM by lazy { ViewModelProvider(this)[getViewModelClass()] }

    val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    abstract fun getViewBinding(): VB

    abstract fun getViewModelClass(): Class<VM>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initObserver()
        initData()
        initClick()
    }

    open fun initObserver() {}

    open fun initData() {}

    open fun initClick() {}

    fun showLoadingDialog() {
        // Skips finishing activities and never shows the dialog twice.
        if (!isFinishing && !loadingDialog.isShowing) loadingDialog.show()
    }

    fun dismissLoadingDialog() {
        if (loadingDialog.isShowing) loadingDialog.dismiss()
    }

    /** Pads the screen's top by the status bar, so the top bar sits below it. */
    fun setupWindowInsetsForTopBar() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            // Only the top padding changes; the left, right and bottom padding are kept.
            view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
            // Returns the insets unconsumed, so child views still receive them.
            insets
        }
    }

    override fun onDestroy() {
        dismissLoadingDialog()
        super.onDestroy()
    }
}
