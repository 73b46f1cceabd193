package com.dorronor.mall.viewmodel

/**
 * The mall's view models share the common base: it keeps their request subscriptions and disposes
 * of them when the view model is cleared.
 */
typealias BaseViewModel = com.dorronor.common.viewmodel.BaseViewModel
