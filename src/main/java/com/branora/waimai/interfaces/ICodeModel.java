package com.branora.waimai.interfaces;

public interface ICodeModel {
    /**
     * Receives a country code; CodeModeImpV may call it several times or not at all.
     */
    interface CodeOnLoadListener {
        void onComplete(String string);
    }

    void loadCode(CodeOnLoadListener loadListener);
}
