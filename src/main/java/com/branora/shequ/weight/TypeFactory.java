/*
 * Maps each list model to an int view type and builds matching view holders.
 */
package com.branora.shequ.weight;

import android.view.View;

public interface TypeFactory {
    int type(ProductList productList);
    int type(Category category);
    BetterViewHolder onCreateViewHolder(View view, int type);
}
