/*
 * Holds one int resource id, stored as coverResId, for a product cover.
 */
package com.branora.shequ.weight;

public class Product  {
    public int coverResId;

    public Product(int resId) {
        this.coverResId = resId;
    }
}
