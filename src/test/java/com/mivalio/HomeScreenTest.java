/*
 * Drives the home screen through AppRunner, which starts the splash with a stored access token and
 * then builds NavigationActivity from the screen the splash opens; an empty token stands for a
 * guest. The tests check how many tabs the bottom bar gets per role and which page each item
 * selects, then sign-in and the result it returns. They also cover the profile rows and the name
 * broadcast, the filter JSON, and results that arrive at a recreated home screen. Several tests
 * change static app state directly: the stored token, the form settings and the selected product
 * list.
 */
package com.mivalio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivalio.appdata.Dependencies;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.bottomNevigation.activity.NavigationActivity;
import com.mivalio.bottomNevigation.adapter.HomePagerAdapter;
import com.mivalio.bottomNevigation.fragments.OrderHistoryFragment;
import com.mivalio.bottomNevigation.fragments.ProfileFragment;
import com.mivalio.filter.model.Result;
import com.mivalio.models.userdata.Datum;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * The sign-in test checks that a successful sign-in stores exactly this value, and OrdersTest
     * starts with the same literal.
     */
    static final String CUSTOMER_TOKEN = "a7c3f9e2b1d84e6f";

    /**
     * The menu size of this view is how the tests tell a guest (3 items) from a customer (4
     * items).
     */
    private static BottomNavigationView bar(Activity activity) {
        return activity.findViewById(R.id.bottonNavigationBar);
    }

    private static ViewPager pager(Activity activity) {
        return activity.findViewById(R.id.pagerHome);
    }

    /**
     * Asks the adapter's getItem for the current position; callers read getView from the result,
     * so it must hand back the page the pager shows rather than a new fragment.
     */
    private static Fragment page(Activity activity) {
        ViewPager pager = pager(activity);
        return ((HomePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /**
     * The page may switch after the selection call returns, so this waits for ProfileFragment
     * before returning its root view for row lookups.
     */
    private static View profile(NavigationActivity home) {
        bar(home).setSelectedItemId(R.id.icProfile);
        AppRunner.waitFor(() -> page(home) instanceof ProfileFragment);
        return page(home).getView();
    }

    /**
     * Runs after every test, pass or fail, so no loading dialog is still open when the next test
     * starts.
     */
    @After
    public void finishLoading() {
        AppRunner.finishLoading();
    }

    @Test
    public void guestGetsThreeTabsAndEachTabShowsItsPage() {
        NavigationActivity home = AppRunner.start("");
        assertEquals(3, bar(home).getMenu().size());
        // A guest has no orders item at all, not just a hidden one, and the pager has one page per
        // remaining item.
        assertNull(bar(home).getMenu().findItem(R.id.icOrders));
        assertEquals(3, pager(home).getAdapter().getCount());
        // Selecting the second item must move the pager to index 1, so menu order and page order
        // have to match.
        bar(home).setSelectedItemId(R.id.icProjects);
        assertEquals(1, pager(home).getCurrentItem());
        bar(home).setSelectedItemId(R.id.icProfile);
        assertTrue(page(home) instanceof ProfileFragment);
    }

    @Test
    public void customerGetsFourTabsAndTheTabIsKeptOnResume() {
        // Keeps the controller so the test can pause and resume the same activity instance.
        ActivityController<NavigationActivity> controller = AppRunner.startController(CUSTOMER_TOKEN);
        NavigationActivity home = controller.get();
        assertEquals(4, bar(home).getMenu().size());
        bar(home).setSelectedItemId(R.id.icOrders);
        assertTrue(page(home) instanceof OrderHistoryFragment);
        profile(home);
        // After resume the page view can be rebuilt later, so the wait covers both the fragment
        // class and a non-null view before the kept selection and the customer's name are checked.
        controller.pause().resume();
        AppRunner.waitFor(() -> page(home) instanceof ProfileFragment && page(home).getView() != null);
        assertEquals(R.id.icProfile, bar(home).getSelectedItemId());
        assertEquals("Ana Sousa", ((TextView) page(home).getView().findViewById(R.id.tvCustomerName)).getText().toString());
    }

    @Test
    public void signInFromTheGuestProfileRebuildsTheTabs() {
        NavigationActivity home = AppRunner.start("");
        View profile = profile(home);
        // A guest profile carries a foreground on frameOverlay; the customer test expects none.
        assertNotNull(((android.widget.FrameLayout) profile.findViewById(R.id.frameOverlay)).getForeground());
        // As a guest, the notifications row only shows the please_login toast and starts nothing.
        profile.findViewById(R.id.llNotificationsLayout).performClick();
        assertEquals(home.getString(R.string.please_login), ShadowToast.getTextOfLatestToast());
        // The profile header starts SignInActivity for a result with request code 543; the social
        // route later uses the same code.
        profile.findViewById(R.id.profileRL).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SignInActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(543, request.requestCode);

        // Built from the captured intent so that its result can be handed back to the home screen
        // afterwards.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, request.intent).setup().get();
        // With empty fields the error_enter_email text appears in the sign-in window.
        signIn.findViewById(R.id.btnSignIn).performClick();
        AppRunner.waitFor(() -> AppRunner.texts(signIn.getWindow().getDecorView()).contains(signIn.getString(R.string.error_enter_email)));
        ((EditText) signIn.findViewById(R.id.etEmail)).setText("customer@mivalio.test");
        ((EditText) signIn.findViewById(R.id.etPassword)).setText("wrong");
        // A wrong password gives a toast and keeps the sign-in screen open, so the user can try
        // again.
        signIn.findViewById(R.id.btnSignIn).performClick();
        AppRunner.waitFor(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(signIn.isFinishing());
        ((EditText) signIn.findViewById(R.id.etPassword)).setText("secret123");
        // The right password finishes with RESULT_OK and stores CUSTOMER_TOKEN as the access
        // token.
        signIn.findViewById(R.id.btnSignIn).performClick();
        AppRunner.waitFor(signIn::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        assertEquals(CUSTOMER_TOKEN, Dependencies.getAccessToken(home));

        // Feeding RESULT_OK back for request 543 rebuilds the bar to four items and selects the
        // home item.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(4, bar(home).getMenu().size());
        assertEquals(R.id.icHome, bar(home).getSelectedItemId());
    }

    @Test
    public void aRefusedStoredTokenIsForgottenAndTheGuestHomeOpens() {
        // The stored token is not accepted here: after start it has been cleared to "" and the bar
        // shows the three guest items.
        NavigationActivity home = AppRunner.start("expired-token");
        assertEquals("", Dependencies.getAccessToken(home));
        assertEquals(3, bar(home).getMenu().size());
    }

    @Test
    public void socialLoginRouteHandsTheSplashOverToSignIn() throws Exception {
        NavigationActivity home = AppRunner.start("");
        // Setting facebookAvailable to 1 on the shared form settings makes the profile header
        // start SplashActivity instead of SignInActivity, still with request code 543.
        Field facebook = Datum.class.getDeclaredField("facebookAvailable");
        facebook.setAccessible(true);
        facebook.setInt(StorefrontCommonData.getFormSettings(), 1);
        profile(home).findViewById(R.id.profileRL).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SplashActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(543, request.requestCode);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, request.intent).setup().get();
        // The splash finishes at once and passes on to SignInActivity with
        // FLAG_ACTIVITY_FORWARD_RESULT, so the sign-in result goes back to the home screen's
        // request.
        assertTrue(splash.isFinishing());
        Intent signIn = shadowOf(splash).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        assertTrue((signIn.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
    }

    @Test
    public void customerProfileRowsFollowTheStoreConfiguration() {
        NavigationActivity home = AppRunner.start(CUSTOMER_TOKEN);
        View profile = profile(home);
        // Wallet and gift card rows are hidden while the referral and more rows show, as the store
        // configuration sets them; the digital payment row appears only later, hence the wait.
        assertNull(((android.widget.FrameLayout) profile.findViewById(R.id.frameOverlay)).getForeground());
        assertEquals(View.GONE, profile.findViewById(R.id.llMyWallet).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.llGiftCard).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.llReferalEarnLayout).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.llMoreLayout).getVisibility());
        assertEquals("Payment", ((TextView) profile.findViewById(R.id.tvDigitalPayment)).getText().toString());
        AppRunner.waitFor(() -> profile.findViewById(R.id.llDigitalPaymentLayout).getVisibility() == View.VISIBLE);

        // The loyalty row opens LoyalityPointsActivity, and the campaigns row only shows an
        // "Announcements" toast.
        profile.findViewById(R.id.llLoyaltyPoint).performClick();
        assertEquals(LoyalityPointsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        profile.findViewById(R.id.llFuguChatCampaigns).performClick();
        assertEquals("Announcements", ShadowToast.getTextOfLatestToast());

        // For a customer the header starts a screen for request 537; a RESULT_OK carrying a "name"
        // extra replaces the shown name.
        profile.findViewById(R.id.profileRL).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(537, request.requestCode);
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("name", "Ana Maria"));
        TextView name = profile.findViewById(R.id.tvCustomerName);
        assertEquals("Ana Maria", name.getText().toString());
        // A broadcast with action "KEY" and a name sets the shown name; one without a name puts
        // back the name from the customer's data.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("KEY").putExtra("name", "Ana S."));
        AppRunner.waitFor(() -> "Ana S.".equals(name.getText().toString()));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("KEY"));
        AppRunner.waitFor(() -> "Ana Sousa".equals(name.getText().toString()));
        // These fragments have no views yet; the test only needs setUserVisibleHint(true) to
        // return without throwing.
        new ProfileFragment().setUserVisibleHint(true); // as the pager may, before the page has its views
        new OrderHistoryFragment().setUserVisibleHint(true);
    }

    @Test
    public void filtersJsonMapsLabelsToTheSelectedValues() throws Exception {
        NavigationActivity home = AppRunner.start("");
        // No filter is applied on a fresh home screen.
        assertFalse(home.isAnyFilterApplied());
        // Price has "$" and "$$$" selected in allFilterList, Cuisine has nothing selected, and the
        // category list selects "$$".
        home.allFilterList = new Gson().fromJson("[{label:'Price',allowedDataList:[{value:'$',selected:true},{value:'$$'},{value:'$$$',selected:true}]},"
                + "{label:'Cuisine',allowedDataList:[{value:'Vegan'}]}]", new TypeToken<ArrayList<Result>>() {
        }.getType());
        home.categoryFilterList = new Gson().fromJson("[{label:'Price',allowedDataList:[{value:'$$',selected:true}]}]", new TypeToken<ArrayList<Result>>() {
        }.getType());
        assertTrue(home.isAnyFilterApplied());
        // Only labels with selections appear, Cuisine is dropped, and the values come from
        // allFilterList alone: "$$" selected in the category list is not included, giving
        // {"Price":["$","$$$"]}.
        assertEquals("{\"Price\":[\"$\",\"$$$\"]}", home.generateFilterJsonObject().toString());
    }

    @Test
    public void aResultArrivingBeforeTheRecreatedHomeResumesReachesItsPage() {
        ActivityController<NavigationActivity> controller = AppRunner.startController("");
        NavigationActivity home = controller.get();
        // The map intent is kept so its result can be delivered to the recreated activity later.
        home.gotoMapActivity();
        Intent map = shadowOf(home).getNextStartedActivityForResult().intent;
        // Waits for loading before the activity is destroyed, so no answer reaches a screen that
        // is gone.
        AppRunner.finishLoading();
        Bundle state = new Bundle();
        controller.pause().saveInstanceState(state).stop().destroy();
        // The recreated activity is restored from the saved state but not resumed yet.
        ActivityController<NavigationActivity> recreated = Robolectric.buildActivity(NavigationActivity.class, home.getIntent())
                .create(state).start().restoreInstanceState(state).postCreate(state);
        // The result is delivered before resume; the address must still show once the activity
        // resumes and becomes visible.
        shadowOf(recreated.get()).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("address", "Alfama, Lisbon")
                .putExtra("latitude", 38.7118).putExtra("longitude", -9.13));
        recreated.resume().visible();
        TextView address = recreated.get().findViewById(R.id.addressTV);
        AppRunner.waitFor(() -> "Alfama, Lisbon".equals(address.getText().toString()));
    }

    @Test
    public void publicCallsOpenTheirScreens() {
        NavigationActivity home = AppRunner.start("");
        home.gotoMapActivity();
        ShadowActivity.IntentForResult map = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(AddFromMapActivity.class.getName(), map.intent.getComponent().getClassName());
        // gotoMapActivity uses request code 538.
        assertEquals(538, map.requestCode);
        home.gotoFavLocationActivity();
        assertEquals(FavLocationActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // One selected product with quantity 3; onAddDeleteItemsClicked writes the total into the
        // text at call time, so emptying the list afterwards leaves "Total quantity: 3" on screen.
        Dependencies.setSelectedProductsArrayList(new ArrayList<>(Collections.singletonList(new Gson().fromJson("{selectedQuantity:3}",
                com.mivalio.models.ProductCatalogueData.Datum.class))));
        home.onAddDeleteItemsClicked();
        Dependencies.setSelectedProductsArrayList(new ArrayList<>());
        assertEquals("Total quantity: 3", ((TextView) home.findViewById(R.id.tvTotalQuantity)).getText().toString());
        // restartActivity finishes this instance and starts a new NavigationActivity.
        home.restartActivity();
        assertTrue(home.isFinishing());
        assertEquals(NavigationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
