/*
 * Extends PlainActivity with two public view fields, a veg-filter row and its switch, which stay
 * null until assigned from outside.
 */
package com.mivalio.modules.merchantCatalog.activities;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.mivalio.PlainActivity;

public class MerchantCatalogActivity extends PlainActivity {

    public LinearLayout llVegSwitchLayout;
    public CompoundButton switchVegFilter;
}
