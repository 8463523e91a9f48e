/*
 * Base dialog with a themed window whose content is a lazily inflated view binding; onCreate sets
 * it as content and then calls initData for the subclass's setup.
 */
package com.dortemex.echo.common.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

abstract class BaseDialog<VB : ViewBinding>(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    val binding: VB by lazy { getViewBinding(layoutInflater) }

    abstract fun getViewBinding(inflater: LayoutInflater): VB

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initData()
    }

    open fun initData() {}
}
