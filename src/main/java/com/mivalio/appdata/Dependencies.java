/*
 * Static state the screens share: the token sits in the private mivalio preferences file and
 * outlives the process. The demo flag and the cart are plain static fields and are lost with it.
 * Several getters read the form settings through StorefrontCommonData, so they need the user data
 * loaded first. setCommonParamsForAPI assembles the shared request parameters and
 * getProductListSubtotal prices the cart.
 */
package com.mivalio.appdata;

import android.content.Context;

import com.mivalio.models.ProductCatalogueData.Datum;
import com.mivalio.models.ProductCatalogueData.ItemSelected;
import com.mivalio.models.userdata.UserData;
import com.mivalio.models.userdata.VendorDetails;
import com.mivalio.retrofit2.CommonParams;

import java.util.ArrayList;

/**
 * The signed-in customer's access token (kept in SharedPreferences), the demo flag and the cart,
 * which lives in memory.
 */
public class Dependencies {

    private static final String PREFS = "mivalio";
    private static final String ACCESS_TOKEN = "access_token";
    private static boolean demoRun;
    private static ArrayList<Datum> selectedProductsArrayList = new ArrayList<>();

    public static String getAccessToken(Context context) {
        // An empty string, not null, when no token was ever stored; callers test isEmpty on it.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(ACCESS_TOKEN, "");
    }

    public static void setAccessToken(Context context, String accessToken) {
        // apply writes to disk in the background, but the in-memory value changes at once, so a
        // following getAccessToken already sees the new token.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(ACCESS_TOKEN, accessToken).apply();
    }

    public static boolean isDemoRunning() {
        return demoRun;
    }

    public static void setDemoRun(boolean isDemoRun) {
        demoRun = isDemoRun;
    }

    public static boolean isLaundryApp() {
        // Only a laundry flag of exactly 1 counts; any other value gives false.
        return StorefrontCommonData.getFormSettings().getIsLaundry() == 1;
    }

    public static int getToggleView(Context context) {
        return StorefrontCommonData.getFormSettings().getToggleView();
    }

    public static int getIsPreorderSelecetedForMenu() {
        // Returns 0 whatever the state.
        return 0;
    }

    /**
     * The parameters every API call carries: the customer's token, the marketplace, the form's
     * user id, the vendor and the language.
     */
    public static CommonParams.Builder setCommonParamsForAPI(Context context, UserData userData) {
        CommonParams.Builder builder = new CommonParams.Builder()
                .add("access_token", getAccessToken(context))
                .add("user_id", StorefrontCommonData.getFormSettings().getUserId());
        // getData is read without a check; when there are no vendor details the marketplace and
        // vendor ids are simply left out.
        VendorDetails vendorDetails = userData.getData().getVendorDetails();
        if (vendorDetails != null)
            builder.add("marketplace_user_id", vendorDetails.getMarketplaceUserId()).add("vendor_id", vendorDetails.getVendorId());
        if (StorefrontCommonData.getSelectedLanguageCode() != null)
            builder.add("language", StorefrontCommonData.getSelectedLanguageCode().getLanguageCode());
        return builder;
    }

    public static ArrayList<Datum> getSelectedProductsArrayList() {
        return selectedProductsArrayList;
    }

    public static void setSelectedProductsArrayList(ArrayList<Datum> productsArrayList) {
        // Replaces the list object itself, so lists handed out earlier by the getter no longer
        // reflect the cart.
        selectedProductsArrayList = productsArrayList;
    }

    public static void addCartItem(Context context, Datum product) {
        // The context is not used; a product added twice is held and priced twice.
        selectedProductsArrayList.add(product);
    }

    /**
     * Sum over the cart: each customized selection at its price plus customizations times its
     * quantity, a plain product at its price times the selected quantity.
     */
    public static double getProductListSubtotal() {
        double subtotal = 0;
        for (Datum product : selectedProductsArrayList) {
            // A product with selections is priced only from them and its selected quantity is
            // ignored; price 5 with selections (customization 2, quantity 3) and (0, 1) gives 7×3
            // + 5×1 = 26.
            if (product.getItemSelectedList().isEmpty()) {
                subtotal += product.getPrice() * product.getSelectedQuantity();
            } else {
                for (ItemSelected itemSelected : product.getItemSelectedList())
                    subtotal += (product.getPrice() + itemSelected.getCustomizationPrice()) * itemSelected.getQuantity();
            }
        }
        return subtotal;
    }
}
