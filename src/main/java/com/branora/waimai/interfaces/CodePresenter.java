package com.branora.waimai.interfaces;

import android.text.TextUtils;

import com.branora.common.utils.ToastUtil;

public class CodePresenter {
    ICodeModel mCodeModel;
    ICodeView mCodeView;

    /**
     * The model is always CodeModeImpV; only the view is supplied by the caller.
     */
    public CodePresenter(ICodeView mCodeView) {
        mCodeModel = new CodeModeImpV();
        this.mCodeView = mCodeView;
    }

    public void fetch() {
        if (mCodeModel != null) {
            mCodeModel.loadCode(new ICodeModel.CodeOnLoadListener() {
                @Override
                public void onComplete(String s) {
                    // An empty code comes from a default entry without one, or from a list with no
                    // default entry.
                    if (TextUtils.isEmpty(s)) {
                        ToastUtil.show("没有设置默认区号,请手动选择!");
                    } else {
                        mCodeView.showCode(s);
                    }
                }
            });
        }
    }
}
