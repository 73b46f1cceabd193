/*
 * Receives WeChat SDK callbacks for login and share requests and shows the outcome as a toast. On
 * a successful login it also posts the returned auth code over EventBus as a "loginSuccess" event.
 * onCreate and onNewIntent pass the launching intent to the SDK, which then calls onResp on this
 * activity.
 */
package com.branora.waimai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dorronor.waimai.MyApplication;
import com.dorronor.waimai.model.DataMessageEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object must exist before handleIntent runs, and onNewIntent reuses it for later
        // intents.
        api = WXAPIFactory.createWXAPI(this, MyApplication.WX_APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // finish() only schedules the activity to close, so the rest of this method still runs and
        // the toast is shown.
        finish();
        String result = "";
        String successResult = "";
        boolean isLogin = false;
        String loginSuccess="登录成功";
        String loginFail="登录失败";
        String shareSuccess="分享成功";
        String shareFail="分享失败";
        // The command type picks the failure and success texts. For any other type both stay
        // empty, so the toast has no text.
        if(baseResp.getType()== ConstantsAPI.COMMAND_SENDAUTH){
            result=loginFail;
            successResult=loginSuccess;
            isLogin=true;
        }else if(baseResp.getType()== ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX){
            isLogin=false;
            result=shareFail;
            successResult=shareSuccess;
        }
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = successResult;
                if (isLogin){
                    // This cast depends on isLogin, which is set only for COMMAND_SENDAUTH
                    // responses.
                    String code = ((SendAuth.Resp) baseResp).code;
                    DataMessageEvent loginEvent = new DataMessageEvent("loginSuccess", code);
                    EventBus.getDefault().post(loginEvent);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "用户取消";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = loginFail;
                break;
            // Any other error code keeps the failure text chosen above, for example "分享失败" for a
            // share.
            default:
                break;
        }

        Toast.makeText(this,result,Toast.LENGTH_LONG).show();
    }
}
