/*
 * Runs the marketplace store list screen of a bottom-navigation host: address bar, delivery-type
 * picker, business-category strip, auto-rotating banner pager, ongoing-order pager, saved-cart bar
 * and a collapsible custom-order button. Much of its state lives on the hosting NavigationActivity
 * (latitude, longitude, address, selectedPickupMode, businessCategoryId, filter lists), which this
 * fragment both reads and writes and which every storefront request reads back. onViewCreated runs
 * getData, initUI, setAddress, setData and the filters request in that order. Storefront loading
 * funnels through getMarketplaceStorefronts(offset) and one response resolver that replaces the
 * list at offset 0 or appends pages of 25. Location fixes, address picks, category taps, filter
 * results and delivery-mode changes end in a fresh offset-0 request, while taps on a store, banner
 * or saved cart route to a merchant page, catalogue or checkout.
 */
package com.mivalio.bottomNevigation.fragments;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivalio.HomeActivity;
import com.mivalio.MyApplication;
import com.mivalio.R;
import com.mivalio.WebViewActivity;
import com.mivalio.adapters.BusinessCategoriesAdapter;
import com.mivalio.adapters.OngoingTaskAdapter;
import com.mivalio.appdata.AppManager;
import com.mivalio.appdata.Constants;
import com.mivalio.appdata.Dependencies;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.appdata.StorefrontConfig;
import com.mivalio.bottomNevigation.activity.NavigationActivity;
import com.mivalio.bottomNevigation.adapter.BannerNewAdapter;
import com.mivalio.bottomNevigation.adapter.MarketplaceRestaurantListNewAdapter;
import com.mivalio.dialog.AlertDialog;
import com.mivalio.dialog.OptionsDialog;
import com.mivalio.filter.FilterActivity;
import com.mivalio.fragments.BaseFragment;
import com.mivalio.interfaces.RestaurantListingInterface;
import com.mivalio.location.LocationAccess;
import com.mivalio.location.LocationFetcher;
import com.mivalio.location.LocationUtils;
import com.mivalio.mapfiles.MapUtils;
import com.mivalio.models.BaseModel;
import com.mivalio.models.MarketplaceStorefrontModel.CityStorefrontsModel;
import com.mivalio.models.MarketplaceStorefrontModel.Datum;
import com.mivalio.models.OnGoingOrdersData.OnGoingOrderData;
import com.mivalio.models.bannersData.Banner;
import com.mivalio.models.bannersData.BannersData;
import com.mivalio.models.businessCategoriesData.Data;
import com.mivalio.models.businessCategoriesData.Result;
import com.mivalio.models.userdata.UserData;
import com.mivalio.restorentListFragments.RestaurantListFragment;
import com.mivalio.retrofit2.APIError;
import com.mivalio.retrofit2.CommonParams;
import com.mivalio.retrofit2.ResponseResolver;
import com.mivalio.retrofit2.RestClient;
import com.mivalio.utility.AnimationUtils;
import com.mivalio.utility.Transition;
import com.mivalio.utility.UIManager;
import com.mivalio.utility.Utils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own view clicks, overrides the listing interface's redirectToMerchant(Integer, int,
 * Banner) used for banner taps, and receives location fixes from LocationFetcher; the fragment
 * passes itself to both the store list adapter and the banner adapter.
 */
public class RestaurantListNavigationFragment extends BaseFragment implements View.OnClickListener, RestaurantListingInterface, LocationFetcher.OnLocationChangedListener
{
    //vars
    private CoordinatorLayout coordinator;
    /**
     * True when the access token was empty at the last check; set in getData and flipped by
     * onResume whenever the token state has changed since, so a login or logout triggers one
     * reload.
     */
    private boolean restaurantIsGuest;
    /**
     * rvAdminCategory holds the horizontal business-category strip; rvRestaurantsList holds the
     * paged store list whose scroll listener drives both paging and the custom-order button
     * animation.
     */
    private RecyclerView rvRestaurantsList, rvAdminCategory;
    LinearLayout llDeliveryOption;
    private LinearLayout llSelfPickupDelivery, llNoStoresAvailable, onGoingTaskIndicatorLL, llLoadMoreView;
    public TextView addressTV;
    TextView deliveryOptionTV;
    /**
     * tvNoStorefrontFound's wording depends on the delivery mode; see setNodataText.
     */
    private TextView tvNoStorefrontFound, tvCustomOrderButton, tvViewCart, tvLabelItemsSavedInCart;
    private RelativeLayout rlSavedCart, rlCustomOrder;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Rebuilt on the first response and on every offset-0 response; on later pages it is only told
     * which range was inserted.
     */
    private MarketplaceRestaurantListNewAdapter adapter;
    private LocationFetcher locationFetcher;
    private Activity mActivity;
    /**
     * Replaced in getData by the activity's bundle, so it may become null; the rlCustomOrder click
     * builds its own local bundle instead of using this one.
     */
    Bundle bundle = new Bundle();
    /**
     * Holds the full loaded store list across pages. It is null until the activity bundle or a
     * response supplies it; paging offsets, saved-cart lookups, banner redirects and result 569
     * all read it.
     */
    private CityStorefrontsModel cityStorefrontsModel;
    /**
     * Drives the banner auto-advance; it is cancelled before each banner request, before a new
     * schedule and in onDestroy so at most one schedule from this fragment runs.
     */
    private Timer timer;
    /**
     * First banner advance comes 500 ms after scheduling, then every 8000 ms.
     */
    final long DELAY_MS = 500;
    final long PERIOD_MS = 8000;
    private ViewPager pagerBanner, ongoingOrderPager;
    private AppBarLayout appBarLayout;
    private RelativeLayout rlBanner, ongoingorderRL;
    private AVLoadingIndicatorView pbBanner;
    private BannerNewAdapter bannerAdapter;
    /**
     * Set when the custom-order button opens checkout; onActivityResult for request 550 reads it
     * to choose the custom checkout and then clears it.
     */
    boolean customCheckout = false;
    Toolbar toolbar;
    /**
     * Decide which option the delivery-type popup paints in the theme colour; onItemClick keeps
     * exactly one of the two true after a pick.
     */
    boolean isdeliverySelected = false, isSelfPickup = false;
    private LinearLayoutManager linearLayoutManager;
    private ValueAnimator openAnim, closeAnim;
    /**
     * Full width of the custom-order button, captured on its first layout; the expand animation
     * grows back to this value after a collapse to 0.
     */
    private int widthCustomOrder;
    private CardView card_view;
    private Button btnGoToLocationActivity;
    private ImageView ivDeleteCart, ivCurvedBg, filterIV;
    /**
     * List object shared with the store adapter: offset-0 responses clear and refill it and later
     * pages append to it, so the adapter sees changes without being handed a new list on paging.
     */
    private List<Datum> merchantsArrayList = new ArrayList<>();
    /**
     * Gate for loading the next page. It is cleared while a page request is pending and after a
     * page shorter than 25, and set again after a full page or a failure.
     */
    private boolean showMoreLoading = true;
    private OngoingTaskAdapter ongoingTaskAdapter;
    /**
     * Replaced on each ongoing-orders response; the indicator dots are counted from it.
     */
    private ArrayList<OnGoingOrderData> onGoingOrderData = new ArrayList<>();
    /**
     * Text put before the home-delivery option in the picker label; createSpan colours only what
     * follows it.
     */
    private String deliveryTypeLabel = "Delivery Type";
    PopupWindow deleveryOptionPopup;
    /**
     * Picker options: index 0 is the home-delivery term and index 1 the self-pickup term, matching
     * onItemClick's mapping of positions 0 and 1 to pickup modes 1 and 2.
     */
    String[] popUpContents;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_restaurent_list_new_ui, container, false);
    }

    /**
     * Order matters: getData loads the activity bundle before initUI builds views, setAddress
     * needs addressTV from initUI, and setData may start the first storefront request only after
     * the address and coordinates are settled.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mActivity = getActivity();
        getData();
        initUI(view);
        setAddress();
        setData();
        callbackForAllFilters();

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // A change in guest state (no token) since the last check reloads the storefronts, and the
        // stored flag is then flipped to match.
        boolean isGuestNow = Dependencies.getAccessToken(mActivity).isEmpty();
        // restaurantIsGuest is compared with the fresh token state here; the initial value comes
        // from getData.
        if (restaurantIsGuest != isGuestNow)
        {
            getMarketplaceStorefronts();
            restaurantIsGuest = !restaurantIsGuest;
        }

        MyApplication.getInstance().trackScreenView(getClass().getSimpleName());
        // The saved-cart bar appears only when the cart has items and the first item's storefront
        // data reports getMultipleProductInSingleCart of 1; an empty cart hides it.
        rlSavedCart.setVisibility(Dependencies.getSelectedProductsArrayList().size() > 0 && Dependencies.getSelectedProductsArrayList().get(0).getStorefrontData().getMultipleProductInSingleCart() == 1 ? View.VISIBLE : View.GONE);
        setStrings();

        // APICall
        if (StorefrontCommonData.getUserData() != null && Dependencies.getAccessToken(mActivity) != null && !Dependencies.getAccessToken(mActivity).isEmpty())
            getOnGoingOrders(StorefrontCommonData.getUserData());
    }

    /**
     * Re-applies localized texts on each resume and visibility change, replacing the ITEMS_ITEMS
     * and CART_CART placeholders with the current terminology.
     */
    private void setStrings()
    {
        tvViewCart.setText(StorefrontCommonData.getString(mActivity, R.string.view));
        setNodataText();

        btnGoToLocationActivity.setText(StorefrontCommonData.getString(mActivity, R.string.select_location));
        tvLabelItemsSavedInCart.setText(StorefrontCommonData.getString(mActivity, R.string.you_have_item_saved_your_cart).replace("ITEMS_ITEMS", StorefrontCommonData.getTerminology().getItems(false)).replace("CART_CART", StorefrontCommonData.getTerminology().getCart(false)));

    }

    //set Address
    private void setAddress()
    {
        // On the first screen the coordinates and address are seeded from UIManager; otherwise the
        // activity's own values are kept. A null address in either branch starts a device location
        // fetch instead of showing text.
        if (((NavigationActivity) mActivity).isFirstScreen)
        {
            ((NavigationActivity) mActivity).latitude = UIManager.getLatitude();
            ((NavigationActivity) mActivity).longitude = UIManager.getLongitude();
            ((NavigationActivity) mActivity).address = UIManager.getAddress();

            if (((NavigationActivity) mActivity).address == null)
                setAddressFetcher();
            else
            {
                // Exact double comparison: the stored address is shown as is only when the
                // coordinates equal the ones saved by the splash merchant request; any other value
                // resets to those splash coordinates and reverse-geocodes them, so the label
                // matches the coordinates sent to the server.
                if (((NavigationActivity) mActivity).latitude == UIManager.getMerchetApiLatitudeSplash() &&
                        ((NavigationActivity) mActivity).longitude == UIManager.getMerchantApiLongitudeSplash())
                {
                    addressTV.setText(((NavigationActivity) mActivity).address);
                } else
                {
                    ((NavigationActivity) mActivity).latitude = UIManager.getMerchetApiLatitudeSplash();
                    ((NavigationActivity) mActivity).longitude = UIManager.getMerchantApiLongitudeSplash();
                    executeSetAddress();
                }
            }
        } else
        {
            if (((NavigationActivity) mActivity).address == null)
                setAddressFetcher();
            else
                addressTV.setText(((NavigationActivity) mActivity).address);
        }

    }

    /**
     * Starts the reverse geocode on a background task; its onPostExecute fills addressTV and then
     * reloads storefronts from offset 0.
     */
    public void executeSetAddress()
    {
        new SetAddress().execute();
    }

    //set Data from API
    private void setData()
    {
        // When setAddress started a location fetch the activity address can still be null here,
        // which leaves the field empty so its hint shows until the geocode answer arrives.
        addressTV.setText(((NavigationActivity) mActivity).address);
        // A model passed in through the activity bundle is shown without a network call; otherwise
        // the first page is requested.
        if (cityStorefrontsModel != null)
            setMerchants();
        else
            getMarketplaceStorefronts();

        // Category strip and banners are requested only when their feature flags are on, matching
        // the visibility set in initUI.
        if (UIManager.getIsBusinessCategoryEnabled())
            callbackForBusinessCategories();
        if (UIManager.getIsBannerEnabled())
            callbackForBanners();
    }

    //Get Data from bundle
    private void getData()
    {
        // Records whether the user starts as a guest so onResume can detect a later change in
        // token state.
        restaurantIsGuest = Dependencies.getAccessToken(getActivity()).isEmpty();
        bundle = ((NavigationActivity) mActivity).bundle;
        if (bundle != null)
        {
            if (bundle.getSerializable("storefrontModel") != null)
            {
                cityStorefrontsModel = (CityStorefrontsModel) bundle.getSerializable("storefrontModel");
                merchantsArrayList = cityStorefrontsModel.getData();
                // 25 is the page size used by every storefront request. A passed model with, say,
                // 18 stores holds the whole result, so paging stays off; with 25 stores another
                // page may exist.
                if (cityStorefrontsModel.getData().size() < 25)
                    showMoreLoading = false;
                else
                    showMoreLoading = true;
            }
            // Messages carried in the bundle are shown as snackbars except while the demo is
            // running; success wins when both keys are set.
            if (!Dependencies.isDemoRunning())
            {
                if (bundle.getString("success_message") != null)
                    Utils.snackbarSuccess(mActivity, bundle.getString("success_message"));
                else if (bundle.getString("failure_message") != null)
                    Utils.snackBar(mActivity, bundle.getString("failure_message"));
            }
        }
    }

    /**
     * Binds every view, then configures toolbar, banner sizing, both lists, app bar dragging and
     * swipe refresh, and only then wires the animation, click listeners and delivery picker, which
     * need the bound views.
     */
    private void initUI(View view)
    {
        card_view = view.findViewById(R.id.card_view);
        ivCurvedBg = view.findViewById(R.id.ivCurvedBg);
        llDeliveryOption = view.findViewById(R.id.llDeliveryOption);
        deliveryOptionTV = view.findViewById(R.id.deliveryOptionTV);
        addressTV = view.findViewById(R.id.addressTV);
        rvRestaurantsList = view.findViewById(R.id.rvRestaurantsList);
        llSelfPickupDelivery = view.findViewById(R.id.llSelfPickupDelivery);
        llLoadMoreView = view.findViewById(R.id.llLoadMoreView);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        pagerBanner = view.findViewById(R.id.pagerBanner);
        rlBanner = view.findViewById(R.id.rlBanner);
        pbBanner = view.findViewById(R.id.pbBanner);
        llNoStoresAvailable = view.findViewById(R.id.llNoStoresAvailable);
        btnGoToLocationActivity = view.findViewById(R.id.btnGoToLocationActivity);
        tvNoStorefrontFound = view.findViewById(R.id.tvNoStorefrontFound);
        ongoingorderRL = view.findViewById(R.id.ongoingorderRL);
        ongoingOrderPager = view.findViewById(R.id.ongoing_order_pager);
        toolbar = view.findViewById(R.id.toolbar);
        onGoingTaskIndicatorLL = view.findViewById(R.id.onGoingTaskIndicatorLL);
        tvCustomOrderButton = view.findViewById(R.id.tvCustomOrderButton);
        tvCustomOrderButton.setText(StorefrontCommonData.getTerminology().getCustomOrder());
        tvViewCart = view.findViewById(R.id.tvViewCart);
        rlSavedCart = view.findViewById(R.id.rlSavedCart);
        tvLabelItemsSavedInCart = view.findViewById(R.id.tvLabelItemsSavedInCart);
        tvLabelItemsSavedInCart.setText(StorefrontCommonData.getString(mActivity, R.string.you_have_item_saved_your_cart).replace("ITEMS_ITEMS", StorefrontCommonData.getTerminology().getItems(false)).replace("CART_CART", StorefrontCommonData.getTerminology().getCart(false)));
        ivDeleteCart = view.findViewById(R.id.ivDeleteCart);
        filterIV = view.findViewById(R.id.filterIV);
        rlCustomOrder = view.findViewById(R.id.rlCustomOrder);
        toolbar.setTitle(StorefrontCommonData.getFormSettings().getFormName());
        // The back arrow appears only when the landing page is enabled and custom order is active;
        // in that case the custom-order button below stays hidden.
        if (StorefrontCommonData.getAppConfigurationData().getIsLandingPageEnable() == 1 && UIManager.getCustomOrderActive())
        {
            toolbar.setNavigationIcon(R.drawable.ic_back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    getActivity().onBackPressed();
                }
            });
        }
        // show custom order if not landing page
        rlCustomOrder.setVisibility(UIManager.getCustomOrderActive() && StorefrontCommonData.getAppConfigurationData().getIsLandingPageEnable() == 0 ? View.VISIBLE : View.GONE);
        pbBanner.setVisibility(UIManager.getIsBannerEnabled() ? View.VISIBLE : View.GONE);
        rlBanner.setVisibility(UIManager.getIsBannerEnabled() ? View.VISIBLE : View.GONE);
        // Sizing waits for the first layout so the activity window is available; the listener
        // removes itself so this runs once.
        pagerBanner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                pagerBanner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Display display = mActivity.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                try
                {
                    // getRealSize includes system bars; the catch falls back to getSize on
                    // platforms where that method does not exist.
                    display.getRealSize(size);
                } catch (NoSuchMethodError err)
                {
                    display.getSize(size);
                }
                int screenWidth = size.x;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.width = screenWidth;
                // Banner height is 2.5 times smaller than the screen width; for a 1080 px wide
                // screen the pager becomes 1080 by 432.
                layoutParams.height = (int) (screenWidth / 2.5);
                pagerBanner.setLayoutParams(layoutParams);
                // Set padding for ViewPager so you can see next and prev items in the slider
                pagerBanner.setPadding(35, 0, 35, 0);
                pagerBanner.setClipToPadding(false);
                // Set margin between slides
                pagerBanner.setPageMargin(12);
            }
        });

        rvAdminCategory = view.findViewById(R.id.rvAdminCategory);
        coordinator = view.findViewById(R.id.coordinator);
        rvAdminCategory.setVisibility(UIManager.getIsBusinessCategoryEnabled() ? View.VISIBLE : View.GONE);
        rvAdminCategory.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        rvAdminCategory.setItemAnimator(new DefaultItemAnimator());
        rvAdminCategory.setHasFixedSize(false);
        linearLayoutManager = new LinearLayoutManager(mActivity);
        rvRestaurantsList.setLayoutManager(linearLayoutManager);
        rvRestaurantsList.setItemAnimator(new DefaultItemAnimator());
        rvRestaurantsList.setHasFixedSize(false);
        addressTV.setHint(StorefrontCommonData.getString(mActivity, R.string.text_select_address_v2).replace("ADDRESS_ADDRESS", StorefrontCommonData.getTerminology().getAddress()));
        appBarLayout = view.findViewById(R.id.appbar);
        // A new AppBarLayout behaviour replaces the existing one so its drag callback can stop the
        // header from being dragged while the list is empty.
        if (appBarLayout.getLayoutParams() != null)
        {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
            AppBarLayout.Behavior appBarLayoutBehaviour = new AppBarLayout.Behavior();
            appBarLayoutBehaviour.setDragCallback(new AppBarLayout.Behavior.DragCallback()
            {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout)
                {
                    // Dragging is allowed only while at least one store is loaded; with no stores
                    // the header stays fixed.
                    if (merchantsArrayList != null && merchantsArrayList.size() > 0)
                        return true;
                    else
                        return false;
                }
            });
            layoutParams.setBehavior(appBarLayoutBehaviour);
        }

        // A pull-to-refresh re-requests categories, banners, ongoing orders (only with a user and
        // a non-empty token) and the first storefront page; the resolvers that stop the spinner
        // stop it on success or failure.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                if (UIManager.getIsBusinessCategoryEnabled())
                    callbackForBusinessCategories();
                if (UIManager.getIsBannerEnabled())
                    callbackForBanners();
                // APICall
                if (StorefrontCommonData.getUserData() != null && Dependencies.getAccessToken(mActivity) != null && !Dependencies.getAccessToken(mActivity).isEmpty())
                    getOnGoingOrders(StorefrontCommonData.getUserData());
                getMarketplaceStorefronts();
            }
        });
        setViewPagerOnGoinTaskListener();
        customOrderAnimation();
        setClickListners();
        setdeleveryoptionDropdown();
        // Reads back the behaviour installed above and sends it one vertical fling at start-up.
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        if (behavior != null)
        {
            behavior.onNestedFling(coordinator, appBarLayout, null, 0, 10000, true);
        }
    }

    /**
     * Defers until the custom-order button has been laid out so its full width can be recorded;
     * only then is the list scroll listener added, which means paging and the button animation
     * both start after that first layout.
     */
    private void customOrderAnimation()
    {
        final ViewTreeObserver viewTreeObserver_rlcustomorder = tvCustomOrderButton.getViewTreeObserver();
        if (viewTreeObserver_rlcustomorder.isAlive())
        {
            viewTreeObserver_rlcustomorder.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    tvCustomOrderButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    widthCustomOrder = tvCustomOrderButton.getWidth();

                    rvRestaurantsList.addOnScrollListener(new RecyclerView.OnScrollListener()
                    {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
                        {
                            super.onScrolled(recyclerView, dx, dy);
                            // Paging check on downward scroll: with 5 visible rows, the first
                            // visible at position 20 and 25 loaded, 5 + 20 >= 25 so the next page
                            // is requested.
                            if (dy > 0)
                            {
                                int visibleItemCount = linearLayoutManager.getChildCount();
                                int totalItemCount = linearLayoutManager.getItemCount();
                                int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                                if (showMoreLoading && (visibleItemCount + pastVisibleItems) >= totalItemCount)
                                {
                                    // Cleared at once so further scroll events cannot queue more
                                    // requests before the response re-evaluates it.
                                    showMoreLoading = false;
                                    llLoadMoreView.setVisibility(View.VISIBLE);
                                    // The request goes out 1 s after the load-more row appears;
                                    // the offset is read when it runs, so it is the loaded count
                                    // at that moment, e.g. 25 after the first page.
                                    new Handler().postDelayed(new Runnable()
                                    {
                                        public void run()
                                        {
                                            int offset = cityStorefrontsModel != null ? cityStorefrontsModel.getData().size() : 0;
                                            getMarketplaceStorefronts(offset);
                                        }
                                    }, 1000);
                                }
                            }
                            // Scrolling down collapses the custom-order button to width 0; any
                            // other scroll, including dy of 0, expands it back to
                            // widthCustomOrder. Each direction cancels the other's running
                            // animation first.
                            if (dy > 0)
                            {
                                if (openAnim != null && openAnim.isRunning())
                                    openAnim.cancel();

                                if (closeAnim == null || !closeAnim.isRunning())
                                {
                                    // Starts from the current measured width, so a collapse that
                                    // interrupts a half-finished expand continues from where the
                                    // button is instead of jumping.
                                    closeAnim = ValueAnimator.ofInt(tvCustomOrderButton.getMeasuredWidth(), 0);
                                    closeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
                                    {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator valueAnimator)
                                        {
                                            // Each frame writes the animated width into the
                                            // button's layout params; setting them again requests
                                            // a new layout at that width.
                                            int val = (Integer) valueAnimator.getAnimatedValue();
                                            ViewGroup.LayoutParams layoutParams = tvCustomOrderButton.getLayoutParams();
                                            layoutParams.width = val;
                                            tvCustomOrderButton.setLayoutParams(layoutParams);
                                        }
                                    });
                                    closeAnim.setDuration(180);
                                    closeAnim.start();
                                }
                            } else
                            {
                                if (closeAnim != null && closeAnim.isRunning())
                                    closeAnim.cancel();
                                if (openAnim == null || !openAnim.isRunning())
                                {
                                    openAnim = ValueAnimator.ofInt(tvCustomOrderButton.getMeasuredWidth(), widthCustomOrder);
                                    openAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
                                    {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator valueAnimator)
                                        {
                                            int val = (Integer) valueAnimator.getAnimatedValue();
                                            ViewGroup.LayoutParams layoutParams = tvCustomOrderButton.getLayoutParams();
                                            layoutParams.width = val;
                                            tvCustomOrderButton.setLayoutParams(layoutParams);
                                        }
                                    });
                                    openAnim.setDuration(180);
                                    openAnim.start();
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Redraws the indicator dots below the ongoing-order pager whenever a page is selected,
     * marking the selected position.
     */
    private void setViewPagerOnGoinTaskListener()
    {
        ongoingOrderPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                inflateIndicatorsOngoingTask(position, onGoingTaskIndicatorLL);
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }

    // Set Click functions
    private void setClickListners()
    {
        // Every listener here is this fragment, so all taps go through the single onClick switch
        // below.
        llDeliveryOption.setOnClickListener(this);
        deliveryOptionTV.setOnClickListener(this);
        addressTV.setOnClickListener(this);
        btnGoToLocationActivity.setOnClickListener(this);
        tvViewCart.setOnClickListener(this);
        rlSavedCart.setOnClickListener(this);
        rlCustomOrder.setOnClickListener(this);
        ivDeleteCart.setOnClickListener(this);
        filterIV.setOnClickListener(this);

    }

    /**
     * Builds the picker contents and popup, then chooses the pickup mode: with both options
     * enabled an unset mode (0) defaults to 1 and the picker shows; with only self pickup the mode
     * becomes 2, with only home delivery it becomes 1, and the picker hides.
     */
    private void setdeleveryoptionDropdown()
    {
        List<String> list_popup_options = new ArrayList<>();
        list_popup_options.add(StorefrontCommonData.getTerminology().getHomeDelivery());
        list_popup_options.add(StorefrontCommonData.getTerminology().getSelfPickup());

        popUpContents = new String[list_popup_options.size()];
        list_popup_options.toArray(popUpContents);

        // The popup is built before the mode is chosen, so its adapter must exist even when the
        // picker row stays hidden.
        deleveryOptionPopup = deleveryOptionsPopup();
        if (StorefrontCommonData.getFormSettings().getSelfPickup() == 1
                && StorefrontCommonData.getFormSettings().getHomeDelivery() == 1)
        {
            if (((NavigationActivity) mActivity).selectedPickupMode == 0)
                ((NavigationActivity) mActivity).selectedPickupMode = 1;
            llSelfPickupDelivery.setVisibility(View.VISIBLE);
        } else
        {
            if (StorefrontCommonData.getFormSettings().getSelfPickup() == 1)
                ((NavigationActivity) mActivity).selectedPickupMode = 2;
            else if (StorefrontCommonData.getFormSettings().getHomeDelivery() == 1)
                ((NavigationActivity) mActivity).selectedPickupMode = 1;
            llSelfPickupDelivery.setVisibility(View.GONE);
        }

        // Second pass sets the label text: with both options it reads "Delivery Type" followed by
        // the home-delivery term; with only home delivery just that term; with only self pickup
        // the label text is left unchanged.
        if(StorefrontCommonData.getFormSettings().getSelfPickup()==1
                && StorefrontCommonData.getFormSettings().getHomeDelivery() ==1)
        {
            if (((NavigationActivity) mActivity).selectedPickupMode == 0)
                ((NavigationActivity) mActivity).selectedPickupMode = 1;
            llSelfPickupDelivery.setVisibility(View.VISIBLE);

            // A second space is added by createSpan, so the text becomes "Delivery Type" plus two
            // spaces plus the term, with colour starting after the prefix.
            deliveryOptionTV.setText(createSpan(deliveryTypeLabel + " ", StorefrontCommonData.getTerminology().getHomeDelivery(), R.color.colorNewTheme), TextView.BufferType.SPANNABLE);

        }else {
            if(StorefrontCommonData.getFormSettings().getSelfPickup()==1 ){

                ((NavigationActivity) mActivity).selectedPickupMode = 2;

            }else if(StorefrontCommonData.getFormSettings().getHomeDelivery() ==1 ){
                ((NavigationActivity) mActivity).selectedPickupMode = 1;


                  llSelfPickupDelivery.setVisibility(View.GONE);

                deliveryOptionTV.setText(createSpan("", StorefrontCommonData.getTerminology().getHomeDelivery(), R.color.colorNewTheme), TextView.BufferType.SPANNABLE);
            }

        }

    }


    //animate Indicators below ViewPager
    private void inflateIndicatorsOngoingTask(int position, LinearLayout indicatorLL)
    {
        // With zero or one ongoing order no dots are shown; otherwise the row is rebuilt on each
        // call, one dot per order.
        if (onGoingOrderData.size() <= 1)
        {
            indicatorLL.setVisibility(View.GONE);
        } else
        {
            indicatorLL.setVisibility(View.VISIBLE);
            indicatorLL.removeAllViews();
            // Each dot is a 6 dp square converted to pixels for this device; all dots share the
            // same params object.
            int height = Utils.convertDpToPixels(mActivity, 6);
            int width = Utils.convertDpToPixels(mActivity, 6);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);

            for (int j = 0; j < onGoingOrderData.size(); j++)
            {
                View childView = new View(mActivity);
                childView.setLayoutParams(params);
                // Only the dot at the selected position gets the accent background; e.g. with 3
                // orders and position 1 the middle dot is filled.
                if (j == position)
                    childView.setBackgroundResource(R.drawable.switcher_filled_accent);
                else
                    childView.setBackgroundResource(R.drawable.switcher_filled);

                indicatorLL.addView(childView);
            }
        }
    }

    //    CheckDeliveryOptions
    public PopupWindow deleveryOptionsPopup()
    {
        // Starts with home delivery highlighted; onItemClick switches the two flags, and the
        // adapter reads them when rows are drawn.
        isdeliverySelected = true;
        ListView listViewSort = new ListView(mActivity);
        ArrayAdapter<String> adapter = deliveryOptionAdapter(popUpContents);
        listViewSort.setAdapter(adapter);

        listViewSort.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                // Position 0 selects home delivery (mode 1) and any other position self pickup
                // (mode 2); self pickup's label has no "Delivery Type" prefix.
                if (position == 0)
                {
                    ((NavigationActivity) mActivity).selectedPickupMode = 1;
                    isdeliverySelected = true;
                    isSelfPickup = false;
                    deliveryOptionTV.setText(createSpan(deliveryTypeLabel +" ",((TextView) view).getText().toString(), R.color.colorNewTheme) ,TextView.BufferType.SPANNABLE);
                } else
                {
                    ((NavigationActivity) mActivity).selectedPickupMode = 2;
                    isdeliverySelected = false;
                    isSelfPickup = true;
                    deliveryOptionTV.setText(createSpan("",((TextView) view).getText().toString(), R.color.colorNewTheme) ,TextView.BufferType.SPANNABLE);
                }
                // After dismissing, the first page is reloaded; the new mode reaches the server as
                // the home_delivery and self_pickup flags in getMarketplaceStorefronts.
                deleveryOptionPopup.dismiss();
                getMarketplaceStorefronts();


            }

        });

        // Focusable popup 400 px wide, as tall as its list; the curved background drawable is set
        // on it.
        final PopupWindow popup = new PopupWindow(listViewSort, 400, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.curved_bg_list_item));
        return popup;
    }

    /**
     * Joins prefix, a space and message, then colours from the end of the prefix to the end. For
     * prefix "Delivery Type " (14 chars) and message "Pickup", characters 14 onward, " Pickup",
     * are coloured. Any exception is printed and a null span returned.
     */
    private Spannable createSpan(String prefix, String message, int color)
    {
        Spannable span = null;
        try
        {
            span = new SpannableString(prefix + " " + message);
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mActivity, color)), prefix.length(), span.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return span;
    }

    /**
     * Each row is a new TextView built in code rather than the passed layout, with 18 sp text and
     * 25 px padding; the item text is also stored as the view's tag.
     */
    private ArrayAdapter<String> deliveryOptionAdapter(String[] arr)
    {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, R.layout.simple_list_item_curved, arr)
        {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {

                String item = getItem(position);
                TextView itemView = new TextView(mActivity);
                itemView.setText(item);
                itemView.setTag(item);
                itemView.setTextSize(18);
                itemView.setPadding(25, 25, 25, 25);

                // Highlight is by substring: a row containing the home-delivery term is coloured
                // while isdeliverySelected is true, one containing the self-pickup term while
                // isSelfPickup is true, and every other row is black.
                if (isdeliverySelected && itemView.getText().toString().contains(StorefrontCommonData.getTerminology().getHomeDelivery()))
                {
                    itemView.setTextColor(getResources().getColor(R.color.colorNewTheme));
                } else if (isSelfPickup && itemView.getText().toString().contains(StorefrontCommonData.getTerminology().getSelfPickup()))
                {
                    itemView.setTextColor(getResources().getColor(R.color.colorNewTheme));
                } else
                {
                    itemView.setTextColor(Color.BLACK);
                }

                return itemView;
            }
        };
        return adapter;
    }

    /**
     * One switch for every view registered in setClickListners; address, delivery, filter, cart
     * and custom-order taps each have their own case.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.addressTV:
            case R.id.btnGoToLocationActivity:
                // Without a connection an alert is shown and neither location screen opens.
                if (!Utils.internetCheck(mActivity))
                {
                    new AlertDialog.Builder(this)
                            .message(StorefrontCommonData.getString(mActivity, R.string.no_internet_try_again))
                            .build()
                            .show();
                    return;
                }

                // A non-empty access token sends the user to saved locations; guests go straight
                // to the map picker.
                if (Dependencies.getAccessToken(mActivity) != null && !Dependencies.getAccessToken(mActivity).isEmpty())
                    ((NavigationActivity) mActivity).gotoFavLocationActivity();
                else
                    ((NavigationActivity) mActivity).gotoMapActivity();

                break;

            case R.id.llDeliveryOption:
            case R.id.deliveryOptionTV:
                // Drops the delivery-type popup below the tapped view, shifted 200 px to the
                // right.
                if (deleveryOptionPopup != null)
                    deleveryOptionPopup.showAsDropDown(v, 200, 0);
                break;
            case R.id.filterIV:
                // Filters are reported unavailable only when no business category is set to 0, the
                // full filter list is empty and no category filter list exists; otherwise
                // FilterActivity gets all three values.
                if (((NavigationActivity) mActivity).businessCategoryId == 0 && ((NavigationActivity) mActivity).allFilterList.isEmpty()
                && ((NavigationActivity) mActivity).categoryFilterList == null) {
                    Utils.snackBar(mActivity, getString(R.string.no_filters_available));
                } else {
                    Intent filterIntent = new Intent(mActivity, FilterActivity.class);
                    filterIntent.putExtra("EXTRA_BUSINESS_CATEGORY_ID", ((NavigationActivity) mActivity).businessCategoryId);
                    filterIntent.putParcelableArrayListExtra("EXTRA_BUSINESS_CATEGORY_ALL", ((NavigationActivity) mActivity).allFilterList);
                    if (((NavigationActivity) mActivity).categoryFilterList != null) {
                        filterIntent.putParcelableArrayListExtra("EXTRA_BUSINESS_CATEGORY", ((NavigationActivity) mActivity).categoryFilterList);
                    }
                    // Started from the activity with request code 1001; the 1001 branch of
                    // onActivityResult below stores the returned lists when the result reaches
                    // this fragment.
                    getActivity().startActivityForResult(filterIntent, 1001);
                    AnimationUtils.BottonToTopTransition(mActivity);
                }
                break;
            case R.id.ivDeleteCart:
                // On confirmation the cart is replaced with an empty list and the bar hidden; the
                // dialog text swaps the generic cart word for the configured cart term.
                new OptionsDialog.Builder(mActivity)
                        .message(StorefrontCommonData.getString(mActivity, R.string.sure_to_delete_this_cart).replace(StorefrontCommonData.getString(mActivity, R.string.cart), StorefrontCommonData.getTerminology().getCart(false)))
                        .listener(new OptionsDialog.Listener()
                        {
                            @Override
                            public void performPositiveAction(int requestCode, Bundle bundle)
                            {
                                Dependencies.setSelectedProductsArrayList(new ArrayList());
                                rlSavedCart.setVisibility(Dependencies.getSelectedProductsArrayList().size() > 0 ? View.VISIBLE : View.GONE);
                            }

                            @Override
                            public void performNegativeAction(int requestCode, Bundle bundle)
                            {
                            }
                        })
                        .build().show();
                break;

            // Opens custom checkout with the current coordinates and the displayed address text as
            // pickup, and marks customCheckout so result 550 reopens the custom checkout.
            case R.id.rlCustomOrder:
                customCheckout = true;
                Bundle bundle = new Bundle();
                bundle.putSerializable(UserData.class.getName(), StorefrontCommonData.getUserData());
                bundle.putDouble("pickup_latitude", ((NavigationActivity) mActivity).latitude);
                bundle.putDouble("pickup_longitude", ((NavigationActivity) mActivity).longitude);
                bundle.putString("pickup_address", addressTV.getText().toString());
                bundle.putBoolean("isCustomOrder", true);
                Transition.openCustomCheckoutActivity(mActivity, bundle);

                break;

            case R.id.rlSavedCart:
            case R.id.tvViewCart:
                // look for the cart's merchant in the loaded list, otherwise fetch it by user id
                if (cityStorefrontsModel != null)
                {
                    Datum data = null;
                    boolean merchantFound = false;
                    // Scans the whole loaded list for the cart's merchant by user id; with several
                    // matches the last one wins.
                    for (int i = 0; i < cityStorefrontsModel.getData().size(); i++)
                    {
                        if (Dependencies.getSelectedProductsArrayList().get(0).getUserId().equals(cityStorefrontsModel.getData().get(i).getStorefrontUserId()))
                        {
                            data = cityStorefrontsModel.getData().get(i);
                            merchantFound = true;
                        }
                    }
                    if (!merchantFound)
                    {
                        // The merchant is not in the loaded list, so it is fetched by id; an empty
                        // reply calls nothing.
                        getSingleMerchantDetails(Dependencies.getSelectedProductsArrayList().get(0).getUserId(), new RestaurantListFragment.MerchantCallback()
                        {
                            @Override
                            public void onFetchSingleMerchantData(Datum merchant)
                            {
                                // getCanServe of 1 continues to viewCart; any other value explains
                                // the cart will be deleted and empties it when the alert is
                                // acknowledged.
                                if (merchant.getCanServe() == 1)
                                {
                                    viewCart(merchant);
                                } else
                                {
                                    new AlertDialog.Builder(mActivity)
                                            .message(StorefrontCommonData.getString(mActivity, R.string.this_cart_will_be_deleted))
                                            .button(StorefrontCommonData.getString(mActivity, R.string.ok_text))
                                            .listener(new AlertDialog.Listener()
                                            {
                                                @Override
                                                public void performPostAlertAction(int requestCode, Bundle bundle)
                                                {
                                                    Dependencies.setSelectedProductsArrayList(new ArrayList());
                                                    rlSavedCart.setVisibility(Dependencies.getSelectedProductsArrayList().size() > 0 ? View.VISIBLE : View.GONE);
                                                }
                                            })
                                            .build().show();
                                }
                            }
                        });
                        // Leaves the switch so only the asynchronous callback continues the cart
                        // flow here.
                        break;
                    }
                    viewCart(data);
                }
                break;
        }
    }

    /**
     * Points every cart item at the given merchant and stores its minimum order, then chooses
     * between catalogue and checkout; a null merchant does nothing.
     */
    public void viewCart(Datum merchant)
    {
        if (merchant == null)
            return;
        // Example: a minimum of 20 and a cart subtotal of 15 reopens the catalogue so more can be
        // added; a subtotal of 20 or more goes on to checkout.
        double minimumOrderAmount = merchant.getMerchantMinimumOrder();
        StorefrontCommonData.getFormSettings().setMerchantMinimumOrder(merchant.getMerchantMinimumOrder());
        for (int i = 0; i < Dependencies.getSelectedProductsArrayList().size(); i++)
            Dependencies.getSelectedProductsArrayList().get(i).setStorefrontData(merchant);

        // below the merchant's minimum order, go back to the catalogue
        if (minimumOrderAmount > Dependencies.getProductListSubtotal())
        {
            StorefrontConfig.getAppCatalogueV2(mActivity, merchant.getStoreName(), merchant.getLogo(), new LatLng(Double.valueOf(merchant.getLatitude()), Double.valueOf(merchant.getLongitude())), new LatLng(((NavigationActivity) mActivity).latitude, ((NavigationActivity) mActivity).longitude), addressTV.getText().toString(), merchant, "", null, false,0);
        } else
        {
            // Checkout needs user data and a connection; without user data nothing happens,
            // without a connection an alert is shown.
            if (StorefrontCommonData.getUserData() != null)
            {
                if (Utils.internetCheck(mActivity))
                {
                    // Checkout opens only if at least one cart item has a quantity above 0;
                    // otherwise the user is asked to choose products.
                    Boolean canValidateCart = false;
                    for (int i = 0; i < Dependencies.getSelectedProductsArrayList().size(); i++)
                        if (Dependencies.getSelectedProductsArrayList().get(i).getSelectedQuantity() > 0)
                            canValidateCart = true;

                    if (canValidateCart)
                    {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(UserData.class.getName(), StorefrontCommonData.getUserData());
                        bundle.putDouble("pickup_latitude", ((NavigationActivity) mActivity).latitude);
                        bundle.putDouble("pickup_longitude", ((NavigationActivity) mActivity).longitude);
                        bundle.putString("pickup_address", addressTV.getText().toString());
                        bundle.putSerializable("storefront_data", merchant);
                        Transition.openCheckoutActivity(mActivity, bundle);
                    }else {
                        //Choose Product
                        new AlertDialog.Builder(mActivity)
                                .message(StorefrontCommonData.getString(mActivity, R.string.choose_products_for_proceeding).replace(StorefrontCommonData.getString(mActivity, R.string.product), StorefrontCommonData.getTerminology().getProduct()))
                                .build()
                                .show();
                    }
                }else {
                    new AlertDialog.Builder(mActivity)
                            .message(StorefrontCommonData.getString(mActivity, R.string.no_internet_try_again))
                            .build()
                            .show();
                }
            }
        }
    }


    /**
     * Dispatches on request codes; every branch acts only on RESULT_OK, and codes not listed are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("on activity result", "onActivityResult   restaurent list frag");
        switch (requestCode)
        {
            // Retries the location fetch for request 502.
            case 502:
                if (resultCode == Activity.RESULT_OK)
                {
                    startLocationFetcher();
                }
                break;
            case 538:
                if (resultCode == Activity.RESULT_OK)
                {
                    // Request 538 carries the picked address with its latitude and longitude;
                    // missing coordinates default to 0.0. The activity is updated, then
                    // storefronts and, if enabled, banners are reloaded.
                    addressTV.setText(data.getStringExtra("address"));
                    ((NavigationActivity) mActivity).latitude = data.getDoubleExtra("latitude", 0.0);
                    ((NavigationActivity) mActivity).longitude = data.getDoubleExtra("longitude", 0.0);
                    ((NavigationActivity) mActivity).address = data.getStringExtra("address");
                    getMarketplaceStorefronts();
                    if (UIManager.getIsBannerEnabled())
                        callbackForBanners();
                }
                break;
            case 569:
                if (resultCode == Activity.RESULT_OK)
                {
                    if (data.getStringExtra("success_message") != null)
                        Utils.snackbarSuccess(mActivity, data.getStringExtra("success_message"));
                    else if (data.getStringExtra("failure_message") != null)
                        Utils.snackBar(mActivity, data.getStringExtra("failure_message"));
                    // Request 569 may return an updated store and its list position; the store is
                    // written back into the loaded list. A position outside the list throws inside
                    // the try and leaves the list as it was.
                    if (data.getExtras() != null && data.hasExtra("storefront_data") &&
                            data.hasExtra("storefront_data_item_pos"))
                    {
                        Datum updatedMarketplaceStoreFront = (Datum) data.getExtras().getSerializable
                                ("storefront_data");
                        int selectedMerchantPos = data.getExtras().getInt("storefront_data_item_pos");
                        try
                        {
                            cityStorefrontsModel.getData().set(selectedMerchantPos, updatedMarketplaceStoreFront);
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                        } catch (Exception e)
                        {
                        }

                    }
                }
                break;
            case 1001:
                // Request 1001 stores both filter lists returned by FilterActivity on the
                // activity, where isAnyFilterApplied and generateFilterJsonObject read them, then
                // reloads the first page.
                if (resultCode == Activity.RESULT_OK) {
                    ((NavigationActivity) mActivity).allFilterList = data.getParcelableArrayListExtra("EXTRA_BUSINESS_CATEGORY_ALL");
                    ((NavigationActivity) mActivity).categoryFilterList = data.getParcelableArrayListExtra("EXTRA_BUSINESS_CATEGORY");
                    getMarketplaceStorefronts();
                }
                break;

            case 550:
                if (resultCode == Activity.RESULT_OK)
                {
                    // The returned extras reopen the custom checkout if it was started from the
                    // custom-order button, otherwise the normal checkout.
                    if (customCheckout)
                    {
                        Transition.openCustomCheckoutActivity(mActivity, data.getExtras());
                        customCheckout = false;
                    } else
                    {
                        Transition.openCheckoutActivity(mActivity, data.getExtras());
                    }
                }
                break;
            case 540:
            case 551:
                // Requests 540 and 551 only show the returned success or failure message.
                if (resultCode == Activity.RESULT_OK)
                {
                    if (data.getStringExtra("success_message") != null)
                        Utils.snackbarSuccess(mActivity, data.getStringExtra("success_message"));
                    else if (data.getStringExtra("failure_message") != null)
                        Utils.snackBar(mActivity, data.getStringExtra("failure_message"));
                }
                break;
        }
    }

    // init merchant data to recyclerView
    private void setMerchants()
    {
        // Shows the empty state with a grey card and location button when the model has no stores;
        // otherwise the white card and curved background.
        if (cityStorefrontsModel.getData().size() == 0)
        {
            llNoStoresAvailable.setVisibility(View.VISIBLE);
            card_view.setCardBackgroundColor(mActivity.getResources().getColor(R.color.grey_bg));
            ivCurvedBg.setVisibility(View.GONE);
            btnGoToLocationActivity.setVisibility(View.VISIBLE);
        } else
        {
            llNoStoresAvailable.setVisibility(View.GONE);
            card_view.setCardBackgroundColor(mActivity.getResources().getColor(R.color.white));
            ivCurvedBg.setVisibility(View.VISIBLE);
        }

        // The adapter receives the model's own data list here, so later appends through
        // merchantsArrayList also change that list.
        merchantsArrayList = cityStorefrontsModel.getData();
        adapter = new MarketplaceRestaurantListNewAdapter(mActivity, merchantsArrayList, this);
        rvRestaurantsList.setAdapter(adapter);
    }

    // Get Merchants details
    public void getMarketplaceStorefronts()
    {
        // Shortcut for the first page: offset 0 makes the resolver replace the list rather than
        // append.
        getMarketplaceStorefronts(0);
    }

    public void getMarketplaceStorefronts(int offset)
    {
        // Shared parameters plus location; null activity coordinates are sent as 0, and city and
        // search fields are sent empty.
        CommonParams.Builder builder = Dependencies.setCommonParamsForAPI(mActivity, StorefrontCommonData.getUserData());
        builder.add("city_id", "")
                .add("city_name", "")
                .add("latitude", ((NavigationActivity) mActivity).latitude != null ? ((NavigationActivity) mActivity).latitude : 0)
                .add("longitude", ((NavigationActivity) mActivity).longitude != null ? ((NavigationActivity) mActivity).longitude : 0)
                .add("search_text", "");

        // The map returned by build() is checked for a user_id key, which is removed from that map
        // when present.
        if (builder.build().getMap().containsKey("user_id"))
        {
            builder.build().getMap().remove("user_id");
        }

        // Mode flags go out only when both options are enabled: mode 2 sends home_delivery 0 and
        // self_pickup 1, mode 1 the reverse.
        if(StorefrontCommonData.getFormSettings().getSelfPickup()==1
                && StorefrontCommonData.getFormSettings().getHomeDelivery() ==1)
        {
            builder.add("home_delivery", ((NavigationActivity)mActivity).selectedPickupMode == 1 ? 1 : 0);
            builder.add("self_pickup", ((NavigationActivity)mActivity).selectedPickupMode == 2 ? 1 : 0);

        }
        // Admin-category accounts use the admin merchant list, paged the same way but without
        // business category, filter JSON or language.
        if (StorefrontCommonData.getUserData().getData().getAdminCategoryEnabled() == 1)
        {
            // admin merchant list, paged like the basic list
            builder.add("skip", offset);
            builder.add("limit", 25);
            RestClient.getApiInterface(mActivity).getAdminMerchantList(builder.build().getMap()).enqueue(getMerchantListResponseResolver(offset));
        } else
        {
            // basic merchant list
            if (((NavigationActivity) mActivity).businessCategoryId != null &&
                    !((NavigationActivity) mActivity).isAllBusinessCategory)
            {
                // The category id is sent only for a specific category; when the all-category
                // entry is selected no category is sent.
                builder.add("business_category_id",
                        ((NavigationActivity) mActivity).businessCategoryId);
            }

            // The filter JSON stays null unless the activity reports a filter applied, and is sent
            // as the request's second argument either way.
            JSONObject finalJsonObject = null;
            if (((NavigationActivity) mActivity).isAnyFilterApplied()) {
                finalJsonObject = ((NavigationActivity) mActivity).generateFilterJsonObject();
            }

            if (StorefrontCommonData.getSelectedLanguageCode() != null)
            {
                builder.add("language",
                        StorefrontCommonData.getSelectedLanguageCode().getLanguageCode());
            }

            builder.add("skip", offset);
            builder.add("limit", 25);
            RestClient.getApiInterface(mActivity).getMarketplaceStorefronts(builder.build().getMap(), finalJsonObject).enqueue(getMerchantListResponseResolver(offset));
        }
    }


    /**
     * Builds the storefront callback bound to one offset; the same resolver logic serves first
     * pages, refreshes and appended pages.
     */
    private ResponseResolver<BaseModel> getMerchantListResponseResolver(final int offset)
    {
        // The second argument is true only when neither the refresh spinner nor the load-more row
        // is showing.
        ResponseResolver<BaseModel> merchantListResponseResolver = new ResponseResolver<BaseModel>(mActivity, !swipeRefreshLayout.isRefreshing() && llLoadMoreView.getVisibility() == View.GONE, true)
        {
            @Override
            public void success(BaseModel baseModel)
            {
                CityStorefrontsModel data = new CityStorefrontsModel();
                try
                {
                    Datum[] resultArr = baseModel.toResponseModel(Datum[].class);
                    data.setData(new ArrayList(Arrays.asList(resultArr)));
                } catch (Exception e)
                {

                }

                // Offset 0 replaces the model and refills the shared list; otherwise the model
                // becomes old plus new stores, e.g. 25 plus 12 gives 37, and the 12 are appended
                // to the shared list.
                if (offset == 0)
                {
                    cityStorefrontsModel = data;
                    merchantsArrayList.clear();
                    merchantsArrayList.addAll(cityStorefrontsModel.getData());
                } else
                {
                    ArrayList<Datum> mergedData = new ArrayList<>();
                    mergedData.addAll(cityStorefrontsModel.getData());
                    mergedData.addAll(data.getData());
                    cityStorefrontsModel.setData(mergedData);
                    merchantsArrayList.addAll(data.getData());
                }
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                llLoadMoreView.setVisibility(View.GONE);
                // A full page of 25 re-enables paging; 12 stores means the end was reached and
                // scrolling stops requesting.
                showMoreLoading = data.getData().size() >= 25;

                if (merchantsArrayList.size() == 0)
                {
                    llNoStoresAvailable.setVisibility(View.VISIBLE);
                    card_view.setCardBackgroundColor(mActivity.getResources().getColor(R.color.grey_bg));
                    ivCurvedBg.setVisibility(View.GONE);
                    setNodataText();
                    btnGoToLocationActivity.setVisibility(View.VISIBLE);
                } else
                {
                    llNoStoresAvailable.setVisibility(View.GONE);
                    card_view.setCardBackgroundColor(mActivity.getResources().getColor(R.color.white));
                    ivCurvedBg.setVisibility(View.VISIBLE);
                }

                // Appended pages with stores only notify the inserted range, e.g. offset 25 with
                // 12 stores notifies positions 25 to 36; first pages and empty results get a new
                // adapter.
                if (adapter == null)
                {
                    adapter = new MarketplaceRestaurantListNewAdapter(mActivity, merchantsArrayList, RestaurantListNavigationFragment.this);
                    rvRestaurantsList.setAdapter(adapter);
                } else
                {
                    if (merchantsArrayList.size() != 0 && offset != 0)
                    {
                        adapter.notifyItemRangeInserted(offset, data.getData().size());
                    } else
                    {
                        adapter = new MarketplaceRestaurantListNewAdapter(mActivity, merchantsArrayList, RestaurantListNavigationFragment.this);
                        rvRestaurantsList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }

                // Only the stores in this response are walked: a store matching the cart's
                // merchant becomes every cart item's storefront data, and each store is stamped
                // with the current pickup mode, or 0 when only one option is enabled.
                if (data != null && data.getData().size() > 0)
                {
                    for (int i = 0; i < data.getData().size(); i++)
                    {
                        if (Dependencies.getSelectedProductsArrayList().size() > 0 && data.getData().get(i).getStorefrontUserId().equals(Dependencies.getSelectedProductsArrayList().get(0).getUserId()))
                        {
                            for (int j = 0; j < Dependencies.getSelectedProductsArrayList().size(); j++)
                                Dependencies.getSelectedProductsArrayList().get(j).setStorefrontData(data.getData().get(i));
                        }


                       if(StorefrontCommonData.getFormSettings().getSelfPickup()==1
                                && StorefrontCommonData.getFormSettings().getHomeDelivery() ==1)
                        {
                            data.getData().get(i).setSelectedPickupMode(((NavigationActivity)mActivity).selectedPickupMode);
                        }else {
                           data.getData().get(i).setSelectedPickupMode(0);
                       }
                    }
                }
            }

            @Override
            public void failure(APIError error, BaseModel baseModel)
            {
                // The empty state appears on failure only if no adapter exists yet; a list already
                // on screen stays. Paging is re-enabled so a later scroll can retry.
                if (adapter == null)
                {
                    llNoStoresAvailable.setVisibility(View.VISIBLE);
                    ivCurvedBg.setVisibility(View.GONE);
                    card_view.setCardBackgroundColor(mActivity.getResources().getColor(R.color.grey_bg));
                    setNodataText();
                }
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                showMoreLoading = true;
                llLoadMoreView.setVisibility(View.GONE);

            }
        };
        return merchantListResponseResolver;
    }


    /**
     * Empty-list wording: with both options, mode 1 suggests changing delivery mode or location
     * and mode 2 says no stores offer self pickup; with one option the text matches that option.
     */
    private void setNodataText()
    {
        if(StorefrontCommonData.getFormSettings().getSelfPickup()==1
                && StorefrontCommonData.getFormSettings().getHomeDelivery() ==1) {

            if (((NavigationActivity) mActivity).selectedPickupMode == 1) {

                tvNoStorefrontFound.setText(StorefrontCommonData.getString(mActivity, R.string.change_DeliveryMode_or_location).replace("SELFPICKUP_SELFPICKUP", StorefrontCommonData.getTerminology().getSelfPickup()));

            } else {
                tvNoStorefrontFound.setText(StorefrontCommonData.getString(mActivity, R.string.stores_not_available_selfPickup).replace("SELFPICKUP_SELFPICKUP", StorefrontCommonData.getTerminology().getSelfPickup()).replace("STORE_STORE", StorefrontCommonData.getTerminology().getStore(false)));

            }
        } else {
            if (StorefrontCommonData.getFormSettings().getSelfPickup() == 1)
                tvNoStorefrontFound.setText(StorefrontCommonData.getString(mActivity, R.string.stores_not_available_selfPickup).replace("SELFPICKUP_SELFPICKUP", StorefrontCommonData.getTerminology().getSelfPickup()).replace("STORE_STORE", StorefrontCommonData.getTerminology().getStore(false)));
            else if (StorefrontCommonData.getFormSettings().getHomeDelivery() == 1)
                tvNoStorefrontFound.setText(StorefrontCommonData.getString(mActivity, R.string.no_restaurants_found_please_change_your_location));
        }
    }

    private void callbackForBusinessCategories()
    {
        // Requests the category list for this marketplace with version 2 and, when chosen, the
        // language.
        CommonParams.Builder builder = new CommonParams.Builder()
                .add("marketplace_user_id", StorefrontCommonData.getUserData().getData().getVendorDetails().getMarketplaceUserId())
                .add("version", "2");
        if (StorefrontCommonData.getSelectedLanguageCode() != null)
            builder.add("language", StorefrontCommonData.getSelectedLanguageCode().getLanguageCode());
        RestClient.getApiInterface(mActivity).getBusinessCategories(builder.build().getMap()).enqueue(new ResponseResolver<BaseModel>(mActivity, false, false)
        {
            @Override
            public void success(BaseModel baseModel)
            {
                Data resp = baseModel.toResponseModel(Data.class);
                ArrayList<Result> temp_arraylist = new ArrayList<>();
                temp_arraylist.addAll(resp.getResult());
                for (int i = 0; i < resp.getResult().size(); i++)
                {
                    // The first all-category entry becomes the selected category when none is set
                    // (null or 0), and marks the selection as all-category.
                    if (resp.getResult().get(i).getIs_all_category() == 1 && (((NavigationActivity) mActivity).businessCategoryId == null || ((NavigationActivity) mActivity).businessCategoryId == 0))
                    {
                        ((NavigationActivity) mActivity).businessCategoryId = resp.getResult().get(i).getId();
                        ((NavigationActivity) mActivity).isAllBusinessCategory = true;
                    }
                    // While custom order is inactive, categories flagged for custom order are
                    // removed from the displayed copy by id; the response list itself is
                    // untouched.
                    if (!UIManager.getCustomOrderActive())
                    {
                        if (resp.getResult().get(i).getIsCustomOrderActive() == 1)
                        {
                            for (int j = 0; j < temp_arraylist.size(); j++)
                                if (resp.getResult().get(i).getId() == temp_arraylist.get(j).getId())
                                    temp_arraylist.remove(j);
                        }
                    }
                }

                BusinessCategoriesAdapter adapter = new BusinessCategoriesAdapter(mActivity, temp_arraylist, ((NavigationActivity) mActivity).businessCategoryId, new BusinessCategoriesAdapter.BusinessCategoryListener()
                {
                    @Override
                    public void onBusinessCategorySelected(int position, Result result, boolean isAllBusinessCategory)
                    {
                        // A custom-order category acts like tapping the custom-order button
                        // instead of filtering the list.
                        if (result != null && result.getIsCustomOrderActive() == 1)
                        {
                            rlCustomOrder.performClick();
                        } else
                        {
                            ((NavigationActivity) mActivity).isAllBusinessCategory = isAllBusinessCategory;
                            // A null result sets the category to 0; a category change also clears
                            // a category filter list that belongs to another category, then
                            // reloads the first page.
                            if (result != null)
                                ((NavigationActivity) mActivity).businessCategoryId = result.getId();
                            else
                                ((NavigationActivity) mActivity).businessCategoryId = 0;
                            if(((NavigationActivity) mActivity).categoryFilterList!=null
                            && ((NavigationActivity) mActivity).businessCategoryId!=((NavigationActivity) mActivity).categoryFilterList.get(0).getBusinessCategoryId())
                            {
                                ((NavigationActivity) mActivity).categoryFilterList = null;
                            }
                            getMarketplaceStorefronts();
                        }
                    }
                });


                if (resp.getResult().size() > 0)
                {
                    rvAdminCategory.setVisibility(View.VISIBLE);
                } else
                {
                    rvAdminCategory.setVisibility(View.GONE);
                }
                rvAdminCategory.setAdapter(adapter);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
                // Stacking from the end is combined with a scroll back to position 0 after the
                // adapter is set.
                layoutManager.setStackFromEnd(true);
                rvAdminCategory.setLayoutManager(layoutManager);
                rvAdminCategory.scrollToPosition(0);
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                // Final visibility follows the filtered list: hidden when empty or when its only
                // entry is the all-category one, since there is then nothing to choose between.
                if (temp_arraylist.size() > 0)
                {
                    rvAdminCategory.setVisibility(View.VISIBLE);
                    if (temp_arraylist.size() == 1 && temp_arraylist.get(0).getIs_all_category() == 1)
                    {
                        rvAdminCategory.setVisibility(View.GONE);
                    }
                } else
                {
                    rvAdminCategory.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(APIError error, BaseModel baseModel)
            {
                rvAdminCategory.setVisibility(View.GONE);
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Stops the banner schedule so no task keeps posting page changes after the fragment is
        // destroyed.
        if (timer != null)
            timer.cancel();
    }


    private void callbackForBanners()
    {
        // Any running rotation stops before the new request, so an old schedule cannot advance the
        // new banners.
        if (timer != null)
        {
            timer.cancel();
        }
        UserData userData = StorefrontCommonData.getUserData();

        CommonParams.Builder builder = new CommonParams.Builder()
                .add("latitude", ((NavigationActivity) mActivity).latitude != null ? ((NavigationActivity) mActivity).latitude : 0)
                .add("longitude", ((NavigationActivity) mActivity).longitude != null ? ((NavigationActivity) mActivity).longitude : 0);
        if (Dependencies.getAccessToken(mActivity) != null && !Dependencies.getAccessToken(mActivity).isEmpty())
            builder.add("access_token", Dependencies.getAccessToken(mActivity));
        // Vendor, user and marketplace ids are added only when the vendor details exist; the
        // vendor id additionally needs a non-empty token.
        if (userData != null && userData.getData() != null && userData.getData().getVendorDetails() != null)
        {
            if (Dependencies.getAccessToken(mActivity) != null && !Dependencies.getAccessToken(mActivity).isEmpty())
                builder.add("vendor_id", userData.getData().getVendorDetails().getVendorId());
            builder.add("user_id", StorefrontCommonData.getFormSettings().getUserId());
            builder.add("marketplace_user_id", userData.getData().getVendorDetails().getMarketplaceUserId());
        }
        RestClient.getApiInterface(mActivity).getBanners(builder.build().getMap()).enqueue(new ResponseResolver<BaseModel>(mActivity, false, false)
        {
            @Override
            public void success(BaseModel baseModel)
            {
                BannersData bannersData = baseModel.toResponseModel(BannersData.class);
                // Image URLs are collected in response order; the adapter also gets the full
                // banner data.
                if (bannersData.getBanner().size() > 0)
                {
                    ArrayList<String> bannerList = new ArrayList<>();
                    for (Banner item : bannersData.getBanner())
                    {
                        bannerList.add(item.getImage());
                    }
                    bannerAdapter = new BannerNewAdapter((NavigationActivity) mActivity, RestaurantListNavigationFragment.this, bannerList, bannersData);
                    pagerBanner.setAdapter(bannerAdapter);
                    rlBanner.setVisibility(View.VISIBLE);
                    pbBanner.setVisibility(View.GONE);
                } else
                {
                    rlBanner.setVisibility(View.GONE);
                    pbBanner.setVisibility(View.GONE);
                }
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);

                // Rotation runs only for two or more banners and wraps at the end: with 3 banners,
                // item 2 goes back to item 0, otherwise the pager moves one item forward.
                if (bannersData.getBanner().size() > 1)
                {
                    // Timer tasks run on the timer's own thread, so each tick posts the page
                    // change through this Handler to the thread that ran success.
                    final Handler handler = new Handler();
                    final Runnable update = new Runnable()
                    {
                        public void run()
                        {
                            if (pagerBanner.getCurrentItem() == bannerAdapter.getImagesList().size() - 1)
                                pagerBanner.setCurrentItem(0, true);
                            else
                                pagerBanner.setCurrentItem(pagerBanner.getCurrentItem() + 1, true);
                        }
                    };
                    if (timer != null)
                        timer.cancel();
                    timer = new Timer();
                    timer.schedule(new TimerTask()
                    {
                        @Override
                        public void run()
                        {
                            handler.post(update);
                        }
                    }, DELAY_MS, PERIOD_MS);
                }
            }

            @Override
            public void failure(APIError error, BaseModel baseModel)
            {
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Fetches one store by its user id with the current location and language; the first entry of
     * the reply reaches the callback, and on failure nothing is called.
     */
    private void getSingleMerchantDetails(int storefrontUserId, final RestaurantListFragment.MerchantCallback merchantCallback)
    {
        CommonParams.Builder builder = Dependencies.setCommonParamsForAPI(mActivity, StorefrontCommonData.getUserData());
        if (mActivity instanceof NavigationActivity)
        {
            builder.add("latitude", ((NavigationActivity) mActivity).latitude != null ? ((NavigationActivity) mActivity).latitude : 0)
                    .add("longitude", ((NavigationActivity) mActivity).longitude != null ? ((NavigationActivity) mActivity).longitude : 0);
        }
        builder.add("user_id", storefrontUserId);
        if (StorefrontCommonData.getSelectedLanguageCode() != null)
            builder.add("language", StorefrontCommonData.getSelectedLanguageCode().getLanguageCode());
        RestClient.getApiInterface(mActivity).getSingleMarketplaceStorefronts(builder.build().getMap()).enqueue(new ResponseResolver<BaseModel>(mActivity, true, true)
        {
            @Override
            public void success(BaseModel baseModel)
            {
                CityStorefrontsModel data = new CityStorefrontsModel();
                try
                {
                    Datum[] resultArr = baseModel.toResponseModel(Datum[].class);
                    data.setData(new ArrayList(Arrays.asList(resultArr)));
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                // This uses the first entry of the reply. An empty reply has no first entry to
                // pass on, so nothing is done.
                if (!data.getData().isEmpty())
                    merchantCallback.onFetchSingleMerchantData(data.getData().get(0));
            }

            @Override
            public void failure(APIError error, BaseModel baseModel)
            {
            }
        });
    }


    /**
     * Saves the store's user id into vendor details and form settings and its minimum order, so
     * later screens use this store; a null merchant does nothing.
     */
    private void redirectToMerchant(Datum merchant, int position)
    {
        if (merchant == null)
            return;
        // Records a click event named with the store's name.
        MyApplication.getInstance().trackEvent(Constants.GoogleAnalyticsValues.RESTAURANT_CLICK, "" + merchant.getStoreName());
        StorefrontCommonData.getUserData().getData().getVendorDetails().setUserId(merchant.getStorefrontUserId());
        StorefrontCommonData.getFormSettings().setUserId(merchant.getStorefrontUserId());
        StorefrontCommonData.getFormSettings().setMerchantMinimumOrder(merchant.getMerchantMinimumOrder());

        // With the details page enabled the store opens in HomeActivity for request 547 with its
        // list position; otherwise the catalogue opens directly.
        if (StorefrontCommonData.getFormSettings().getDisplayMerchantDetailsPage() == 1)
        {
            Bundle bundle = new Bundle();
            bundle.putSerializable("storefront_data", merchant);
            bundle.putInt("storefront_data_item_pos", position);
            bundle.putDouble("pickup_latitude", ((NavigationActivity) mActivity).latitude);
            bundle.putDouble("pickup_longitude", ((NavigationActivity) mActivity).longitude);
            bundle.putString("pickup_address", addressTV.getText().toString());
            bundle.putString("admin_catalogue_selected_categories", "");
            Intent intent = new Intent(mActivity, HomeActivity.class);
            intent.putExtras(bundle);
            getActivity().startActivityForResult(intent, 547);
            AnimationUtils.forwardTransition(mActivity);
        } else
        {
            //to re-set storefront data in selectedproducts object...
            Double latitude = ((NavigationActivity) mActivity).latitude, longitude = ((NavigationActivity) mActivity).longitude;
            String address = addressTV.getText().toString();
            // If the cart belongs to this store, each cart item's storefront data is refreshed
            // with this copy before the catalogue opens.
            if (Dependencies.getSelectedProductsArrayList().size() > 0 && merchant.getStorefrontUserId().equals(Dependencies.getSelectedProductsArrayList().get(0).getUserId()))
            {
                for (int j = 0; j < Dependencies.getSelectedProductsArrayList().size(); j++)
                    Dependencies.getSelectedProductsArrayList().get(j).setStorefrontData(merchant);
            }
            StorefrontConfig.getAppCatalogueV2(mActivity, merchant.getStoreName(), merchant.getLogo(), new LatLng(Double.valueOf(merchant.getLatitude()), Double.valueOf(merchant.getLongitude())), new LatLng(latitude, longitude), address, merchant, "", null, false,0);
        }
    }

    /**
     * Entry point used when no address is known; it simply starts the location fetch.
     */
    public void setAddressFetcher()
    {
        startLocationFetcher();
    }

    /**
     * Checks for location permissions.
     *
     * @return true if permissions are granted else false
     */
    private boolean checkLocationPermissions()
    {
        // Request code 1 here is the one onRequestPermissionsResult handles, which retries the
        // fetch once granted.
        String[] appPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

        return AppManager.getInstance().askUserToGrantPermission(mActivity, appPermissions, getString(R.string.please_grant_permission_location_text), 1);
    }

    /**
     * Checks run in order: permissions, then GPS; either failing returns early after asking the
     * user. The fetcher is created once and reconnected on later calls.
     */
    public void startLocationFetcher()
    {
        if (!checkLocationPermissions())
            return;

        //Check for gps On
        if (!LocationUtils.isGPSEnabled(mActivity))
        {
            // dialog for improve accuracy
            LocationAccess.showImproveAccuracyDialog(mActivity);
            return;
        }

        if (locationFetcher == null)
        {
            locationFetcher = new LocationFetcher(this, 1000L, 2, mActivity);
        }
        locationFetcher.connect();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        switch (requestCode)
        {
            case 1:
                // Only a granted first permission restarts the fetch; a denial leaves the address
                // unset.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    startLocationFetcher();
                }
                break;
        }
    }

    @Override
    public void onLocationChanged(Location location, int requestCode)
    {
        // A null fix or one at exactly 0,0 is ignored and the fetcher keeps running.
        if (location == null)
            return;
        if (location.getLatitude() == 0.0 && location.getLongitude() == 0.0)
            return;
        // The fix is saved, copied to the activity and reverse-geocoded; the fetcher is then
        // destroyed, so each start yields one accepted fix.
        LocationUtils.saveLocation(mActivity, location);
        ((NavigationActivity) mActivity).latitude = location.getLatitude();
        ((NavigationActivity) mActivity).longitude = location.getLongitude();
        executeSetAddress();
        locationFetcher.destroy();

    }

    /**
     * Reverse-geocodes the activity's current coordinates off the main thread, then updates the
     * address label.
     */
    private class SetAddress extends AsyncTask<String, Void, JSONObject>
    {

        @Override
        protected JSONObject doInBackground(String... params)
        {
            com.mivalio.utility.Log.i("doInBackground", "doInBackground");
            return MapUtils.getGapiJson(new LatLng(((NavigationActivity) mActivity).latitude, ((NavigationActivity) mActivity).longitude), mActivity);
        }

        @Override
        protected void onPostExecute(final JSONObject object)
        {
            // Only a reply with a formatted_address changes the label; otherwise the old text
            // stays.
            if (object != null && object.has("formatted_address"))
            {
                mActivity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            addressTV.setText(object.getString("formatted_address"));
                        } catch (JSONException e)
                        {
                        }
                    }
                });

            }
            // Storefronts reload whether or not geocoding produced an address, because the
            // coordinates have already changed.
            getMarketplaceStorefronts();
        }
    }

    /**
     * Loads the signed-in user's ongoing orders into the pager; a failure leaves the current pager
     * as it is.
     */
    private void getOnGoingOrders(UserData userData)
    {
        CommonParams.Builder builder = new CommonParams.Builder()
                .add("marketplace_user_id", userData.getData().getVendorDetails().getMarketplaceUserId())
                .add("vendor_id", userData.getData().getVendorDetails().getVendorId())
                .add("access_token", userData.getData().getVendorDetails().getAppAccessToken())
                .add("language", StorefrontCommonData.getSelectedLanguageCode() != null ? StorefrontCommonData.getSelectedLanguageCode().getLanguageCode() : null);
        RestClient.getApiInterface(mActivity).getOnGoingOrders(builder.build().getMap()).enqueue(new ResponseResolver<BaseModel>(mActivity, false, false)
        {
            @Override
            public void success(BaseModel baseModel)
            {
                try
                {
                    onGoingOrderData = new ArrayList<>();
                    // baseModel.data is serialized back to JSON and read again as a typed list;
                    // any exception, e.g. from a malformed payload, hides the ongoing-order
                    // section.
                    onGoingOrderData = new Gson()
                            .fromJson(new Gson().toJson(baseModel.data), new TypeToken<ArrayList<OnGoingOrderData>>()
                            {
                            }.getType());

                    if (onGoingOrderData.size() > 0)
                    {
                        ongoingorderRL.setVisibility(View.VISIBLE);
                        ongoingTaskAdapter = new OngoingTaskAdapter(mActivity, onGoingOrderData);
                        ongoingOrderPager.setAdapter(ongoingTaskAdapter);
                        // Dots start on the first page when the new adapter is attached.
                        inflateIndicatorsOngoingTask(0, onGoingTaskIndicatorLL);
                    } else
                        ongoingorderRL.setVisibility(View.GONE);
                } catch (Exception e)
                {
                    ongoingorderRL.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(APIError error, BaseModel baseModel)
            {
            }
        });
    }



    /**
     * Asks whether filters are enabled for this marketplace; if so the full filter list is stored
     * on the activity and the filter icon shown, otherwise the icon is hidden.
     */
    private void callbackForAllFilters() {
        CommonParams.Builder builder = new CommonParams.Builder()
                .add("marketplace_user_id", StorefrontCommonData.getUserData().getData().getVendorDetails().getMarketplaceUserId());

        RestClient.getApiInterface(mActivity).getFilters(builder.build().getMap()).enqueue(new ResponseResolver<BaseModel>(mActivity, false, true) {
            @Override
            public void success(BaseModel baseModel) {
                com.mivalio.filter.model.Data data = baseModel.toResponseModel(com.mivalio.filter.model.Data.class);
                if (data.getIsFiltersEnabled() == 1) {
                    ((NavigationActivity) mActivity).allFilterList = data.getResult();
                    filterIV.setVisibility(View.VISIBLE);
                } else {
                    filterIV.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(APIError error, BaseModel baseModel) {
            }
        });
    }

    //Redirect
    @Override
    public void redirectToMerchant(Integer storeFrontId, int position, Banner banner)
    {

        // A banner with its link toggle on and a non-empty link opens that link in the web view;
        // otherwise the banner's store id is looked up in the loaded list.
        if (banner.getExternalLinkToggle() == 1 && banner.getExternalLink() != null &&
                !banner.getExternalLink().isEmpty())
        {
            // open the banner's external link in a web view
            Intent mIntent = new Intent(mActivity, WebViewActivity.class);
            mIntent.putExtra("url_webview", banner.getExternalLink());
            mIntent.putExtra("header_webview", banner.getName());
            startActivity(mIntent);
            AnimationUtils.forwardTransition(mActivity);
        } else if (cityStorefrontsModel != null)
        {
            // A store id of 0 or less does nothing. A store missing from the loaded list is
            // fetched and opened only if getCanServe is 1, with position -1.
            if (storeFrontId > 0)
            {
                int index = -1;
                for (int i = 0; i < cityStorefrontsModel.getData().size(); i++)
                {
                    if (cityStorefrontsModel.getData().get(i).getStorefrontUserId().intValue() == storeFrontId.intValue())
                    {
                        index = i;
                        break;
                    }
                }

                if (index != -1)
                    redirectToMerchant(cityStorefrontsModel.getData().get(index), index);
                else
                {
                    getSingleMerchantDetails(storeFrontId, new RestaurantListFragment.MerchantCallback()
                    {
                        @Override
                        public void onFetchSingleMerchantData(Datum merchant)
                        {
                            if (merchant.getCanServe() == 1)
                            {
                                redirectToMerchant(merchant, -1);
                            } else
                            {
                                Utils.snackBar(mActivity, StorefrontCommonData.getTerminology().getStore() + " " + getString(R.string.unable_deliver_text));
                            }
                        }
                    });
                }
            }
        } else
        {
            // With no list loaded, the store is reported as unable to deliver.
            Utils.snackBar(mActivity, StorefrontCommonData.getTerminology().getStore() + " " + getString(R.string.unable_deliver_text));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Called by the pager even before the view exists, so the null check skips the refresh
        // until initUI has bound the saved-cart bar.
        if (rlSavedCart != null)
        {
            rlSavedCart.setVisibility(Dependencies.getSelectedProductsArrayList().size() > 0 && Dependencies.getSelectedProductsArrayList().get(0).getStorefrontData().getMultipleProductInSingleCart() == 1 ? View.VISIBLE : View.GONE);
            setStrings();
        }

    }
}
