/*
 * Covers the orders tab of a signed-in home screen. openOrders saves a location fix, starts the
 * app with the customer token and switches to the orders tab, and the nav and list fields keep
 * what it set up for the calling test. The tests then read rows, scroll for more pages, switch to
 * recurring orders or tap a row's reorder button. Started screens come from the home screen's
 * shadow through nextScreen, which skips intents without a component, and started, which waits for
 * one. Every test ends by waiting for the loading dialogs to close, and the last test builds the
 * recurring adapter alone on a plain activity.
 */
package com.mivalio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivalio.adapters.AllRecurringTasksAdapter;
import com.mivalio.appdata.Dependencies;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.bottomNevigation.activity.NavigationActivity;
import com.mivalio.bottomNevigation.adapter.OrderHistoryAdapterRecurring;
import com.mivalio.location.LocationUtils;
import com.mivalio.models.MarketplaceStorefrontModel.Datum;
import com.mivalio.models.ProductCatalogueData.ItemSelected;
import com.mivalio.models.alltaskdata.Data;
import com.mivalio.models.userdata.UserData;
import com.mivalio.modules.merchantCatalog.activities.MerchantCatalogActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Set only by openOrders; the recurring-row test never calls it and leaves both fields null.
     */
    private NavigationActivity nav;
    private RecyclerView list;

    /** Signed in, with a stored location fix, on the orders tab once its history has loaded. */
    private void openOrders() {
        // The fix is saved before the app starts so reorders have a location to check stores
        // against; one test clears it again to show that checkout still opens.
        Location at = new Location("gps");
        at.setLatitude(38.7107);
        at.setLongitude(-9.1366);
        LocationUtils.saveLocation(RuntimeEnvironment.getApplication(), at);
        // The same literal as HomeScreenTest.CUSTOMER_TOKEN, so the home screen opens for a
        // customer and the orders tab exists.
        nav = AppRunner.start("a7c3f9e2b1d84e6f");
        list = nav.findViewById(R.id.rvAllTasks);
        // the page loads once when created: its answer must be in before the tab reloads the list
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() > 0);
        ((BottomNavigationView) nav.findViewById(R.id.bottonNavigationBar)).setSelectedItemId(R.id.icOrders);
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() > 0);
    }

    /**
     * The position must already be laid out: findViewHolderForAdapterPosition returns null for
     * rows without a holder, and reading itemView then throws.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    /**
     * Clicks tvReOrder; on the editable pending row that same button reads "Edit Order", so this
     * also starts an edit.
     */
    private void reorder(int position) {
        text(row(list, position), R.id.tvReOrder).performClick();
    }

    /** The next screen the home screen started, the platform's permission request left aside, or null. */
    private Intent nextScreen() {
        // Pops started intents until one has a component or the queue is empty; skipped intents
        // are gone from the queue and cannot be read later.
        Intent intent;
        while ((intent = shadowOf(nav).getNextStartedActivity()) != null && intent.getComponent() == null) ;
        return intent;
    }

    private Intent started() {
        // A one-element array lets the lambda keep its result; once an intent is found nextScreen
        // is not called again, so a later intent is not consumed.
        Intent[] screen = new Intent[1];
        AppRunner.waitFor(() -> screen[0] != null || (screen[0] = nextScreen()) != null);
        return screen[0];
    }

    @After
    public void finishLoading() {
        AppRunner.finishLoading();
    }

    @Test
    public void ordersTabListsTheHistoryAndARowOpensItsDetails() {
        openOrders();
        // The first page holds 10 rows, newest first: row 0 is order 5009.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("5009", text(row(list, 0), R.id.tvOrderId).getText().toString());
        // Row 3 opens OrderDetailsActivity with job_id 5006 and form_id 1.
        row(list, 3).performClick();
        Intent details = started();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(5006, details.getIntExtra("job_id", 0));
        assertEquals(1, details.getIntExtra("form_id", 0));
    }

    @Test
    public void rowsShowTimePriceStatusAndReorderOrEditByTheirRules() {
        TimeZone zone = TimeZone.getDefault();
        // UTC holds only while openOrders runs, because the rows are bound while it waits, so
        // their times are formatted in UTC; the finally block puts back the default for later
        // tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            openOrders();
        } finally {
            TimeZone.setDefault(zone);
        }
        // Rows 0 to 3 stand for four cases: accepted, pending and editable, pending, and
        // delivered.
        View accepted = row(list, 0), pendingEditable = row(list, 1), pending = row(list, 2), delivered = row(list, 3);
        assertEquals("Accepted", text(accepted, R.id.tvOrderStatus).getText().toString());
        assertEquals(ContextCompat.getColor(nav, R.color.status_accepted), text(accepted, R.id.tvOrderStatus).getCurrentTextColor());
        // Only the editable pending row and the delivered row show the button, labelled "Edit
        // Order" and "Reorder".
        assertEquals(View.GONE, text(accepted, R.id.tvReOrder).getVisibility());
        assertEquals("03 Jun 2024, 12:30 PM", text(pendingEditable, R.id.tvOrderTime).getText().toString());
        assertEquals("€29.50", text(pendingEditable, R.id.tvOrderPrice).getText().toString());
        assertEquals("Pending", text(pendingEditable, R.id.tvOrderStatus).getText().toString());
        assertEquals("Edit Order", text(pendingEditable, R.id.tvReOrder).getText().toString());
        assertEquals(View.VISIBLE, text(pendingEditable, R.id.tvReOrder).getVisibility());
        assertEquals(View.GONE, text(pending, R.id.tvReOrder).getVisibility());
        TextView status = text(delivered, R.id.tvOrderStatus);
        assertEquals("Delivered", status.getText().toString());
        assertEquals(ContextCompat.getColor(nav, R.color.status_delivered), status.getCurrentTextColor());
        // A delivered status gets both its own text colour and the bg_status_delivered background.
        assertEquals(R.drawable.bg_status_delivered, shadowOf(status.getBackground()).getCreatedFromResId());
        assertEquals("Reorder", text(delivered, R.id.tvReOrder).getText().toString());
        assertEquals(View.VISIBLE, text(delivered, R.id.tvReOrder).getVisibility());
    }

    @Test
    public void scrollingToTheEndLoadsThePageAfterTheGroupsHeld() {
        openOrders();
        NestedScrollView scroll = nav.findViewById(R.id.nestedScrollView);
        // Scrolling to the bottom of the scroll content loads the next page, which grows the list
        // from 10 to 12 and adds order 4901 at the end.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() > 10);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("4901", text(row(list, 11), R.id.tvOrderId).getText().toString());
    }

    @Test
    public void subscriptionButtonListsTheRecurringOrders() {
        openOrders();
        // The recurring button hides the order list and fills a separate list through
        // AllRecurringTasksAdapter.
        nav.findViewById(R.id.btnRecurringOrders).performClick();
        RecyclerView recurring = nav.findViewById(R.id.rvAllTasksRecurring);
        AppRunner.waitFor(() -> recurring.getAdapter().getItemCount() > 0);
        assertTrue(recurring.getAdapter() instanceof AllRecurringTasksAdapter);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, recurring.getVisibility());
        assertEquals(10, recurring.getAdapter().getItemCount());
        // Row 0 is 6003 and row 2 is 6001; after a scroll the count goes to 13 while row 0 stays
        // 6003, so the next page is appended.
        assertEquals("6003", text(row(recurring, 0), R.id.tvOrderId).getText().toString());
        assertEquals("6001", text(row(recurring, 2), R.id.tvOrderId).getText().toString());
        NestedScrollView scroll = nav.findViewById(R.id.nestedScrollView);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        AppRunner.waitFor(() -> recurring.getAdapter().getItemCount() > 10);
        assertEquals(13, recurring.getAdapter().getItemCount());
        assertEquals("6003", text(row(recurring, 0), R.id.tvOrderId).getText().toString());
        // Switching to orders and back loads the first recurring page again, so the count falls
        // back to 10 instead of keeping 13.
        nav.findViewById(R.id.btnOrders).performClick();
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() > 0);
        nav.findViewById(R.id.btnRecurringOrders).performClick();
        AppRunner.waitFor(() -> recurring.getAdapter().getItemCount() > 0);
        assertEquals(10, recurring.getAdapter().getItemCount());
        assertEquals("6003", text(row(recurring, 0), R.id.tvOrderId).getText().toString());
    }

    @Test
    public void reorderRebuildsTheCartWithItsCustomizationsAndOpensCheckout() {
        openOrders();
        // Reordering the delivered row 3 rebuilds the cart with products 301 and 302, keeps the
        // 1.5 customization price on the first, and passes the store to checkout as
        // storefront_data.
        reorder(3);
        Intent checkout = started();
        assertEquals(CheckOutActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("Casa Lumi", ((Datum) checkout.getSerializableExtra("storefront_data")).getStoreName());
        ArrayList<com.mivalio.models.ProductCatalogueData.Datum> cart = Dependencies.getSelectedProductsArrayList();
        assertEquals(2, cart.size());
        assertEquals(301, (int) cart.get(0).getProductId());
        assertEquals(1.5, cart.get(0).getItemSelectedList().get(0).getCustomizationPrice(), 0.001);
        assertEquals(302, (int) cart.get(1).getProductId());
    }

    @Test
    public void withoutAKnownLocationAReorderStillOpensCheckout() {
        openOrders();
        // Clearing the "location" preferences removes the saved fix before the reorder.
        RuntimeEnvironment.getApplication().getSharedPreferences("location", Context.MODE_PRIVATE).edit().clear().commit();
        reorder(3);
        assertEquals(CheckOutActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void aSelfPickupOrderIsReorderedForSelfPickupWithItsOwnMinimum() {
        openOrders();
        // Row 5 is reordered with selectedPickupMode 2 in the storefront data given to checkout.
        reorder(5);
        Intent checkout = started();
        assertEquals(CheckOutActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals(2, ((Datum) checkout.getSerializableExtra("storefront_data")).getSelectedPickupMode());
    }

    @Test
    public void editOfThePendingOrderOpensTheCatalogueAndItsResult546EmptiesTheCart() {
        openOrders();
        // Editing pending row 1 opens MerchantCatalogActivity in edit mode for job 5008 and loads
        // its items into the cart, here with customization price 4.0 and quantity 2.
        reorder(1);
        Intent catalogue = started();
        assertEquals(MerchantCatalogActivity.class.getName(), catalogue.getComponent().getClassName());
        assertTrue(catalogue.getBooleanExtra("is_edit_order", false));
        assertEquals(5008, catalogue.getIntExtra("job_id", 0));
        ItemSelected pizza = Dependencies.getSelectedProductsArrayList().get(0).getItemSelectedList().get(0);
        assertEquals(4.0, pizza.getCustomizationPrice(), 0.001);
        assertEquals(2, pizza.getQuantity());
        // Handing RESULT_OK back for the catalogue intent empties the cart.
        shadowOf(nav).receiveResult(catalogue, Activity.RESULT_OK, null);
        assertEquals(0, Dependencies.getSelectedProductsArrayList().size());
    }

    @Test
    public void aQuantityAboveTheMaximumAsksFirstNoEmptiesTheCartYesGoesToCheckout() {
        openOrders();
        // For row 8 the cart already holds quantity 10 before the dialog is answered.
        reorder(8);
        AlertDialog ask = AppRunner.dialog();
        assertEquals("Some items in your Cart have changed. Do you want to continue?", shadowOf(ask).getMessage().toString());
        assertEquals(10, Dependencies.getSelectedProductsArrayList().get(0).getSelectedQuantity());
        // No empties the cart and starts no screen; the test then reorders again to answer yes,
        // which opens checkout.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRunner.waitFor(() -> Dependencies.getSelectedProductsArrayList().isEmpty());
        assertNull(nextScreen());
        reorder(8);
        AppRunner.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(CheckOutActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void reorderAtAStoreThatCannotServeOrIsClosedSaysSo() {
        openOrders();
        // Rows 6 and 9 only show snackbars, and AppRunner.snackbar waits for each to show and
        // leave so the second can show; neither starts a screen.
        reorder(6);
        AppRunner.snackbar(nav, "This store does not serve your location.");
        reorder(9);
        AppRunner.snackbar(nav, "This store is currently closed.");
        assertNull(nextScreen());
    }

    @Test
    public void recurringRowsShowIdStatusAndPriceByTheirRules() {
        // Runs without the backend: a plain activity, user data with showProductPrice 0 and the
        // '€' symbol, and four one-order groups, each shown as one row.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StorefrontCommonData.setUserData(new Gson().fromJson(
                "{data:{formSettings:[{showProductPrice:0,currencySymbol:'€'}]}}", UserData.class));
        ArrayList<ArrayList<Data>> groups = new Gson().fromJson("["
                + "[{jobId:11,jobStatus:13,showStatus:1,businessType:1,totalAmount:'12.5'}],"
                + "[{jobId:12,jobStatus:2,showStatus:1,businessType:2,pd_or_appointment:2,totalAmount:'0'}],"
                + "[{jobId:13,jobStatus:9,showStatus:0,totalAmount:'3'}],"
                + "[{jobId:14,jobStatus:-1,showStatus:1,totalAmount:'4'}]]", new TypeToken<ArrayList<ArrayList<Data>>>() {
        }.getType());
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new OrderHistoryAdapterRecurring(activity, groups));
        activity.setContentView(list);
        // Measured and laid out by hand at 1080×4000 so that all four rows get view holders for
        // row().
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        View delivered = row(list, 0);
        assertEquals("11", text(delivered, R.id.tvOrderId).getText().toString());
        assertEquals("Delivered", text(delivered, R.id.tvOrderStatus).getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.status_delivered), text(delivered, R.id.tvOrderStatus).getCurrentTextColor());
        // The price is the symbol followed by totalAmount as given, so '12.5' shows as "€12.5".
        assertEquals("€12.5", text(delivered, R.id.tvOrderPrice).getText().toString());

        View appointment = row(list, 1);
        // Order 12 (businessType 2 with pd_or_appointment 2) hides both status and price.
        assertEquals(View.GONE, text(appointment, R.id.tvOrderStatus).getVisibility());
        assertEquals(View.GONE, text(appointment, R.id.tvOrderPrice).getVisibility());
        // showStatus 0 hides only the status, keeping the price; jobStatus -1 also hides the
        // status.
        assertEquals(View.GONE, text(row(list, 2), R.id.tvOrderStatus).getVisibility());
        assertEquals(View.VISIBLE, text(row(list, 2), R.id.tvOrderPrice).getVisibility());
        assertEquals(View.GONE, text(row(list, 3), R.id.tvOrderStatus).getVisibility());
    }
}
