/*
 * Lists the user's past orders and subscriptions in two tabbed lists that load page by page, and
 * rebuilds a past order into the shared cart for a repeat or edited order. A tab click resets both
 * lists and the paging state, then calls getNextBookings or getNextBookingsRecurring. Scrolling to
 * the very bottom fetches the next page for whichever list shows, gated by showMoreLoading. A
 * reorder runs as a chain: getMarketplaceStorefronts sets storefrontData and minAmountPrice,
 * getProducts fetches the ordered products, addproductsToCart fills the cart through Dependencies,
 * and gotoCheckout reads that state, so each step needs the ones before it.
 */
package com.mivalio.bottomNevigation.fragments;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivalio.R;
import com.mivalio.adapters.AllRecurringTasksAdapter;
import com.mivalio.appdata.Dependencies;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.appdata.StorefrontConfig;
import com.mivalio.bottomNevigation.adapter.OrderHistoryAdapter;
import com.mivalio.dialog.AlertDialog;
import com.mivalio.dialog.OptionsDialog;
import com.mivalio.fragments.BaseFragment;
import com.mivalio.location.LocationUtils;
import com.mivalio.models.BaseModel;
import com.mivalio.models.MarketplaceStorefrontModel.CityStorefrontsModel;
import com.mivalio.models.MarketplaceStorefrontModel.Datum;
import com.mivalio.models.MetaInfo;
import com.mivalio.models.ProductCatalogueData.CustomizeItem;
import com.mivalio.models.ProductCatalogueData.CustomizeItemSelected;
import com.mivalio.models.ProductCatalogueData.CustomizeOption;
import com.mivalio.models.ProductCatalogueData.ItemSelected;
import com.mivalio.models.ProductCatalogueData.ProductCatalogueData;
import com.mivalio.models.allrecurringdata.AllRecurringData;
import com.mivalio.models.allrecurringdata.Result;
import com.mivalio.models.alltaskdata.AllTaskResponse;
import com.mivalio.models.alltaskdata.Data;
import com.mivalio.models.alltaskdata.OrderDetails;
import com.mivalio.modules.merchantCatalog.activities.MerchantCatalogActivity;
import com.mivalio.retrofit2.APIError;
import com.mivalio.retrofit2.CommonParams;
import com.mivalio.retrofit2.ResponseResolver;
import com.mivalio.retrofit2.RestClient;
import com.mivalio.utility.DateUtils;
import com.mivalio.utility.Transition;
import com.mivalio.utility.UIManager;
import com.mivalio.utility.Utils;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;

/**
 * Also serves as the click listener of both tab buttons; onClick tells them apart by view id. The
 * two RecyclerViews share one empty-state view, llNoOrders, and one load-more footer,
 * llLoadMoreView.
 */
public class OrderHistoryFragment extends BaseFragment implements View.OnClickListener {
    private OrderHistoryAdapter mOrderHistoryAdapter;
    private AllRecurringTasksAdapter allTasksAdapterRecurring;
    /**
     * Storefront of the order being repeated, taken from the first storefront in the
     * getMarketplaceStorefronts response. addproductsToCart, gotoCheckout and gotoAppCatalogue
     * read it, so it is null until that request has succeeded once.
     */
    private Datum storefrontData;
    private LinearLayoutManager mLayoutManager,mLayoutManagerRecurring;
    private Activity mActivity;
    private SwipeRefreshLayout mSwipeRefresh;
    private NestedScrollView nestedScrollView;
    private LinearLayout llNoOrders,llOrdersLayout, llLoadMoreView;
    private RecyclerView rvAllTasks,rvAllTasksRecurring;
    private Button btnOrders,btnRecurringOrders;
    /**
     * True while the subscriptions tab is active; the scroll listener uses it to pick the layout
     * manager, the offset and the request for the next page.
     */
    private boolean isRecurring;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBarLayout;
    /**
     * Held so setTitleOfLayout can detach the previous listener before it adds a new one.
     */
    private AppBarLayout.OnOffsetChangedListener titleListener;
    private RelativeLayout rlMainLayout;
    private TextView tvViewProfile;
    private String myTitleName="Orders";

    /**
     * Normal orders, one inner list per entry of the response. The same list object goes to
     * OrderHistoryAdapter in initViews and is only cleared or appended to, never reassigned, so
     * setupAdapter just notifies the adapter.
     */
    private ArrayList<ArrayList<Data>> dataList = new ArrayList<>();
    /**
     * Subscriptions shown by AllRecurringTasksAdapter; like dataList, it is changed in place and
     * never reassigned.
     */
    private ArrayList<Result> dataListRecurring = new ArrayList<>();
    /**
     * Title shown when the app bar is fully collapsed, and also the text of the orders button;
     * initViews replaces this default with the configured terminology.
     */
    private String mCollapsedTitle = "Orders";
    /**
     * Gate for scroll-triggered loading. It is set false as a request starts, so repeated scroll
     * events at the bottom send no duplicate. A non-empty page or a failure sets it true again,
     * and an empty page leaves it false so paging stops.
     */
    private boolean showMoreLoading = true;
    /**
     * Start index of the next subscriptions page, taken from the subscription list size when the
     * user scrolls to the bottom.
     */
    private int recurringOffset=0;
    /**
     * Index of the next orders page, taken from dataList.size() on scroll and reset to 0 on each
     * tab click.
     */
    private int offset = 0;

    /**
     * Outcome of the last reorder check. addproductsToCart sets it for each matched product, and
     * the dialog answers set it too. Because it is a field, when no ordered product matches the
     * catalogue it keeps the value from an earlier call, which is false at start.
     */
    boolean isValid=false;
    /**
     * Minimum subtotal for the chosen pickup mode; it is set from the storefront response and
     * compared with the cart subtotal in gotoCheckout.
     */
    private Double minAmountPrice=0.0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_history_new_ui, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mActivity must be set before initViews, which uses it for colours, strings, layout
        // managers and adapters.
        mActivity = getActivity();
        initViews(view);
        // The first fetch started inside initViews has already attached a title listener. This
        // call replaces it, and because setTitleOfLayout removes the older listener first, only
        // one stays registered.
        setTitleOfLayout();
    }

    private void setTitleOfLayout() {
        // Both fetch methods call this on every request, so the listener added before is removed.
        appBarLayout.removeOnOffsetChangedListener(titleListener);
        titleListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The bar is fully collapsed when the offset's magnitude equals the total scroll
                // range. With a range of 300, an offset of -300 gives 0, so the collapsed title
                // shows and rlMainLayout is hidden; at -150 the title is cleared and rlMainLayout
                // shows again.
                if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
                    collapsingToolbar.setTitle(mCollapsedTitle);
                    rlMainLayout.setVisibility(View.GONE);
                } else {
                    collapsingToolbar.setTitle("");
                    rlMainLayout.setVisibility(View.VISIBLE);
                }
            }
        };
        appBarLayout.addOnOffsetChangedListener(titleListener);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // For request code 546, the shared selected-products list is replaced by an empty one;
            // other codes only reach the superclass.
            case 546:
                Dependencies.setSelectedProductsArrayList(new ArrayList<>());
                 break;
        }
    }

    private void initViews(View rootView) {
        llLoadMoreView = rootView.findViewById(R.id.llLoadMoreView);
        // Replaces the default title before btnOrders takes its text from it.
        mCollapsedTitle = StorefrontCommonData.getTerminology().getOrders();
        mSwipeRefresh = rootView.findViewById(R.id.swipeRefreshLayout);
        collapsingToolbar = rootView.findViewById(R.id.collapsingToolbar);
        collapsingToolbar.setContentScrimColor(ContextCompat.getColor(mActivity,R.color.ColorNewThemeSecondary));
        appBarLayout = rootView.findViewById(R.id.appBar);
        tvViewProfile = rootView.findViewById(R.id.tvViewProfile);
        nestedScrollView = rootView.findViewById(R.id.nestedScrollView);
        llNoOrders = rootView.findViewById(R.id.llNoOrders);
        llNoOrders.setVisibility(View.GONE);
        ((TextView) rootView.findViewById(R.id.tvNoData)).setText(mActivity.getString(R.string.no_text) + " " + Utils.getCallTaskAs(StorefrontCommonData.getUserData(), false, false) + " " + mActivity.getString(R.string.found) + ".");
        btnOrders = rootView.findViewById(R.id.btnOrders);
        btnOrders.setText(mCollapsedTitle);
        btnRecurringOrders = rootView.findViewById(R.id.btnRecurringOrders);
        btnRecurringOrders.setText(getString(R.string.subscription));
        llOrdersLayout = rootView.findViewById(R.id.llOrdersLayout);
        rlMainLayout = rootView.findViewById(R.id.rlMainLayout);
        btnOrders.setOnClickListener(this);
        btnRecurringOrders.setOnClickListener(this);
        rvAllTasks = rootView.findViewById(R.id.rvAllTasks);
        rvAllTasksRecurring = rootView.findViewById(R.id.rvAllTasksRecurring);

        mLayoutManager = new LinearLayoutManager(mActivity);
        mLayoutManagerRecurring = new LinearLayoutManager(mActivity);
        rvAllTasks.setItemAnimator(new DefaultItemAnimator());
        rvAllTasks.setLayoutManager(mLayoutManager);
        rvAllTasksRecurring.setItemAnimator(new DefaultItemAnimator());
        rvAllTasksRecurring.setLayoutManager(mLayoutManagerRecurring);
        mOrderHistoryAdapter = new OrderHistoryAdapter(mActivity, dataList, this);
        allTasksAdapterRecurring = new AllRecurringTasksAdapter(mActivity, dataListRecurring);
        rvAllTasksRecurring.setAdapter(allTasksAdapterRecurring);
        rvAllTasks.setAdapter(mOrderHistoryAdapter);
        // With recurring tasks enabled, the tab bar holding both buttons shows and tvViewProfile
        // is hidden; otherwise the tab bar is hidden and tvViewProfile shows.
        if (UIManager.getRecurringTaskActive()){
            llOrdersLayout.setVisibility(View.VISIBLE);
            tvViewProfile.setVisibility(View.GONE);
        }else{
            llOrdersLayout.setVisibility(View.GONE);
            tvViewProfile.setVisibility(View.VISIBLE);
        }

        // Resets the paging state and loads the first orders page through onClick. The click is
        // silent unless the swipe spinner is showing, so no footer appears.
        showMoreLoading = true;
        dataList.clear();
        dataListRecurring.clear();
        offset = 0;
        recurringOffset = 0;
        btnOrders.performClick();

        // Pulling to refresh only hides the spinner again; it requests no data.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefresh.setRefreshing(false);
            }
        });
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fires only when the scroll view's last child ends exactly at the bottom of the
                // visible area. For example, a child bottom of 2000, a height of 800 and a scroll
                // of 1200 give 0.
                if (nestedScrollView.getChildAt(nestedScrollView.getChildCount() - 1).getBottom() - (nestedScrollView.getHeight() + nestedScrollView.getScrollY()) == 0) {
                    // The list that shows is measured: the subscriptions have their own.
                    LinearLayoutManager layoutManager = isRecurring ? mLayoutManagerRecurring : mLayoutManager;
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    if (showMoreLoading) {
                        // The last item is on screen when the visible count plus the first visible
                        // position reaches the item count. For example, 5 visible rows starting at
                        // position 15 of 20 give 20, so the next page is requested.
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            showMoreLoading = false;
                            // Offsets are counts of entries loaded so far, so 10 loaded orders
                            // give offset 10 for the next request.
                            offset = dataList.size();
                            if (isRecurring){
                                recurringOffset = dataListRecurring.size();
                            }
                            if (!isRecurring) {
                                getNextBookings(offset, false);
                            } else {
                                getNextBookingsRecurring(recurringOffset, false);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the subscriptions list in place of the orders list and requests the page starting at
     * start. silent comes from the caller: tab clicks pass true unless the swipe spinner is
     * showing, and scroll loads pass false so the load-more footer shows.
     */
    private void getNextBookingsRecurring(int start, final boolean silent) {
        rvAllTasks.setVisibility(View.GONE);
        rvAllTasksRecurring.setVisibility(View.VISIBLE);
        myTitleName = "Recurring Orders";
        setTitleOfLayout();
        if (!silent) {
            llLoadMoreView.setVisibility(View.VISIBLE);
        }
        CommonParams.Builder builder = Dependencies.setCommonParamsForAPI(mActivity, StorefrontCommonData.getUserData());
        // start is the index of the first subscription wanted; the scroll listener passes the
        // count already loaded.
        builder.add("start", start);
        RestClient.getApiInterface(mActivity).getRecurringTask(builder.build().getMap()).enqueue(new ResponseResolver<BaseModel>(mActivity, silent, false) {
            @Override
            public void success(BaseModel baseModel) {
                AllRecurringData allRecurringData = baseModel.toResponseModel(AllRecurringData.class);
                // The first recurring page replaces the list; later pages are appended, as in the
                // normal order list.
                if (start == 0 && dataListRecurring.size()>0){
                    dataListRecurring.clear();
                }
                dataListRecurring.addAll(allRecurringData.getResult());

                if (mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(false);
                }

                llLoadMoreView.setVisibility(View.GONE);
                setupAdapterRecurring();
                // An empty page means the end of the list, so scroll loading stops until the next
                // tab click or visibility reset.
                if (allRecurringData.getResult().size() == 0) {
                    showMoreLoading = false;
                } else {
                    showMoreLoading = true;
                }
            }

            @Override
            public void failure(APIError error, BaseModel baseModel) {
                if (mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(false);
                }
                llLoadMoreView.setVisibility(View.GONE);
                setupAdapterRecurring();
                // A failure re-enables scroll loading, so reaching the bottom again retries the
                // same start index because the list size has not changed.
                showMoreLoading = true;
            }
        });
    }

    /**
     * Shows the empty state when no subscription is loaded and otherwise refreshes the list. The
     * recycled-view pool is cleared first, so rows are bound into new views rather than into views
     * cached from the earlier data. Any exception from the adapter falls back to the empty state.
     */
    private void setupAdapterRecurring() {
        try {
            if (dataListRecurring.size() > 0) {
                rvAllTasksRecurring.getRecycledViewPool().clear();
                allTasksAdapterRecurring.notifyDataSetChanged();
                llNoOrders.setVisibility(View.GONE);
            } else {
                llNoOrders.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            llNoOrders.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Works like setupAdapterRecurring, but for dataList and the orders adapter. Both share
     * llNoOrders, so the list set up last decides whether the empty state shows.
     */
    private void setupAdapter() {
        try {
            if (dataList.size() > 0) {
                rvAllTasks.getRecycledViewPool().clear();
                mOrderHistoryAdapter.notifyDataSetChanged();
                llNoOrders.setVisibility(View.GONE);
            } else {
                llNoOrders.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            llNoOrders.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the orders list in place of the subscriptions list and fetches the page at offset; the
     * offset goes to the server under the key "limit".
     */
    private void getNextBookings(int offset, boolean silent) {
        rvAllTasks.setVisibility(View.VISIBLE);
        rvAllTasksRecurring.setVisibility(View.GONE);
        myTitleName = "Orders";
        setTitleOfLayout();
        CommonParams.Builder builder = Dependencies.setCommonParamsForAPI(mActivity, StorefrontCommonData.getUserData());
        builder.add("limit", offset);
        if (!silent) {
            llLoadMoreView.setVisibility(View.VISIBLE);
        }
        RestClient.getApiInterface(mActivity).getAllTasks(builder.build().getMap()).enqueue(new ResponseResolver<BaseModel>(mActivity, silent, false) {
            @Override
            public void success(BaseModel baseModel) {
                // baseModel.data is turned back into JSON and parsed as a list of lists of Data,
                // the shape dataList holds. A parse failure is ignored, and the response object
                // keeps its default data.
                AllTaskResponse myTasksHistory = new AllTaskResponse();
                try {
                    ArrayList<ArrayList<Data>> data = new Gson().fromJson(new Gson().toJson(baseModel.data), new TypeToken<ArrayList<ArrayList<Data>>>() {
                    }.getType());
                    myTasksHistory.setData(data);
                } catch (Exception ignored) {
                }

                // Pages are always appended. The first page lands on an empty list because each
                // tab click and visibility reset clears dataList first.
                dataList.addAll(myTasksHistory.getData());
                if (mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(false);
                }

                    llLoadMoreView.setVisibility(View.GONE);
                setupAdapter();
                // As with subscriptions, an empty page ends scroll loading and any other page
                // allows the next one.
                if (myTasksHistory.getData().size() == 0) {
                    showMoreLoading = false;
                } else {
                    showMoreLoading = true;
                }
            }

            @Override
            public void failure(APIError error, BaseModel baseModel) {
                if (mSwipeRefresh.isRefreshing()) {
                    mSwipeRefresh.setRefreshing(false);
                }
                llLoadMoreView.setVisibility(View.GONE);
                setupAdapter();
                showMoreLoading = true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab fills its own button, lightens the other, clears both lists and restarts its
        // paging from 0 before fetching.
        switch (v.getId()) {
            case R.id.btnOrders:
                btnOrders.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_butto_round_corners_new_ui));
                btnRecurringOrders.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_button_round_corners_newui_light));
                btnOrders.setTextColor(getResources().getColor(R.color.white));
                btnRecurringOrders.setTextColor(getResources().getColor(R.color.colorNewTheme));

                showMoreLoading = true;
                dataList.clear();
                dataListRecurring.clear();
                offset = 0;
                isRecurring = false;
                // Silent unless a swipe refresh is running, so a tab switch shows no load-more
                // footer.
                getNextBookings(offset, !mSwipeRefresh.isRefreshing());
                break;
            case R.id.btnRecurringOrders:
                btnOrders.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_button_round_corners_newui_light));
                btnRecurringOrders.setBackgroundDrawable(getResources().getDrawable(R.drawable.app_butto_round_corners_new_ui));
                btnOrders.setTextColor(getResources().getColor(R.color.colorNewTheme));
                btnRecurringOrders.setTextColor(getResources().getColor(R.color.white));
                showMoreLoading = true;
                dataList.clear();
                dataListRecurring.clear();
                offset = 0;
                recurringOffset = 0;
                isRecurring = true;
                // Resets paging state and reloads the subscriptions from offset 0.
                getNextBookingsRecurring(recurringOffset, !mSwipeRefresh.isRefreshing());
                break;
        }
    }

    /**
     * Loads the order's storefront and, if it can serve the order, the order's products.
     */
    public void getMarketplaceStorefronts(final int pos, final Data data, boolean isEditOrder) {
        // The storefront is looked up near the device's last known location, or at 0,0 when there
        // is none.
        final Location currentLocation = LocationUtils.getLastLocation(mActivity);
        CommonParams.Builder builder = Dependencies.setCommonParamsForAPI(mActivity, StorefrontCommonData.getUserData());
        builder.add("latitude", currentLocation != null ? currentLocation.getLatitude() : 0);
        builder.add("longitude", currentLocation != null ? currentLocation.getLongitude() : 0);
        // For an edited order, the order's job coordinates are added after the device ones, under
        // the same keys.
        if (isEditOrder) {
            LatLng latlng = new LatLng(Double.valueOf(data.getJobLatitude()), Double.valueOf(data.getJobLongitude()));
            builder.add("latitude", latlng.latitude);
            builder.add("longitude", latlng.longitude);
        }
        if (StorefrontCommonData.getSelectedLanguageCode() != null) {
            builder.add("language", StorefrontCommonData.getSelectedLanguageCode().getLanguageCode());
        }
        // The order's merchant id is sent as user_id.
        builder.add("user_id", data.getMerchantId());
        RestClient.getApiInterface(mActivity).getSingleMarketplaceStorefronts(builder.build().getMap()).enqueue(new ResponseResolver<BaseModel>(mActivity, true, false) {
            @Override
            public void success(BaseModel baseModel) {
                CityStorefrontsModel cityStorefrontsModel = new CityStorefrontsModel();
                try {
                    Datum[] storefronts = baseModel.toResponseModel(Datum[].class);
                    cityStorefrontsModel.setData(new ArrayList<>(Arrays.asList(storefronts)));
                    // Only the first storefront is used. An empty response throws, which the catch
                    // below reports as a closed store.
                    storefrontData = cityStorefrontsModel.getData().get(0);
                    // The merchant minimum is copied into the shared form settings before the
                    // pickup mode is settled.
                    StorefrontCommonData.getFormSettings().setMerchantMinimumOrder(storefrontData.getMerchantMinimumOrder());
                    // A mode already set on the storefront is kept: 2 reads the self-pickup
                    // minimum and 1 the merchant minimum. With neither set, the supported modes
                    // are tried in turn; when both are supported, home delivery is checked last
                    // and wins with mode 1.
                    if (storefrontData.getSelectedPickupMode() == 2) {
                        minAmountPrice = storefrontData.getMinimumSelfPickupAmount();
                    } else if (storefrontData.getSelectedPickupMode() == 1) {
                        minAmountPrice = storefrontData.getMerchantMinimumOrder();
                    } else {
                        if (storefrontData.getSelfPickup() == 1) {
                            minAmountPrice = storefrontData.getMinimumSelfPickupAmount();
                            storefrontData.setSelectedPickupMode(2);
                        }
                        if (storefrontData.getHomeDelivery() == 1) {
                            minAmountPrice = storefrontData.getMerchantMinimumOrder();
                            storefrontData.setSelectedPickupMode(1);
                        }
                    }
                    // The order's delivery method chooses the mode when the store supports it: 4
                    // maps to self pickup and 2 to home delivery. Otherwise home delivery again
                    // takes precedence over self pickup. The minimum then follows the mode set.
                    if (storefrontData.getSelfPickup() == 1 && data.getDelivery_method() == 4) {
                        storefrontData.setSelectedPickupMode(2);
                    } else if (storefrontData.getHomeDelivery() == 1 && data.getDelivery_method() == 2) {
                        storefrontData.setSelectedPickupMode(1);
                    } else {
                        if (storefrontData.getSelfPickup() == 1) {
                            storefrontData.setSelectedPickupMode(2);
                        }
                        if (storefrontData.getHomeDelivery() == 1) {
                            storefrontData.setSelectedPickupMode(1);
                        }
                    }
                    // The minimum follows the final mode. For example, mode 2 with a self-pickup
                    // minimum of 100 gives 100, while mode 1, or no mode set, gives the merchant
                    // minimum.
                    minAmountPrice = storefrontData.getSelectedPickupMode() == 2 ? storefrontData.getMinimumSelfPickupAmount() : storefrontData.getMerchantMinimumOrder();

                    // Products load only if the store serves the location and is open, takes
                    // scheduled orders or has start and end times enabled. For example, a serving
                    // store that is closed but has scheduling on still proceeds. A store that does
                    // not serve gets a message with the store term put in for STORE_STORE, and
                    // every other case is reported as closed.
                    if ((storefrontData.getCanServe() == 1) && (storefrontData.getIsStorefrontOpened() == 1 || storefrontData.getScheduledTask() == 1 || storefrontData.getIsStartEndTimeEnable() == 1)) {
                        getProducts(pos, data, isEditOrder);
                    } else if (storefrontData.getCanServe() == 0) {
                        Utils.snackBar(mActivity, getString(R.string.store_dont_serve_at_location).replace("STORE_STORE", StorefrontCommonData.getTerminology().getStore(false)));
                    } else {
                        Utils.snackBar(mActivity, getString(R.string.store_currently_closed));
                    }
                } catch (Exception e) {
                    Utils.printStackTrace(e);
                    Utils.snackBar(mActivity, getString(R.string.store_currently_closed));
                }
            }

            @Override
            public void failure(APIError error, BaseModel baseModel) {
                // A failed lookup is also reported as a closed store.
                Utils.snackBar(mActivity, getString(R.string.store_currently_closed));
            }
        });
    }

    /**
     * Requests the catalogue of the order's merchant for the products in the order; the response
     * goes to finalProductResponseResolver with the same position, order and edit flag.
     */
    public void getProducts(final int pos, final Data data, final boolean isEditOrder) {
        Location currentLocation = LocationUtils.getLastLocation(mActivity);
        // Without a last known location, 0,0 is sent, as in the storefront request.
        if (currentLocation == null)
            currentLocation = new Location("");
        CommonParams.Builder builder = Dependencies.setCommonParamsForAPI(mActivity, StorefrontCommonData.getUserData());
        // point carries latitude and longitude joined by one space; with no known location, this
        // is "0.0 0.0".
        builder.add("point", currentLocation.getLatitude() + " " + currentLocation.getLongitude());
        // Only the first 30 catalogue products, from offset 0, are asked for; addproductsToCart
        // matches order lines only against what comes back.
        builder.add("limit", 30);
        builder.add("offset", 0);
        // Any user_id the common params hold is dropped so that the merchant id takes its place.
        builder.remove("user_id");
        builder.add("user_id", data.getMerchantId());
        // This runs only when the fragment is hosted by MerchantCatalogActivity. That activity's
        // veg switch row shows when the app config enables the filter, and is_veg 1 is sent while
        // the switch is on.
        if (mActivity instanceof MerchantCatalogActivity) {
            ((MerchantCatalogActivity) mActivity).llVegSwitchLayout.setVisibility((StorefrontCommonData.getAppConfigurationData().getEnableVegNonVegFilter() == 1) ? View.VISIBLE : View.GONE);
            if (((MerchantCatalogActivity) mActivity).switchVegFilter.isChecked()) {
                builder.add("is_veg", 1);
            }
        }
        // With product view 1, point is removed from a built map and the location goes as separate
        // latitude and longitude values.
        if (StorefrontCommonData.getFormSettings().getProductView() == 1) {
            builder.build().getMap().remove("point");
            builder.add("latitude", currentLocation.getLatitude());
            builder.add("longitude", currentLocation.getLongitude());
        }
        // Collects the product id of each order line in order-line order, duplicates included.
        JSONArray productIdsArray = new JSONArray();
        for (int i = 0; i < data.getOrderDetails().size(); i++) {
            productIdsArray.put(data.getOrderDetails().get(i).getProduct().getProductId());
        }
        builder.add("product_ids_array", productIdsArray);
        builder.add("date_time", DateUtils.getInstance().getCurrentDateTimeUtc());
        if (StorefrontCommonData.getSelectedLanguageCode() != null)
            builder.add("language", StorefrontCommonData.getSelectedLanguageCode().getLanguageCode());
        builder.add("is_preorder_selected_for_menu", Dependencies.getIsPreorderSelecetedForMenu());
        RestClient.getApiInterface(mActivity).getProductCatalogue(builder.build().getMap()).enqueue(finalProductResponseResolver(pos, data, isEditOrder));
    }

    private ResponseResolver<BaseModel> finalProductResponseResolver(final int pos, final Data currentTask, final boolean isEditOrder) {
        // A resolver is built for each request so that its callbacks keep the position, order and
        // edit flag they were made with.
        return new ResponseResolver<BaseModel>(mActivity, true, true) {
            @Override
            public void success(BaseModel baseModel) {
                ProductCatalogueData productCatalogueData = new ProductCatalogueData();
                try {
                    MetaInfo metaInfo = baseModel.toResponseModelMetaInfo(MetaInfo.class);
                    com.mivalio.models.ProductCatalogueData.Datum[] products = baseModel.toResponseModel(com.mivalio.models.ProductCatalogueData.Datum[].class);
                    productCatalogueData.setData(new ArrayList<>(Arrays.asList(products)));
                    // An empty catalogue answer shows the not-available message, with the product
                    // term put in for PRODUCTS_PRODUCTS, and leaves the cart untouched.
                    if (productCatalogueData.getData() == null || productCatalogueData.getData().size() <= 0) {
                        Utils.snackBar(mActivity, StorefrontCommonData.getString(mActivity, R.string.products_not_available).replace("PRODUCTS_PRODUCTS", StorefrontCommonData.getTerminology().getProducts()));
                    } else {
                        // The shared cart is emptied first so that the reorder holds only the
                        // previous order's products.
                        Dependencies.setSelectedProductsArrayList(new ArrayList<>());
                        addproductsToCart(productCatalogueData,pos,currentTask,isEditOrder);
                    }
                } catch (Exception e) {
                    // Parse errors are only logged, and the user sees nothing.
                    Utils.printStackTrace(e);
                }
            }

            @Override
            public void failure(APIError error, BaseModel baseModel) {

            }
        };
    }

    /**
     * Matches every order line against every catalogue product by id and sets each match to the
     * ordered quantity within its limits. It calls addCartItem once per matching order line. It
     * then opens checkout, asks the user to accept a changed cart, or empties the cart.
     */
    private void addproductsToCart(ProductCatalogueData productCatalogueData, int pos, Data currentTask, boolean isEditOrder) {
        // stays true while every matched product can be added unchanged
        boolean cartUnchanged=true;
        for (int i=0;i<currentTask.getOrderDetails().size();i++){
            for (int j=0;j<productCatalogueData.getData().size();j++){
                com.mivalio.models.ProductCatalogueData.Datum product = productCatalogueData.getData().get(j);
                if (product.getProductId().equals(currentTask.getOrderDetails().get(i).getProduct().getProductId())) {
                    // Each matched product is tied to storefrontData from the storefront request,
                    // which must have finished first.
                    product.setStorefrontData(storefrontData);
                    // Products with customization groups get an ItemSelected rebuilt from the
                    // order's choices through setList; the ordered quantity is passed as text.
                    if (product.getCustomizeItem().size() > 0){
                        product=setList(product,j,currentTask.getOrderDetails().get(i),currentTask.getOrderDetails().get(i).getProduct().getQuantity()+"");
                    }
                    product.setSelectedQuantity(currentTask.getOrderDetails().get(i).getProduct().getQuantity());
                    // A max quantity of 0 means no cap. For example, ordering 5 with a cap of 3
                    // puts 3 in the cart, clears isValid and marks the cart changed.
                    if (product.getMaxProductquantity() != 0 && product.getSelectedQuantity() > product.getMaxProductquantity()) {
                        isValid = false;
                        product.setSelectedQuantity(product.getMaxProductquantity());
                        Dependencies.addCartItem(mActivity, product);
                    } else if (product.getInventoryEnabled() == 0 || product.getSelectedQuantity() <= product.getAvailableQuantity() && product.getInventoryEnabled() == 1) {
                        isValid = true;
                        Dependencies.addCartItem(mActivity, product);
                        continue;
                    } else {
                        // The stock is short: the quantity is clipped to the stock and the cart is
                        // marked changed.
                        product.setSelectedQuantity(product.getAvailableQuantity());
                        // A product clipped to 0 still goes to the cart; gotoCheckout later stops
                        // if every quantity is 0.
                        Dependencies.addCartItem(mActivity, product);
                    }
                    cartUnchanged=false;
                }
            }
        }

        // A changed cart with at least one product asks the user whether to go on: yes sets
        // isValid and moves to gotoCheckout, and no empties the cart. A changed cart that ended up
        // empty gets the not-available message.
        if (!cartUnchanged) {
            if (Dependencies.getSelectedProductsArrayList() != null && Dependencies.getSelectedProductsArrayList().size() > 0) {
                String message = StorefrontCommonData.getString(mActivity, R.string.some_items_changed_in_cart).replace("CART_CART",StorefrontCommonData.getTerminology().getCart());
                new OptionsDialog.Builder(this).message(message).positiveButton(getString(R.string.yes_text)).negativeButton(getString(R.string.no_text)).listener(new OptionsDialog.Listener() {
                    @Override
                    public void performPositiveAction(int dialogId, Bundle bundle) {
                        isValid=true;
                        gotoCheckout(isEditOrder,currentTask);
                    }

                    @Override
                    public void performNegativeAction(int dialogId, Bundle bundle) {
                        isValid=false;
                        Dependencies.setSelectedProductsArrayList(new ArrayList<>());

                    }
                }).build().show();

            }
            else
            Utils.snackBar(mActivity, StorefrontCommonData.getString(mActivity, R.string.products_not_available).replace("PRODUCTS_PRODUCTS", StorefrontCommonData.getTerminology().getProducts()));
        }else {
            // With nothing changed, isValid decides; after at least one unchanged match, it holds
            // true from the last matched product.
            if (isValid) {
                gotoCheckout(isEditOrder, currentTask);
            }else{
                Dependencies.setSelectedProductsArrayList(new ArrayList<>());
            }
        }
    }

    /**
     * Hands the cart to checkout or, for an edited order, to the app catalogue. It first checks
     * that user data exists, the device is online, some product has a quantity above 0 and the
     * subtotal reaches minAmountPrice.
     */
    private void gotoCheckout(boolean isEditOrder, Data currentTask) {
        // Without user data, nothing happens.
        if (StorefrontCommonData.getUserData() != null) {
            if (!Utils.internetCheck(mActivity)) {
                new AlertDialog.Builder(mActivity).message(StorefrontCommonData.getString(mActivity, R.string.no_internet_try_again)).build().show();
            } else {
                Boolean isSelectedProductQuantity = false;
                // Any one product with a quantity above 0 is enough to go on. If all are zero, the
                // choose-products alert shows, with the product word in the message replaced by
                // the configured term.
                for (int i = 0; i < Dependencies.getSelectedProductsArrayList().size(); i++) {
                    if (Dependencies.getSelectedProductsArrayList().get(i).getSelectedQuantity() > 0) {
                        isSelectedProductQuantity = true;
                    }
                }
                if (!isSelectedProductQuantity) {
                    new AlertDialog.Builder(mActivity).message(StorefrontCommonData.getString(mActivity, R.string.choose_products_for_proceeding).replace(StorefrontCommonData.getString(mActivity, R.string.product), StorefrontCommonData.getTerminology().getProduct())).build().show();
                } else {
                    // Below the minimum, the user is asked whether to go on. For example, a
                    // minimum of 200 and a subtotal of 150 show the dialog; yes continues as in
                    // the branch below, and no empties the cart. The message is the same
                    // changed-cart text used in addproductsToCart.
                    if (minAmountPrice > Dependencies.getProductListSubtotal()) {
                        String message = StorefrontCommonData.getString(mActivity, R.string.some_items_changed_in_cart).replace("CART_CART",StorefrontCommonData.getTerminology().getCart());
                        new OptionsDialog.Builder(this).message(message).positiveButton(getString(R.string.yes_text)).negativeButton(getString(R.string.no_text))
                                .listener(new OptionsDialog.Listener() {
                                    @Override
                                    public void performPositiveAction(int dialogId, Bundle bundle) {
                                        if (isEditOrder) {
                                            gotoAppCatalogue(currentTask);
                                        } else {
                                            Bundle bundle1 = new Bundle();
                                            // The storefront travels to checkout serialized under
                                            // storefront_data.
                                            bundle1.putSerializable("storefront_data", storefrontData);
                                            Transition.openCheckoutActivity(mActivity, bundle1);
                                        }
                                    }

                                    @Override
                                    public void performNegativeAction(int dialogId, Bundle bundle) {
                                        Dependencies.setSelectedProductsArrayList(new ArrayList<>());
                                    }
                                }).build().show();
                    } else {
                        if (isEditOrder) {
                            gotoAppCatalogue(currentTask);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("storefront_data", storefrontData);
                            Transition.openCheckoutActivity(mActivity, bundle);
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the app catalogue for an edited order with the store's name, logo and position, plus
     * the job's position, address and id.
     */
    private void gotoAppCatalogue(Data currentTask) {
        StorefrontConfig.getAppCatalogueV2(mActivity, storefrontData.getStoreName(), storefrontData.getLogo(),
                new LatLng(Double.valueOf(storefrontData.getLatitude()), Double.valueOf(storefrontData.getLongitude())), new LatLng(Double.valueOf(currentTask.getJobLatitude()),
                        Double.valueOf(currentTask.getJobLongitude())),
                currentTask.getJobAddress(), storefrontData, "", 0, true, currentTask.getJobId());
    }

    /**
     * Becoming visible resets the lists and offsets and reloads the Orders tab. Before the views
     * exist nothing is done here: initViews loads the Orders tab itself.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && btnOrders != null) {
            showMoreLoading = true;
            dataList.clear();
            dataListRecurring.clear();
            offset = 0;
            recurringOffset = 0;
            btnOrders.performClick();
        }
    }

    /**
     * Finds an option's group through the group index that setList stored on it, so it only works
     * on options that went through setList's first pass.
     */
    private CustomizeItem getCustomizeItem(CustomizeOption customizeOption, com.mivalio.models.ProductCatalogueData.Datum productsData) {
        return productsData.getCustomizeItem().get(customizeOption.getCustomizeItemPos());
    }

    /**
     * Builds one ItemSelected that mirrors a previous order line's customizations, appends it to
     * the product's list and returns the same product object. Defaults are applied first, then
     * each ordered option is toggled into the selection, then the customization price is worked
     * out again from the result.
     */
    public com.mivalio.models.ProductCatalogueData.Datum setList(com.mivalio.models.ProductCatalogueData.Datum productsData, int productPosition, OrderDetails orderProducts, String selectedQuantity) {

        ItemSelected itemSelected = new ItemSelected();
        itemSelected.setRestaurantItemId(productsData.getParentCategoryId());
        // The starting quantity is the product minimum when that is above 1, else 1; a non-zero
        // ordered quantity replaces it later.
        if (productsData.getMinProductquantity()>1){
            itemSelected.setQuantity(productsData.getMinProductquantity());
        }else{
            itemSelected.setQuantity(1);
        }
        ArrayList<CustomizeOption> list = new ArrayList<CustomizeOption>();
        CustomizeOption option = new CustomizeOption();
        option.setIsItem(1);
        list.add(option);
        if (!productsData.getLongDescription().isEmpty()) {
            CustomizeOption option1 = new CustomizeOption();
            option1.setLongDescription(productsData.getLongDescription());
            list.add(option1);
        }
        // oldPrice starts at the base price and grows by each default option's price, while
        // customizePrice keeps only the option part.
        double oldPrice = productsData.getPrice();
        double customizePrice=0;

        for (int i = 0; i < productsData.getCustomizeItem().size(); i++) {
            CustomizeItem customizeItem = productsData.getCustomizeItem().get(i);
            CustomizeOption option1 = new CustomizeOption();
            option1.setIsCustomizeItem(1);
            option1.setCustomizeItemPos(i);
            list.add(option1);
            CustomizeItemSelected customizeItemSelected = new CustomizeItemSelected(customizeItem.getCustomizeId());
            int j = 0;
            // Stamps every catalogue option with its group's checkbox flag and group index; the
            // second pass and getCustomizeItem read these.
            for (CustomizeOption customizeOption : customizeItem.getCustomizeOptions()) {
                customizeOption.setIsMultiSelect(customizeItem.getIsCheckBox());
                customizeOption.setCustomizeItemPos(i);
                list.add(customizeOption);
                if (customizeItemSelected != null) {
                    double price=0;
                    // Only the first default option of a group counts, because the set is empty
                    // only until one is added. For example, a base price of 10 and a group whose
                    // default options cost 2 and 3 give a total of 12 and a customization price of
                    // 2.
                    if (customizeItemSelected.getCustomizeOptions().size() == 0 && customizeItem.getCustomizeOptions().get(j).getIsDefault() == 1) {
                        customizeItemSelected.setDefaultSelected(true);
                        customizeItemSelected.getCustomizeOptions().add(customizeOption.getCustomizeOptionId());
                        price=customizeOption.getCustomizePrice();
                        oldPrice += price;
                        customizePrice += price;
                    }
                }
                j++;
            }
        }
        itemSelected.setTotalPrice(oldPrice);
        itemSelected.setCustomizationPrice(customizePrice);
        itemSelected.setUnitCount(productsData.getUnitCount());

        // In the second pass, each customization saved on the order line is looked up by option id
        // across every group of the product.
        for (int i=0;i<orderProducts.getCustomizations().size();i++){
            for (int j=0;j<productsData.getCustomizeItem().size();j++){
                for (int k=0;k<productsData.getCustomizeItem().get(j).getCustomizeOptions().size();k++){
                    if (productsData.getCustomizeItem().get(j).getCustomizeOptions().get(k).getCustomizeOptionId().equals(orderProducts.getCustomizations().get(i).getCustId())){
                        CustomizeOption customizeOption=productsData.getCustomizeItem().get(j).getCustomizeOptions().get(k);
                        // The selection record for the option's group is asked of productsData for
                        // this itemSelected, and the toggles below change the record it returns.
                        CustomizeItemSelected customizeItemSelected = productsData.getCustomizeItemSelected(
                                getCustomizeItem(customizeOption, productsData), true, itemSelected);
                        // Checkbox groups toggle: an option already chosen is removed, and any
                        // other is added. Single-choice groups replace the chosen option with this
                        // one, and remove it again only when the group's choice was not a default.
                        if (customizeOption.getIsMultiSelect() == 1) {
                            if (customizeItemSelected.getCustomizeOptions().contains(customizeOption.getCustomizeOptionId())) {
                                customizeItemSelected.getCustomizeOptions().remove(customizeOption.getCustomizeOptionId());
                            } else {
                                customizeItemSelected.getCustomizeOptions().add(customizeOption.getCustomizeOptionId());
                            }
                        } else {
                            if (customizeItemSelected.getCustomizeOptions().contains(customizeOption.getCustomizeOptionId())) {
                                if (!customizeItemSelected.isDefaultSelected()) {
                                    customizeItemSelected.getCustomizeOptions().remove(customizeOption.getCustomizeOptionId());
                                }
                            } else {
                                customizeItemSelected.getCustomizeOptions().clear();
                                customizeItemSelected.getCustomizeOptions().add(customizeOption.getCustomizeOptionId());
                            }
                        }
                        // break leaves only the option loop. The group loop still runs, so the
                        // same id found in a later group is applied there too.
                        break;
                    }
                }
            }
        }

        // The customization price is computed again from the final selection and replaces the
        // default-only price set above.
        itemSelected.setCustomizationPrice(productsData.getCustomizeItemsSelectedPriceForItemSelected(itemSelected));
        // selectedQuantity must be integer text, or Integer.valueOf throws; "0" keeps the starting
        // quantity.
        if (!Integer.valueOf(selectedQuantity).equals(0)){
            itemSelected.setQuantity(Integer.valueOf(selectedQuantity));
        }
        // The product is changed in place and also returned; addproductsToCart reassigns it from
        // the return value.
        productsData.getItemSelectedList().add(itemSelected);

        return productsData;
    }
}
