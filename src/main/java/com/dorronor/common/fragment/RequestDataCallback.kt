package com.dorronor.common.fragment

import com.branora.waimai.R
import com.dorronor.common.model.CommonOrderListBean
import com.dorronor.common.utils.BaseResponse
import com.dorronor.common.utils.OnRequestSuccess
import com.dorronor.common.utils.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * The reply to one page of client/order/index: page 1 replaces the fragment's list, later pages
 * are appended. Either way the pull-to-refresh or load-more in progress is ended; a failure
 * shows its message (for a refused request, the server's).
 */
class RequestDataCallback(private val page: Int, private val fragment: CommonOrderListFragment) :
    OnRequestSuccess<BaseResponse<CommonOrderListBean>>() {

    override fun onSuccess(url: String, data: BaseResponse<CommonOrderListBean>) {
        val refreshLayout = refreshLayout() ?: return
        val items = data.data?.items ?: emptyList()
        if (page == 1) {
            fragment.adapter.setData(items)
        } else {
            fragment.adapter.addData(items)
        }
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    override fun onFailure(e: Exception?) {
        val refreshLayout = refreshLayout() ?: return
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        e?.message?.let { ToastUtil.show(it) }
    }

    /**
     * The fragment's refresh layout, or null once its view is gone.
     */
    private fun refreshLayout(): SmartRefreshLayout? =
        fragment.view?.findViewById(R.id.srlRefresh)
}
