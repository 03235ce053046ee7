/*
 * Robolectric tests that start the home screen with the CUSTOMER token or an empty one and drive
 * it through its views. They check the stores list, categories, banners, delivery modes, filters,
 * location, the saved cart and checkout results. start waits for the list, category and banner
 * adapters. The other helpers click, tap or deliver activity results, then idle the main looper so
 * that the work each step posts runs before the checks. reload records the list's adapter before
 * an action and waits for a different one, which is how a freshly loaded first page is detected.
 * The cart is held through Dependencies' static accessors, so each test sets it before calling
 * start.
 */
package com.mivalio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivalio.appdata.Dependencies;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.bottomNevigation.activity.NavigationActivity;
import com.mivalio.filter.FilterActivity;
import com.mivalio.filter.model.Result;
import com.mivalio.models.MarketplaceStorefrontModel.Datum;
import com.mivalio.modules.merchantCatalog.activities.MerchantCatalogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stores tab (the home page), driven through its views against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    /**
     * Passed to AppRunner.start where a test needs orders or saved addresses. BackendServer's
     * order calls answer 401 for a token that matches no customer.
     */
    private static final String CUSTOMER = "a7c3f9e2b1d84e6f";
    private static final int OK = Activity.RESULT_OK;
    /**
     * Set by start; every helper below reads views through home, so start must run first in each
     * test.
     */
    private NavigationActivity home;
    private RecyclerView list;

    /**
     * Resets the cart to an empty list before each test, so only tests that call cart before start
     * begin with a product.
     */
    @Before
    public void noCart() {
        Dependencies.setSelectedProductsArrayList(new ArrayList<>());
    }

    @After
    public void finishLoading() {
        AppRunner.finishLoading();
    }

    /** Starts the app and waits until the stores, categories and banners are shown. */
    private void start(String token) {
        home = AppRunner.start(token);
        list = view(R.id.rvRestaurantsList);
        // The three adapters come from separate loads; waiting for all of them keeps later helpers
        // from meeting a null adapter.
        AppRunner.waitFor(() -> list.getAdapter() != null && ((RecyclerView) view(R.id.rvAdminCategory)).getAdapter() != null
                && ((ViewPager) view(R.id.pagerBanner)).getAdapter() != null);
        // Dropping the queued start here means that started() sees only the screens the test
        // itself opens.
        shadowOf(home).clearNextStartedActivities(); // the location permission request
    }

    /**
     * Unchecked cast: a wrong T fails with ClassCastException only where the caller uses the
     * result.
     */
    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        return (T) home.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        // Idling runs what the click posted to the main looper, so its effects are visible to the
        // next assertion.
        shadowOf(getMainLooper()).idle();
    }

    /** A tap at the centre of the view where it shows, dispatched through the window like a finger's. */
    private void tap(int id) {
        View target = view(id);
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // The centre is in window coordinates; for example, a view at (20, 600) sized 100×40 gives
        // (70, 620).
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        home.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, well short of a long press. Unlike
        // performClick, both events go through the window's hit testing, so a view covered by
        // another or not shown does not get them.
        home.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Runs the action and waits for the first page it loads (which gets a new adapter). */
    private void reload(Runnable action) {
        // Captured before the action, since a new first page replaces the adapter rather than
        // updating it. An action that sets no new adapter leaves the wait unmet.
        final Object before = list.getAdapter();
        action.run();
        AppRunner.waitFor(() -> list.getAdapter() != before);
    }

    /** The store names of the list, row by row. */
    @SuppressWarnings("unchecked")
    private List<String> names() {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Rows are created and bound off-screen for every position, so rows not yet laid out
            // are read too. View type 0 is used for every position, so each row must be of the
            // layout that holds tvStoreName.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            names.add(((TextView) row.itemView.findViewById(R.id.tvStoreName)).getText().toString());
        }
        return names;
    }

    /** The next screen started, checked to be of the given type. */
    private Intent started(Class<?> type) {
        // peek leaves the intent queued and get then removes it, so each call consumes one started
        // screen, in start order.
        AppRunner.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static Datum storefront(Intent intent) {
        // Throws ClassCastException if the extra is present but not a Datum.
        return (Datum) intent.getSerializableExtra("storefront_data");
    }

    private void result(Intent request, int code, Intent data) {
        // Delivers the result for that request intent to home as if the started screen had
        // finished; the idle runs what onActivityResult posts.
        shadowOf(home).receiveResult(request, code, data);
        shadowOf(getMainLooper()).idle();
    }

    /** A checkout the home screen started for the given request code (their starters are outside the tab). */
    private Intent startedFor(int requestCode) {
        // A distinct action per request code keeps the intents of different codes apart for
        // receiveResult. For example, startedFor(540) then result(..., OK, data) reaches home with
        // request code 540.
        home.startActivityForResult(new Intent(home, CheckOutActivity.class).setAction("request" + requestCode), requestCode);
        return started(CheckOutActivity.class);
    }

    private static Intent place(String address, double latitude, double longitude) {
        return new Intent().putExtra("address", address).putExtra("latitude", latitude).putExtra("longitude", longitude);
    }

    private void chooseDeliveryOption(final int row) {
        click(R.id.deliveryOptionTV);
        // The drop-down opens as a PopupWindow whose content view is the options ListView.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        final ListView options = (ListView) popup.getContentView();
        // performItemClick with the row's own view and position acts as a tap on that row; row 1
        // is the Self Pickup option in the tests below.
        reload(() -> options.performItemClick(options.getAdapter().getView(row, null, options), row, row));
        assertFalse(popup.isShowing());
    }

    private View category(String name) {
        RecyclerView categories = view(R.id.rvAdminCategory);
        // Only laid-out children are searched, so a category scrolled out of view gives the
        // AssertionError. Each child must be a TextView.
        for (int i = 0; i < categories.getChildCount(); i++)
            if (((TextView) categories.getChildAt(i)).getText().toString().equals(name))
                return categories.getChildAt(i);
        throw new AssertionError("no category " + name);
    }

    /**
     * The index is of the pager's attached child views, and performClick calls their click
     * listener without touch dispatch.
     */
    private void tapBanner(int position) {
        ((ViewPager) view(R.id.pagerBanner)).getChildAt(position).performClick();
    }

    /** Checks the message of the dialog that shows and presses its positive button. */
    private void confirm(final String message) {
        AlertDialog dialog = AppRunner.dialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        // Pressing the positive button runs the dialog's handler; the idle lets the work it posts
        // finish.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Opens the filters, selects values (pairs of filter and value index) and returns them with the category's filters. */
    private void filterBy(final ArrayList<Result> category, int... selected) {
        AppRunner.waitFor(() -> view(R.id.filterIV).getVisibility() == View.VISIBLE);
        click(R.id.filterIV);
        final Intent filters = started(FilterActivity.class);
        final ArrayList<Result> all = filters.getParcelableArrayListExtra("EXTRA_BUSINESS_CATEGORY_ALL");
        assertEquals("Cuisine", all.get(0).getLabel());
        assertEquals("Price", all.get(1).getLabel());
        // selected is read in pairs of filter index and value index. filterBy(null, 1, 2) selects
        // value 2 of filter 1 (Price), and filterBy(null, 0, 3, 1, 2) also selects value 3 of
        // Cuisine. An odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < selected.length; i += 2)
            all.get(selected[i]).getAllowedDataList().get(selected[i + 1]).setSelected(true);
        // The edited list goes back as the filter screen's result, together with the category's
        // own filters, which may be null. The reload waits for the first page loaded after it.
        reload(() -> result(filters, OK, new Intent().putParcelableArrayListExtra("EXTRA_BUSINESS_CATEGORY_ALL", all)
                .putParcelableArrayListExtra("EXTRA_BUSINESS_CATEGORY", category)));
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    private void grantLocation() {
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        // The home screen must have asked with request code 1.
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The shadow application grants every permission asked, and the result then reports
        // PERMISSION_GRANTED for the first two of them.
        home.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(getMainLooper()).idle();
    }

    private static void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // The shadow delivers the fix to listeners registered with the location manager, so it has
        // an effect only after the app has registered for updates.
        shadowOf(locationManager()).simulateLocation(location);
    }

    /** A cart of one product of the given store, as the catalogue leaves it. */
    private static void cart(int store, double price, int quantity, String more) {
        // Gson parses this lenient JSON with unquoted keys. For example, cart(101, 9.5, 2, "")
        // gives
        // {productId:1,userId:101,price:9.5,selectedQuantity:2,storefrontData:{storefrontUserId:101,multipleProductInSingleCart:1}}.
        // more is inserted after selectedQuantity, so it must start with a comma.
        Dependencies.setSelectedProductsArrayList(new ArrayList<>(Collections.singletonList(new Gson().fromJson("{productId:1,userId:" + store
                + ",price:" + price + ",selectedQuantity:" + quantity + more + ",storefrontData:{storefrontUserId:" + store
                + ",multipleProductInSingleCart:1}}", com.mivalio.models.ProductCatalogueData.Datum.class))));
    }

    @Test
    public void storesLoadTwentyFiveAPageAndTheNextPageOnScrollToTheEnd() {
        start("");
        assertEquals(25, list.getAdapter().getItemCount());
        assertFalse(names().contains("Prado Vegan"));
        // Scrolling far past the end makes the list ask for the next page. The idle lets the
        // scroll callbacks and the request run. The backend's page() serves that page from skip
        // 25, and 26 rows means one store followed the first 25.
        list.scrollBy(0, 10000);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() == 26);
        assertEquals("Prado Vegan", names().get(25));
    }

    @Test
    public void selfPickupFromTheDeliveryDropDownReloadsWithSelfPickupStoresOnly() {
        start("");
        assertFalse(names().contains("Fresh Corner"));
        chooseDeliveryOption(1);
        // The option text starts with a space, and the comparison keeps it.
        assertEquals(" Self Pickup", text(R.id.deliveryOptionTV));
        List<String> names = names();
        assertEquals(25, names.size());
        assertTrue(names.containsAll(Arrays.asList("Fresh Corner", "Pizzeria Roma")));
        assertFalse(names.contains("Padaria Nova") || names.contains("Sardinha") || names.contains("Naan Stop"));
    }

    @Test
    public void aCategoryReloadsTheListWithItsStoresAndTheCustomOrderCategoryOpensCustomCheckout() {
        start("");
        // A category click replaces the adapter, so reload waits for that page. The nine names are
        // its stores in list order.
        reload(() -> category("Groceries").performClick());
        assertEquals(Arrays.asList("Mercado Verde", "Padaria Nova", "Bio Mercado", "Night Market", "Frutaria Lis", "Queijaria",
                "Horta Viva", "Mercearia Alfama", "Talho Bom"), names());
        reload(() -> category("All").performClick());
        assertEquals(25, list.getAdapter().getItemCount());

        // Custom Order starts checkout directly and loads no page, so there is no reload here.
        category("Custom Order").performClick();
        assertTrue(started(CheckOutActivity.class).getBooleanExtra("isCustomOrder", false));
    }

    @Test
    public void bannersOpenTheirLinkInAWebViewOrTheirStorefrontFetchedWhenNotListed() {
        start("");
        // Banner 0 carries a web link. The assertFalse before tapping banner 1 shows that its
        // store is not in the loaded list, so the catalogue's store does not come from that list.
        tapBanner(0);
        assertEquals("https://mivalio.test/offers", started(WebViewActivity.class).getStringExtra("url_webview"));
        assertFalse(names().contains("Prado Vegan"));
        tapBanner(1);
        assertEquals("Prado Vegan", storefront(started(MerchantCatalogActivity.class)).getStoreName());
    }

    @Test
    public void signedInTheOngoingOrdersShowInAPagerWithADotEach() {
        start(CUSTOMER);
        ViewPager pager = view(R.id.ongoing_order_pager);
        AppRunner.waitFor(() -> pager.getAdapter() != null);
        assertEquals(View.VISIBLE, view(R.id.ongoingorderRL).getVisibility());
        LinearLayout dots = view(R.id.onGoingTaskIndicatorLL);
        assertEquals(pager.getAdapter().getCount(), dots.getChildCount());
        // More than one order is needed for the dot drawables below to tell the current page
        // apart.
        assertTrue(dots.getChildCount() > 1);
        pager.setCurrentItem(1);
        // After moving to page 1, dot 1 uses the accent drawable and dot 0 the plain filled one.
        assertEquals(R.drawable.switcher_filled, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.switcher_filled_accent, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
    }

    @Test
    public void withNoLanguageChosenTheOngoingOrdersStillLoadOnResume() throws Exception {
        ActivityController<NavigationActivity> controller = AppRunner.startController(CUSTOMER);
        ViewPager pager = controller.get().findViewById(R.id.ongoing_order_pager);
        AppRunner.waitFor(() -> pager.getAdapter() != null);
        // Sets the signed-in user's language to null through reflection before the screen is
        // paused and resumed.
        Field language = com.mivalio.models.userdata.Data.class.getDeclaredField("language");
        language.setAccessible(true);
        language.set(StorefrontCommonData.getUserData().getData(), null);
        controller.pause().resume();
        // The resumed screen must hold a ViewPager instance other than the first one, with its
        // adapter set. Seeing the same instance would not show a new load.
        AppRunner.waitFor(() -> {
            ViewPager resumed = controller.get().findViewById(R.id.ongoing_order_pager);
            return resumed != pager && resumed.getAdapter() != null;
        });
    }

    @Test
    public void aSavedCartOfAStoreThatIsGoneOpensNothing() {
        // Store 999 is expected to be absent from the data; for a missing store, the backend's
        // getSingleMarketplaceStorefronts answers an empty array.
        cart(999, 9.5, 2, "");
        start("");
        click(R.id.tvViewCart);
        // Once all loading has ended, no screen may have started and the cart must still hold its
        // one product.
        AppRunner.finishLoading();
        assertNull(shadowOf(home).peekNextStartedActivity());
        assertEquals(1, Dependencies.getSelectedProductsArrayList().size());
    }

    @Test
    public void theAdminListIsPagedLikeTheBasicOne() throws Exception {
        start("");
        Field admin = com.mivalio.models.userdata.Data.class.getDeclaredField("adminCategoryEnabled");
        admin.setAccessible(true);
        // Turns on adminCategoryEnabled in the user data before reloading All. The backend serves
        // getAdminMerchantList with the same skip and limit paging as getMarketplaceStorefronts.
        admin.setInt(StorefrontCommonData.getUserData().getData(), 1);
        reload(() -> category("All").performClick());
        assertEquals(25, list.getAdapter().getItemCount());
        list.scrollBy(0, 10000);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() > 25);
        // 26 distinct names over 26 rows shows that the second page did not repeat any store of
        // the first.
        assertEquals(26, new HashSet<>(names()).size());
        assertEquals(26, list.getAdapter().getItemCount());
    }

    @Test
    public void aCategorysOwnFiltersStayWhileItIsChosenAndGoWithAnother() {
        start("");
        reload(() -> category("Restaurants").performClick());
        // The category's filters are a Cuisine filter of category 2 with Italian already selected.
        // Gson parses them leniently, and the TypeToken gives it the generic list type.
        filterBy(new Gson().<ArrayList<Result>>fromJson("[{label:Cuisine,businessCategoryId:2,allowedDataList:[{value:Italian,selected:true}]}]",
                new TypeToken<ArrayList<Result>>() {
                }.getType()));
        List<String> italian = Arrays.asList("Trattoria Sole", "Pasta Via", "Gelato Mio", "Burrata Bar");
        assertEquals(italian, names());
        // Choosing the same category again keeps its filters, so the four Italian stores remain.
        // Choosing another category drops them and shows all nine of its stores.
        reload(() -> category("Restaurants").performClick());
        assertEquals(italian, names());
        reload(() -> category("Groceries").performClick());
        assertEquals(9, list.getAdapter().getItemCount());
    }

    @Test
    public void theFilterIconOpensTheFiltersAndTheirResultIsSentWithTheNextLoad() {
        start("");
        // The pair (1, 2) selects value 2 of Price; three stores match it.
        filterBy(null, 1, 2);
        assertEquals(Arrays.asList("Pasta Via", "Queijaria", "Belem Bistro"), names());
    }

    @Test
    public void whenNoStoreMatchesTheEmptyMessageFitsTheDeliveryMode() {
        start("");
        // Cuisine value 3 together with Price value 2 matches no store, so the empty view shows.
        // Its message then changes with the delivery mode.
        filterBy(null, 0, 3, 1, 2);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view(R.id.llNoStoresAvailable).getVisibility());
        assertEquals("No stores deliver here. Try Self Pickup or change your location.", text(R.id.tvNoStorefrontFound));
        chooseDeliveryOption(1);
        assertEquals("No store offers Self Pickup here.", text(R.id.tvNoStorefrontFound));
    }

    @Test
    public void aSavedAddressChosenShowsAndTheListReloadsForThatPlace() {
        start(CUSTOMER);
        // Before an address is chosen, the first store can serve the customer's point (canServe
        // 1).
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, storefront(started(MerchantCatalogActivity.class)).getCanServe());
        click(R.id.addressTV);
        final Intent saved = started(FavLocationActivity.class);
        // The picked place reloads the list. The backend computes canServe from the distance to
        // that point, so from Porto the first store gets 0, and the catalogue receives the point
        // as delivery_latlng.
        reload(() -> result(saved, OK, place("Ribeira, Porto", 41.1405, -8.613)));
        assertEquals("Ribeira, Porto", text(R.id.addressTV));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent catalogue = started(MerchantCatalogActivity.class);
        assertEquals(0, storefront(catalogue).getCanServe());
        assertEquals(41.1405, ((LatLng) catalogue.getParcelableExtra("delivery_latlng")).latitude, 1e-9);
    }

    @Test
    public void withLocationPermissionAFixShowsItsGeocodedAddress() {
        start("");
        grantLocation();
        // The fix at 38.6979, -9.2065 reloads the list, and the address field shows the name of
        // the place nearest to it.
        reload(() -> fix(38.6979, -9.2065));
        assertEquals("Belem, Lisbon", text(R.id.addressTV));
    }

    @Test
    public void withGpsOffItAsksToTurnItOnAndFetchesWhenTheSettingsReturn() {
        start("");
        // With GPS off, granting the permission brings a dialog whose positive button opens the
        // location settings. The settings screen's return, with GPS back on, lets the next fix be
        // used.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        grantLocation();
        confirm("Please turn on location to find stores near you.");
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        result(settings, OK, null);
        reload(() -> fix(38.7118, -9.13));
        assertEquals("Alfama, Lisbon", text(R.id.addressTV));
    }

    @Test
    public void viewCartOpensCheckoutWithTheListedStoreOfTheCart() {
        // Here 2 × 9.5 = 19.0 opens checkout, while 1 × 9.5 in the next test opens the catalogue,
        // so the store's minimum lies between these two totals.
        cart(101, 9.5, 2, "");
        start("");
        assertEquals(View.VISIBLE, view(R.id.rlSavedCart).getVisibility());
        click(R.id.tvViewCart);
        assertEquals("Casa Lumi", storefront(started(CheckOutActivity.class)).getStoreName());
    }

    @Test
    public void belowTheMinimumViewCartOpensTheCatalogueAndWithoutAQuantityItAsksForProducts() {
        cart(101, 9.5, 1, "");
        start("");
        click(R.id.tvViewCart);
        assertEquals("Casa Lumi", storefront(started(MerchantCatalogActivity.class)).getStoreName());
        // A quantity of 0, with an itemSelectedList entry of quantity 2, brings the request for a
        // product, and no screen starts.
        cart(101, 9.5, 0, ",itemSelectedList:[{quantity:2}]");
        click(R.id.tvViewCart);
        assertEquals("Please choose a Product to proceed.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(home).peekNextStartedActivity());
    }

    @Test
    public void aStoreNotListedIsFetchedAndOneThatCannotServeTheChosenPlaceIsRefused() {
        // Store 127 is Prado Vegan, which the first test finds only on the second page, so
        // checkout gets it even though it is not listed.
        cart(127, 12, 1, "");
        start("");
        click(R.id.tvViewCart);
        assertEquals("Prado Vegan", storefront(started(CheckOutActivity.class)).getStoreName());

        click(R.id.addressTV);
        final Intent map = started(AddFromMapActivity.class);
        final Object banners = ((ViewPager) view(R.id.pagerBanner)).getAdapter();
        reload(() -> result(map, OK, place("Ribeira, Porto", 41.1405, -8.613)));
        // The banners reload for the new place too; waiting for their new adapter keeps tapBanner
        // from using the old pages.
        AppRunner.waitFor(() -> ((ViewPager) view(R.id.pagerBanner)).getAdapter() != banners);
        tapBanner(1);
        // From Porto, banner 1's store can no longer serve the chosen place, so tapping it shows
        // this snackbar, and view cart then offers to delete the cart.
        AppRunner.snackbar(home, "Store can't deliver to your location.");
        click(R.id.tvViewCart);
        confirm("This store can't serve your location, so this cart will be deleted.");
        assertTrue(Dependencies.getSelectedProductsArrayList().isEmpty());
        assertEquals(View.GONE, view(R.id.rlSavedCart).getVisibility());
    }

    @Test
    public void deletingTheSavedCartEmptiesItAndHidesTheBar() {
        cart(101, 9.5, 2, "");
        start("");
        // The delete icon is reached through touch dispatch rather than performClick.
        tap(R.id.ivDeleteCart);
        confirm("Are you sure you want to delete this cart?");
        assertTrue(Dependencies.getSelectedProductsArrayList().isEmpty());
        assertEquals(View.GONE, view(R.id.rlSavedCart).getVisibility());
    }

    @Test
    public void theCustomOrderButtonOpensCustomCheckoutAndAResumedCheckoutReopensWithItsResult() {
        start("");
        tap(R.id.rlCustomOrder);
        assertTrue(started(CheckOutActivity.class).getBooleanExtra("isCustomOrder", false));
        // Request 550 is answered with a pickup address, and home starts checkout again carrying
        // it.
        result(startedFor(550), OK, new Intent().putExtra("pickup_address", "Rua Augusta"));
        assertEquals("Rua Augusta", started(CheckOutActivity.class).getStringExtra("pickup_address"));
    }

    @Test
    public void checkoutResultsShowTheirMessageAndAnUpdatedStoreReplacesItsRow() {
        start("");
        // Codes 540 and 551 show the result's success or failure message in a snackbar.
        result(startedFor(540), OK, new Intent().putExtra("success_message", "Order placed"));
        AppRunner.snackbar(home, "Order placed");
        result(startedFor(551), OK, new Intent().putExtra("failure_message", "Payment failed"));
        AppRunner.snackbar(home, "Payment failed");
        // Gson accepts the single-quoted strings in lenient mode. The updated store keeps id 101
        // and replaces the row at position 0.
        Datum updated = new Gson().fromJson("{storefrontUserId:101,storeName:'Casa Lumi Nova',latitude:'38.7',longitude:'-9.1'}", Datum.class);
        result(startedFor(569), OK, new Intent().putExtra("storefront_data", updated).putExtra("storefront_data_item_pos", 0)
                .putExtra("success_message", "Saved"));
        AppRunner.snackbar(home, "Saved");
        // Results with no extras show nothing and leave the replaced row in place, as the final
        // check shows.
        result(startedFor(569), OK, new Intent());
        result(startedFor(540), OK, new Intent());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Casa Lumi Nova", started(MerchantCatalogActivity.class).getStringExtra("store_name"));
    }
}
