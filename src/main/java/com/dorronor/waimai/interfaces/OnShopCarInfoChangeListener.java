package com.dorronor.waimai.interfaces;

/**
 * Told by ShopCarOperator.ShopCarInfo.getBottomTip whether the cart bar shows the "去凑单" button
 * and how much more must be bought (-1 when nothing).
 */
public interface OnShopCarInfoChangeListener {
    void showCouYiCou(boolean show);

    void updateCouData(double needMoney);
}
