package com.dorronor.waimai.home.fragment

/**
 * Refreshes one list of the home page when the page is shown again (cart counts may have changed).
 */
interface UpdateListListener {
    fun onUpdateList()
}
