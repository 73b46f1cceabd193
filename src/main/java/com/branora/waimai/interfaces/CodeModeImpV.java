/*
 * Fetches the code list from client/data/get_code through HttpUtils.postUrl and, in the success
 * callback, reads it with Gson into Response_Get_InterNationalCode, passing default entries to the
 * listener. A non-zero error shows the server message as a toast instead. A thrown exception shows
 * a parse toast and is saved by Utils.saveCrashInfo2File. In both of those cases the listener is
 * not called.
 */
package com.branora.waimai.interfaces;

import com.google.gson.Gson;
import com.branora.common.model.Response_Get_InterNationalCode;
import com.branora.common.utils.HttpUtils;
import com.branora.common.utils.OnRequestSuccessCallback;
import com.branora.common.utils.ToastUtil;
import com.branora.common.utils.Utils;
import com.branora.waimai.MyApplication;

public class CodeModeImpV implements ICodeModel {
    /**
     * 获取默认的区号
     */
    @Override
    public void loadCode(CodeOnLoadListener loadListener) {
        HttpUtils.postUrl(MyApplication.getContext(), "client/data/get_code", null, true,
                new OnRequestSuccessCallback() {
                    @Override
                    public void onSuccess(String url, String Json) {
                        try {
                            Gson gson = new Gson();
                            // Gson returns null for an empty body, and the next line then throws
                            // NullPointerException, which the catch below reports as a parse
                            // failure.
                            Response_Get_InterNationalCode response = gson.fromJson(Json, Response_Get_InterNationalCode.class);
                            if (response.error.equals("0")) {
                                // Every entry with isdefault "1" triggers onComplete, so the
                                // listener may run several times, or once with null when no entry
                                // is marked.
                                boolean found = false;
                                // A null data list also throws here and lands in the same catch.
                                for (Response_Get_InterNationalCode.DataBean dataBean : response.getData()) {
                                    // Comparing from the literal side keeps a null isdefault from
                                    // throwing; such entries are simply skipped.
                                    if ("1".equals(dataBean.getIsdefault())) {
                                        found = true;
                                        loadListener.onComplete(dataBean.getCode_code());
                                    }
                                }
                                if (!found) {
                                    loadListener.onComplete(null);
                                }
                            } else {
                                ToastUtil.show(response.message);
                            }
                        } catch (Exception e) {
                            // The listener runs inside this try, so an exception thrown from
                            // onComplete is also reported with this parse message.
                            ToastUtil.show("CodeModeImpV:解析异常");
                            Utils.saveCrashInfo2File(e);
                        }
                    }

                    @Override
                    public void onErrorAnimate() {

                    }

                    @Override
                    public void onBeforeAnimate() {

                    }
                });
    }
}
