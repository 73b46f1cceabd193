/*
 * Display contract that CodePresenter hands the fetched default code to.
 */
package com.branora.waimai.interfaces;

public interface ICodeView {
    //显示数据
    void showCode(String countryCode);

    //显示加载
    void showLoding();
}
