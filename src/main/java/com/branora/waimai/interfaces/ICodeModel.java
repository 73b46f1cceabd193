package com.branora.waimai.interfaces;

public interface ICodeModel {
    /**
     * Receives a country code; CodeModeImpV may call it several times, or once with null when no
     * code is marked as default.
     */
    interface CodeOnLoadListener {
        void onComplete(String string);
    }

    void loadCode(CodeOnLoadListener loadListener);
}
