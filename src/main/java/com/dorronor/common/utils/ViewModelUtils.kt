package com.dorronor.common.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dorronor.common.viewmodel.BaseViewModel
import io.reactivex.disposables.Disposable

/**
 * The view model of the given class kept by the activity, so all of its fragments share it.
 */
fun <T : ViewModel> obtainViewModel(activity: FragmentActivity, modelClass: Class<T>): T =
    ViewModelProvider(activity).get(modelClass)

/**
 * The view model of the given class kept by the fragment alone.
 */
fun <T : ViewModel> obtainViewModel(fragment: Fragment, modelClass: Class<T>): T =
    ViewModelProvider(fragment).get(modelClass)

@JvmName("obtainActivityViewModel")
fun <T : ViewModel> FragmentActivity.obtainViewModel(modelClass: Class<T>): T =
    obtainViewModel(this, modelClass)

@JvmName("obtainFragmentViewModel")
fun <T : ViewModel> Fragment.obtainViewModel(modelClass: Class<T>): T =
    obtainViewModel(this, modelClass)

/**
 * Hands the subscription to the view model, which disposes of it when it is cleared.
 */
fun Disposable.register(viewModel: BaseViewModel) {
    viewModel.addDisposable(this)
}
