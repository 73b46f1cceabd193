/*
 * Lets a model report its view type by calling a TypeFactory.
 */
package com.branora.shequ.weight;

public interface Visitable {
    int type(TypeFactory typeFactory);
}
