/*
 * Runs the home screen: a ViewPager of pages switched by a bottom navigation bar, with an order
 * history page and tab only when an access token is present. onCreate reads intent extras (header
 * name, pickup address and coordinates, status messages) and picks a pickup mode from the form
 * settings. onResume rebuilds the menu and the adapter on every resume, then reselects the tab
 * tapped last. Activity results and permission answers go to whichever page is showing. Two filter
 * helpers merge the category and general filter lists to test for, or serialize, the selected
 * values.
 */
package com.mivalio.bottomNevigation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivalio.AddFromMapActivity;
import com.mivalio.BaseActivity;
import com.mivalio.FavLocationActivity;
import com.mivalio.R;
import com.mivalio.appdata.Dependencies;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.bottomNevigation.adapter.HomePagerAdapter;
import com.mivalio.bottomNevigation.callback.CartUpdateCallBack;
import com.mivalio.bottomNevigation.fragments.MarketPlaceSearchNewFragment;
import com.mivalio.bottomNevigation.fragments.OrderHistoryFragment;
import com.mivalio.bottomNevigation.fragments.ProfileFragment;
import com.mivalio.bottomNevigation.fragments.RestaurantListNavigationFragment;
import com.mivalio.filter.model.AllowedDataList;
import com.mivalio.filter.model.Result;
import com.mivalio.utility.Log;
import com.mivalio.utility.UIManager;
import com.mivalio.utility.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home page
 */
public class NavigationActivity extends BaseActivity implements CartUpdateCallBack {

    private BottomNavigationView bottomNavigationView;
    private ViewPager pagerHome;
    private HomePagerAdapter homePagerAdapter;
    /**
     * Starts true and becomes false when the intent carries header_name, when the landing page is
     * enabled while a custom order is active, or once any activity result arrives.
     */
    public boolean isFirstScreen = true;
    /**
     * Stay 0.0 unless the matching pickup extra is present in the starting intent.
     */
    public Double latitude = 0.0, longitude = 0.0;
    public String headerName = "";
    /**
     * Index 0 to 3 of the tab tapped last, set in setPagerItem; onResume selects that tab again.
     */
    private int lastSelectedTab = 0;
    public String address = "";
    /**
     * Extras of the starting intent; onCreate reads keys from it without a null check, so the
     * activity must be started with extras.
     */
    public Bundle bundle;
    public Integer businessCategoryId = 0;
    /**
     * Set in onCreate: 1 when home delivery is on (with or without self pickup), 2 when only self
     * pickup is on, and left at 0 when neither is on.
     */
    public int selectedPickupMode = 0;
    public boolean isAllBusinessCategory = true;
    /**
     * Either list may be null; both filter helpers treat null as empty.
     */
    public ArrayList<Result> categoryFilterList, allFilterList;
    private boolean restaurantIsGuest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        // Clears this window flag so the layout is kept within the screen bounds.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // The inherited mActivity is passed to the Dependencies and Utils calls below, so it must
        // be set before them.
        mActivity = this;

        Log.e("rlEnd", "----------------------------------");
        // A user counts as a guest when the stored access token is empty.
        restaurantIsGuest = (Dependencies.getAccessToken(mActivity).isEmpty());
        bundle = getIntent().getExtras();
        // A header_name extra marks a screen opened from elsewhere; otherwise the header falls
        // back to the store name from the user data, or to an empty string when there is none.
        if (getIntent().hasExtra("header_name")) {
            isFirstScreen = false;
            headerName = getIntent().getStringExtra("header_name");
        } else {
            isFirstScreen = true;
            if (StorefrontCommonData.getUserData() != null)
                headerName = StorefrontCommonData.getUserData().getData().getStoreName();
            else headerName = "";
        }

        // A non-null getSerializable result is used only as a presence test for each key before
        // the typed getter reads it; for example, with no pickup_latitude extra the latitude stays
        // 0.0.
        if (bundle.getSerializable("pickup_address") != null) {
            address = bundle.getString("pickup_address");
            TextView tvHeading = findViewById(R.id.tvHeading);
            tvHeading.setText(address);
        }
        if (bundle.getSerializable("pickup_latitude") != null) {
            latitude = bundle.getDouble("pickup_latitude", 0.0);
        }
        if (bundle.getSerializable("pickup_longitude") != null) {
            longitude = bundle.getDouble("pickup_longitude", 0.0);
        }
        if (StorefrontCommonData.getAppConfigurationData().getIsLandingPageEnable() == 1) {
            if (UIManager.getCustomOrderActive())
                isFirstScreen = false;
        }
        // Messages show only outside the demo; when both extras are present, only the success
        // message is shown.
        if (!Dependencies.isDemoRunning()) {
            if (getIntent().getStringExtra("success_message") != null)
                Utils.snackbarSuccess(mActivity, getIntent().getStringExtra("success_message"));
            else if (getIntent().getStringExtra("failure_message") != null)
                Utils.snackBar(mActivity, getIntent().getStringExtra("failure_message"));
        }

        // With self pickup on and home delivery off, the first test fails and the second matches,
        // giving mode 2.
        if (StorefrontCommonData.getFormSettings().getSelfPickup() == 1 && StorefrontCommonData.getFormSettings().getHomeDelivery() == 1)
            selectedPickupMode = 1;
        else if (StorefrontCommonData.getFormSettings().getSelfPickup() == 1)
            selectedPickupMode = 2;
        else if (StorefrontCommonData.getFormSettings().getHomeDelivery() == 1)
            selectedPickupMode = 1;
        // Only looks up the views; the adapter and the tab listener are set up in onResume.
        initUI();
    }

    /**
     * initialize the instances
     */
    private void initUI() {
        pagerHome = findViewById(R.id.pagerHome);
        bottomNavigationView = findViewById(R.id.bottonNavigationBar);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A limit of four pages on each side keeps every page (four at most) alive while the user
        // switches tabs.
        pagerHome.setOffscreenPageLimit(4);
        // Clearing before inflating keeps items from doubling on each resume, and brings back an
        // orders item removed earlier once a token exists.
        bottomNavigationView.getMenu().clear();
        bottomNavigationView.inflateMenu(R.menu.botton_navigation_bar);
        // New page instances each time, so the page set follows the current token state.
        setPagerAdapter();
        // Must run after the inflate above, or the orders item it removes would come back.
        filterUsertype();
        // The listener is attached before the tab is selected below, so that selection also moves
        // the pager.
        setBottonNavigationBarListener();


        switch (lastSelectedTab) {
            case 0:
                bottomNavigationView.setSelectedItemId(R.id.icHome);
                break;
            case 1:
                bottomNavigationView.setSelectedItemId(R.id.icProjects);
                break;
            case 2:
                bottomNavigationView.setSelectedItemId(R.id.icOrders);
                break;
            case 3:
                bottomNavigationView.setSelectedItemId(R.id.icProfile);
                break;
        }

    }

    /**
     * Uses the same token test as getFragmentList, so the tab set and the page set both include or
     * both leave out order history.
     */
    private void filterUsertype() {
        if (Dependencies.getAccessToken(mActivity) == null || Dependencies.getAccessToken(mActivity).isEmpty()) {
            bottomNavigationView.getMenu().removeItem(R.id.icOrders);
        }

    }

    /**
     * it binds the pager adapter to the view pager
     */
    private void setPagerAdapter() {
        homePagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), getFragmentList());
        pagerHome.setAdapter(homePagerAdapter);
    }

    /**
     * bottom navigation bar listener
     */
    private void setBottonNavigationBarListener() {
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                setPagerItem(item.getItemId());
                return true;
            }
        });
    }

    /**
     * set the pager change on tab click
     */
    private void setPagerItem(int itemId) {
        // Records the tab index and moves the pager only when it is not already on that page.
        switch (itemId) {
            case R.id.icHome:
                lastSelectedTab = 0;
                if (pagerHome.getCurrentItem() != 0) {
                    pagerHome.setCurrentItem(0);
                }
                break;

            case R.id.icProjects:
                lastSelectedTab = 1;
                if (pagerHome.getCurrentItem() != 1) {
                    pagerHome.setCurrentItem(1);
                }
                break;


            case R.id.icOrders:
                lastSelectedTab = 2;
                if (pagerHome.getCurrentItem() != 2) {
                    pagerHome.setCurrentItem(2);
                }
                break;

            case R.id.icProfile:
                lastSelectedTab = 3;
                if (pagerHome.getCurrentItem() != 3) {
                    pagerHome.setCurrentItem(3);
                }
                break;
        }
    }

    /**
     * get fragment list
     */
    private ArrayList<Fragment> getFragmentList() {
        // The order is fixed: the store list is at index 0 and the marketplace search at index 1,
        // which onAddDeleteItemsClicked relies on.
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new RestaurantListNavigationFragment());
        fragmentList.add(new MarketPlaceSearchNewFragment());

        /*for guest user case */
        if (Dependencies.getAccessToken(mActivity) != null && !Dependencies.getAccessToken(mActivity).isEmpty()) {
            fragmentList.add(new OrderHistoryFragment());
        }
        fragmentList.add(new ProfileFragment());
        return fragmentList;
    }

    /**
     * The same intent is reused, so every extra except storefrontModel (header name, pickup
     * values) reaches the new instance.
     */
    public void restartActivity() {
        if (getIntent().hasExtra("storefrontModel"))
            getIntent().removeExtra("storefrontModel");
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        isFirstScreen = false;
        // Taken before the 543 branch replaces the adapter, so the result goes to the page
        // instance that was showing when it arrived, not to the new one.
        Fragment fragment = getShownFragment();
        // Request code 543 rebuilds the menu and the pages in the same order as onResume, then
        // returns to the home tab.
        if (requestCode == 543) {
            bottomNavigationView.getMenu().clear();
            bottomNavigationView.inflateMenu(R.menu.botton_navigation_bar);
            setPagerAdapter();
            filterUsertype();
            bottomNavigationView.setSelectedItemId(R.id.icHome);
            pagerHome.setCurrentItem(0);
        }
        // The fragment of the page that was showing gets the result, including the 538 results
        // from the map and favourite location screens.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permissions are asked for through this activity; the page that shows asked for them.
        getShownFragment().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The fragment of the page that shows. An answer can arrive before onResume (the activity was
     * recreated meanwhile), so the adapter is set here when missing; it then takes the restored
     * pages.
     */
    private Fragment getShownFragment() {
        if (homePagerAdapter == null)
            setPagerAdapter();
        return (Fragment) homePagerAdapter.instantiateItem(pagerHome, pagerHome.getCurrentItem());
    }

    /**
     * Returns true at the first selected value found in either list, and false when both lists are
     * null or empty; each Result must have a non-null allowed-data list.
     */
    public boolean isAnyFilterApplied() {
        ArrayList<Result> tempList = new ArrayList<>();
        if (categoryFilterList != null)
            tempList.addAll(categoryFilterList);
        if (allFilterList != null)
            tempList.addAll(allFilterList);


        boolean anyFilterSelected = false;
        for (int i = 0; i < tempList.size(); i++) {
            Result filterResult = tempList.get(i);

            ArrayList<AllowedDataList> allowedDataList = filterResult.getAllowedDataList();
            for (int j = 0; j < allowedDataList.size(); j++) {
                if (allowedDataList.get(j).isSelected()) {
                    anyFilterSelected = true;
                    break;
                }
            }

            if (anyFilterSelected) {
                return anyFilterSelected;
            }
        }

        return anyFilterSelected;
    }


    /**
     * Maps each Result's label to an array of its selected values and leaves out Results with no
     * selection; for example, label X with values a, b and c, of which b and c are selected, gives
     * {X:[b,c]}. When two Results share a label, the later one (general list after category list)
     * replaces the earlier.
     */
    public JSONObject generateFilterJsonObject() {
        ArrayList<Result> tempList = new ArrayList<>();
        if (categoryFilterList != null)
            tempList.addAll(categoryFilterList);
        if (allFilterList != null)
            tempList.addAll(allFilterList);

        JSONObject selectedFilter = new JSONObject();

        for (int i = 0; i < tempList.size(); i++) {
            Result filterResult = tempList.get(i);

            ArrayList<AllowedDataList> allowedDataList = filterResult.getAllowedDataList();

            JSONArray selectedFilterArray = new JSONArray();
            for (int j = 0; j < allowedDataList.size(); j++) {
                if (allowedDataList.get(j).isSelected()) {
                    selectedFilterArray.put(allowedDataList.get(j).getValue());
                }
            }
            if (selectedFilterArray.length() > 0) {
                try {
                    selectedFilter.put(filterResult.getLabel(), selectedFilterArray);
                } catch (JSONException e) {

                }
            }
        }

        return selectedFilter;
    }

    /**
     * Sends an empty bundle; the 538 result comes back through onActivityResult to the page that
     * is showing.
     */
    public void gotoMapActivity() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, AddFromMapActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 538);
    }

    /**
     * Uses the same 538 request code as gotoMapActivity, so the receiver cannot tell the two
     * screens apart by the code.
     */
    public void gotoFavLocationActivity() {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(this, FavLocationActivity.class);
        intent.putExtras(bundle);

        startActivityForResult(intent, 538);
    }

    /**
     * Cart callback: asks the marketplace page at index 1 to refresh its total quantity.
     */
    @Override
    public void onAddDeleteItemsClicked() {
        ((MarketPlaceSearchNewFragment) homePagerAdapter.instantiateItem(pagerHome, 1)).setTotalQuantity(true);
    }
}
