/*
 * Declares one no-argument method, onAddDeleteItemsClicked, for implementers.
 */
package com.mivalio.bottomNevigation.callback;

public interface CartUpdateCallBack {

    void onAddDeleteItemsClicked();
}
