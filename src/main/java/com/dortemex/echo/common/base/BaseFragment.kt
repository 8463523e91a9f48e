/*
 * Base fragment that inflates its view binding in onCreateView and runs initObserver, initData and
 * initClick once the view exists. Show and hide changes, together with resume and pause, all feed
 * the single onFragmentVisibilityChanged hook.
 */
package com.dortemex.echo.common.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<VB : ViewBinding, VM : BaseViewModel> : Fragment() {

    /**
     * Assigned in onCreateView; reading it earlier throws.
     */
    lateinit var binding: VB
        private set

    val viewModel: VM by lazy { ViewModelProvider(this)[getViewModelClass()] }

    /**
     * Assigned in onAttach, so it can be used only from attachment onward.
     */
    lateinit var mContext: Context
        private set

    abstract fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun getViewModelClass(): Class<VM>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = getViewBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObserver()
        initData()
        initClick()
    }

    open fun initObserver() {}

    open fun initData() {}

    open fun initClick() {}

    /** Called when the fragment is shown or hidden, and when its screen resumes or pauses. */
    open fun onFragmentVisibilityChanged(isVisible: Boolean) {}

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        onFragmentVisibilityChanged(!hidden)
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment is skipped here, so it does not report itself visible when its screen
        // resumes; onHiddenChanged reports it once it is shown.
        if (!isHidden) onFragmentVisibilityChanged(true)
    }

    override fun onPause() {
        super.onPause()
        // Skips hidden fragments, because they already reported false when they were hidden.
        if (!isHidden) onFragmentVisibilityChanged(false)
    }
}
