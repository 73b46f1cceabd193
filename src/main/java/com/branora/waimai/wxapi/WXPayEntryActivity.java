/*
 * Receives the result WeChat hands back through the open SDK and turns a pay response into a
 * toast, plus a RefreshEvent on success. onCreate and onNewIntent both pass the current intent to
 * handleIntent, which calls back onReq or onResp on this activity. onResp finishes the activity
 * whatever the response type.
 */
package com.branora.waimai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.branora.waimai.R;
import com.dorronor.common.model.RefreshEvent;
import com.dorronor.common.utils.ToastUtil;
import com.dorronor.waimai.MyApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat opens this activity with the result of a payment (PayReq sent by WaiMaiPay). A paid result
 * is posted as RefreshEvent "weixin_pay_success" to the screens waiting for it.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Set in onCreate with the app's WeChat id; onNewIntent uses it as is, since a new intent only
     * reaches an instance that already exists.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, MyApplication.WX_APP_ID, false);
        // Without this call the result carried by the launching intent would never reach onResp.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest delivery.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are not acted on.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only pay responses are reported; any other type goes straight to finish.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                ToastUtil.show(getString(R.string.支付成功));
                EventBus.getDefault().post(new RefreshEvent("weixin_pay_success"));
            } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                ToastUtil.show(getString(R.string.用户取消));
            } else {
                ToastUtil.show(getString(R.string.支付失败));
            }
        }
        // Outside the type check, so the activity closes after every response.
        finish();
    }
}
