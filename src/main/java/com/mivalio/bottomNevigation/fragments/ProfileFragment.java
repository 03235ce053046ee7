/*
 * Shows the customer's account tab: a header with name and avatar, plus a list of rows that each
 * open another screen or chat feature. onViewCreated binds the views, applies configurable labels,
 * wires the collapsing title, works out the login state and then sets which rows are shown from
 * stored configuration. That order matters because later steps read the fields and the
 * isOpenProfile flag set by earlier ones. isOpenProfile gates every click and the dimming overlay.
 * The header is refreshed from a "KEY" broadcast while resumed, whenever the tab becomes visible,
 * and after the profile screen returns OK for request 537.
 */
package com.mivalio.bottomNevigation.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hippo.HippoConfig;
import com.hippo.MobileCampaignBuilder;
import com.mivalio.CheckOutActivity;
import com.mivalio.DynamicPagesActivity;
import com.mivalio.FavLocationActivity;
import com.mivalio.GiftCardActivity;
import com.mivalio.LoyalityPointsActivity;
import com.mivalio.NotificationActivity;
import com.mivalio.PaymentMethodActivity;
import com.mivalio.ProfileActivity;
import com.mivalio.R;
import com.mivalio.ReferActivity;
import com.mivalio.SignInActivity;
import com.mivalio.SplashActivity;
import com.mivalio.WalletDetailsActivity;
import com.mivalio.appdata.Dependencies;
import com.mivalio.appdata.PaymentMethodsClass;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.fragments.BaseFragment;
import com.mivalio.models.BaseModel;
import com.mivalio.models.userdata.PaymentMethod;
import com.mivalio.models.userdata.UserData;
import com.mivalio.models.userdata.VendorDetails;
import com.mivalio.modules.customerSubscription.CustomerSubscriptionActivity;
import com.mivalio.modules.reward.activity.RewardsActivity;
import com.mivalio.retrofit2.APIError;
import com.mivalio.retrofit2.ResponseResolver;
import com.mivalio.retrofit2.RestClient;
import com.mivalio.utility.GlideUtil;
import com.mivalio.utility.Log;
import com.mivalio.utility.RoundCornersImageView;
import com.mivalio.utility.Transition;
import com.mivalio.utility.UIManager;
import com.mivalio.utility.Utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A single click handler serves every row; visibility and labels come from StorefrontCommonData,
 * UIManager, PaymentMethodsClass and Dependencies.
 */
public class ProfileFragment extends BaseFragment implements View.OnClickListener {

    private RoundCornersImageView toolbarImage;
    private CoordinatorLayout parentCL;
    private RelativeLayout profileRL;
    private LinearLayout llProfileLayout;
    private LinearLayout llDigitalPaymentLayout;
    private LinearLayout llLoyaltyPoint;
    private LinearLayout llReferalEarnLayout;
    private LinearLayout llNotificationsLayout;
    private LinearLayout llAddressBookLayout;
    private LinearLayout llChatSupportLayout;
    private LinearLayout llRewardsLayout;
    private LinearLayout llMoreLayout;
    private LinearLayout llOffersPromosLayout;
    private LinearLayout llDiscountsLayout;
    private LinearLayout llMyWallet;
    private LinearLayout llGiftCard;
    private TextView tvCustomerName;
    private TextView tvViewProfile;
    private TextView tvDigitalPayment;
    private TextView tvLoyaltyPoints;
    private TextView tvReferAndEarn;
    private TextView tvNotifications;
    private TextView tvAddressBook;
    private TextView tvChatSupport;
    private TextView tvRewards;
    private TextView tvOffersPromos;
    private TextView tvGetDiscounts;
    private TextView tvWallet;
    private TextView tvGiftCard;
    private TextView tvSubscription;
    private LinearLayout llSubscriptionLayout;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private Activity mActivity;
    /**
     * Starts true and is recomputed by setClickable from the stored access token, both at view
     * creation and after a 537 result.
     */
    private boolean isOpenProfile = true;
    /**
     * Overwritten on every updateUi call, so it holds whatever vendor details were stored at the
     * last header refresh.
     */
    private VendorDetails vendorData;
    private TextView tvFuguChatCampaigns;
    private LinearLayout llFuguChatCampaigns;

    /**
     * Refreshes the header when a broadcast with action "KEY" arrives. An empty or missing "name"
     * extra falls back to the stored first and last name.
     */
    private BroadcastReceiver mUpdateVendorData = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra may be null; updateUi treats null like an empty name and shows the stored
            // name.
            updateUi(intent.getStringExtra("name"));
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_profile_new_ui, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every later helper uses mActivity for resources, preferences and navigation, so it must
        // be set before initViews runs.
        mActivity = getActivity();
        // initViews must come first because the following calls write to the bound views.
        initViews(view);
        setText();
        setTitleOfLayout();
        // setClickable must run before getSideMenuOptionsVisibility, which reads isOpenProfile to
        // decide on the payment fetch and the overlay.
        setClickable();
        getSideMenuOptionsVisibility(view);
    }

    private void setClickable() {
        // A null or empty token counts as signed out; for example an empty string locks the
        // profile just as a missing token does.
        if (Dependencies.getAccessToken(mActivity) != null && !Dependencies.getAccessToken(mActivity).isEmpty()) {
            isOpenProfile = true;
        } else {
            // The demo-run flag is cleared whenever the user is found to be signed out.
            Dependencies.setDemoRun(false);
            if (!UIManager.isFacebookAvailable() && !UIManager.isGPlusAvailable() && !UIManager.isInstagramAvailable() && !UIManager.isOtpLoginAvailable()) {
                isOpenProfile = false;
            } else {
                isOpenProfile = false;
            }


        }
    }

    private void setText() {
        tvDigitalPayment.setText(StorefrontCommonData.getTerminology().getPayment(true));
        tvReferAndEarn.setText(StorefrontCommonData.getTerminology().getReferral(true));
        tvNotifications.setText(StorefrontCommonData.getTerminology().getNotifications(true));
        // The resource text carries the placeholder ADDRESS_ADDRESS, swapped for the configured
        // address term; with "My ADDRESS_ADDRESS" and the term "Places" the row reads "My Places".
        tvAddressBook.setText(StorefrontCommonData.getString(mActivity, R.string.my_addresses_v2).replace("ADDRESS_ADDRESS",StorefrontCommonData.getTerminology().getAddress()));
        tvChatSupport.setText(StorefrontCommonData.getString(mActivity, R.string.chat_with_fugu));
        tvWallet.setText(StorefrontCommonData.getTerminology().getWallet());
        tvGiftCard.setText(StorefrontCommonData.getTerminology().getGiftCard());
        tvLoyaltyPoints.setText(StorefrontCommonData.getTerminology().getLoyaltyPoints());
        tvRewards.setText(StorefrontCommonData.getTerminology().getRewards());
        tvSubscription.setText(StorefrontCommonData.getString(mActivity, R.string.subscription_plan));
        tvFuguChatCampaigns.setText(StorefrontCommonData.getTerminology().getAnnouncements());
    }


    /**
     * Fills the header from the stored vendor details. A null or empty name means use the stored
     * first and last name. A null or empty vendor image shows the placeholder instead of starting
     * a Glide load.
     */
    private void updateUi(String name) {
        // The details are read fresh from the shared store on each call, so a name or image saved
        // by another screen shows at the next refresh.
        vendorData = StorefrontCommonData.getUserData().getData().getVendorDetails();

        if (name == null || name.isEmpty())
            tvCustomerName.setText(vendorData.getFirstName() + " " + vendorData.getLastName());
        else
            tvCustomerName.setText(name);

        String vendorImage = vendorData.getVendorImage();
        // Both null and "" count as no image, so no request is started for an empty URL.
        if (vendorImage != null && !vendorImage.equals("")) {
            // The image is centre-cropped and then cut to a circle, with the placeholder shown
            // until the load finishes; the completion callbacks do nothing.
            new GlideUtil.GlideUtilBuilder(toolbarImage)
                    .setPlaceholder(R.mipmap.image_placeholder)
                    .setCenterCrop(true)
                    .setLoadItem(vendorData.getVendorImage())
                    .setTransformation(new CircleCrop())
                    .setLoadCompleteListener(new GlideUtil.OnLoadCompleteListener() {
                        @Override
                        public void onLoadCompleted() {

                        }

                        @Override
                        public void onLoadFailed() {

                        }
                    }).build();
        } else {
            toolbarImage.setImageResource(R.mipmap.image_placeholder);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps the two calls paired, so broadcasts
        // are received only while the fragment is resumed.
        getContext().registerReceiver(mUpdateVendorData, new IntentFilter("KEY"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this relies on onResume having run first.
        getContext().unregisterReceiver(mUpdateVendorData);
    }

    private void setTitleOfLayout() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when expanded and grows negative while collapsing; with a
                // scroll range of 300, an offset of -300 gives 300 - 300 = 0 and the title
                // "Profile", while -150 leaves the title empty.
                if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
                    //  Collapsed
                    collapsingToolbar.setTitle("Profile");
                } else {
                    collapsingToolbar.setTitle("");
                }
            }
        });
    }

    private void initViews(View view) {
        collapsingToolbar = view.findViewById(R.id.collapsingToolbar);
        parentCL = view.findViewById(R.id.parentCL);
        // The scrim colour fills the toolbar once it has collapsed far enough.
        collapsingToolbar.setContentScrimColor(ContextCompat.getColor(mActivity, R.color.ColorNewThemeSecondary));
        llProfileLayout = view.findViewById(R.id.llProfileLayout);
        llDigitalPaymentLayout = view.findViewById(R.id.llDigitalPaymentLayout);
        llReferalEarnLayout = view.findViewById(R.id.llReferalEarnLayout);
        llNotificationsLayout = view.findViewById(R.id.llNotificationsLayout);
        llAddressBookLayout = view.findViewById(R.id.llAddressBookLayout);
        llChatSupportLayout = view.findViewById(R.id.llChatSupportLayout);
        llRewardsLayout = view.findViewById(R.id.llRewardsLayout);
        llMoreLayout = view.findViewById(R.id.llMoreLayout);
        llOffersPromosLayout = view.findViewById(R.id.llOffersPromosLayout);
        llDiscountsLayout = view.findViewById(R.id.llDiscountsLayout);
        llMyWallet = view.findViewById(R.id.llMyWallet);
        llGiftCard = view.findViewById(R.id.llGiftCard);
        llSubscriptionLayout = view.findViewById(R.id.llSubscriptionLayout);
        appBarLayout = view.findViewById(R.id.appBar);
        tvCustomerName = view.findViewById(R.id.tvCustomerName);
        toolbarImage = view.findViewById(R.id.toolbarImage);
        tvViewProfile = view.findViewById(R.id.tvViewProfile);
        tvDigitalPayment = view.findViewById(R.id.tvDigitalPayment);
        tvReferAndEarn = view.findViewById(R.id.tvReferAndEarn);
        tvLoyaltyPoints = view.findViewById(R.id.tvLoyaltyPoints);
        tvNotifications = view.findViewById(R.id.tvNotifications);
        tvAddressBook = view.findViewById(R.id.tvAddressBook);
        tvChatSupport = view.findViewById(R.id.tvChatSupport);
        tvOffersPromos = view.findViewById(R.id.tvOffersPromos);
        tvGetDiscounts = view.findViewById(R.id.tvGetDiscounts);
        tvWallet = view.findViewById(R.id.tvWallet);
        tvGiftCard = view.findViewById(R.id.tvGiftCard);
        tvSubscription = view.findViewById(R.id.tvSubscription);
        tvRewards = view.findViewById(R.id.tvRewards);
        llLoyaltyPoint = view.findViewById(R.id.llLoyaltyPoint);
        profileRL = view.findViewById(R.id.profileRL);
        tvFuguChatCampaigns = view.findViewById(R.id.tvFuguChatCampaigns);
        llFuguChatCampaigns = view.findViewById(R.id.llFuguChatCampaigns);
        // Runs only after tvCustomerName and toolbarImage are bound, since updateUi writes to
        // both; the empty name selects the stored first and last name.
        updateUi("");
        // This fragment becomes the listener for every row; a view with no matching case in
        // onClick, such as llProfileLayout, does nothing when unlocked and shows the login toast
        // when locked.
        Utils.setOnClickListener(this, profileRL, llLoyaltyPoint, llProfileLayout, llDigitalPaymentLayout, llReferalEarnLayout, llNotificationsLayout, llAddressBookLayout, llChatSupportLayout, llMoreLayout, llOffersPromosLayout, llDiscountsLayout, llMyWallet, llGiftCard, llRewardsLayout, llSubscriptionLayout, llFuguChatCampaigns);
    }



    /**
     * Every branch is gated on isOpenProfile. Request code 537 is the only one handled in
     * onActivityResult here; request code 543, used by the login flows, is not handled in this
     * class.
     */
    @Override
    public void onClick(View v) {
        if (isOpenProfile) {
            switch (v.getId()) {
                case R.id.llLoyaltyPoint:
                    Transition.startActivity(mActivity, LoyalityPointsActivity.class, new Bundle(), false);
                    break;

                case R.id.profileRL:
                    // The 537 result is what lets onActivityResult re-check the login state and
                    // refresh the header after the profile is edited.
                    Transition.transitForResult(mActivity, ProfileActivity.class, 537, new Bundle(), false);
                    break;
                case R.id.llDigitalPaymentLayout:
                    Transition.startActivity(mActivity, PaymentMethodActivity.class, new Bundle(), false);
                    break;
                case R.id.llReferalEarnLayout:
                    Transition.startActivity(mActivity, ReferActivity.class, new Bundle(), false);
                    break;
                case R.id.llNotificationsLayout:
                    Transition.startActivity(mActivity, NotificationActivity.class, new Bundle(), false);
                    break;
                case R.id.llAddressBookLayout:
                    Bundle bundle = new Bundle();
                    // This extra marks the launch as coming from the account screen.
                    bundle.putBoolean("from_account_screen", true);
                    Transition.startActivity(mActivity, FavLocationActivity.class, bundle, false);
                    break;
                case R.id.llChatSupportLayout:
                    // The user's info is saved before the support conversations are opened, so
                    // Hippo has the current user when the list is shown.
                    Utils.saveUserInfo(mActivity, StorefrontCommonData.getUserData(), true,1);
                    HippoConfig.getInstance().showConversations(mActivity, StorefrontCommonData.getString(mActivity, R.string.support));
                    break;
                case R.id.llMoreLayout:

                    Transition.startActivity(mActivity, DynamicPagesActivity.class, new Bundle(), false);
                    break;
                case R.id.llOffersPromosLayout:
                    // The offers row and the rewards row open the same RewardsActivity.
                    Transition.startActivity(mActivity, RewardsActivity.class, new Bundle(), false);
                    break;
                case R.id.llDiscountsLayout:
                    // This row opens no screen and only shows a short toast.
                    Toast.makeText(mActivity, "Coming Soon!", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.llMyWallet:
                    Transition.startActivity(mActivity, WalletDetailsActivity.class, new Bundle(), false);
                    break;
                case R.id.llGiftCard:
                    Transition.startActivity(mActivity, GiftCardActivity.class, new Bundle(), false);
                    break;
                case R.id.llRewardsLayout:
                    Transition.startActivity(mActivity, RewardsActivity.class, new Bundle(), false);
                    break;
                case R.id.llSubscriptionLayout:
                    Transition.startActivity(mActivity, CustomerSubscriptionActivity.class, new Bundle(), false);
                    break;
                case R.id.llFuguChatCampaigns:
                    // The campaign screen's title uses the same configured announcements term as
                    // the row label set in setText.
                    MobileCampaignBuilder campaignBuilder = new MobileCampaignBuilder.Builder().setTitle(
                            StorefrontCommonData.getTerminology().getAnnouncements()
                    ).build();
                    HippoConfig.getInstance().openMobileCampaigns(mActivity, campaignBuilder);

            }
        } else {
            // When signed out, only the header starts a login; any other row only asks the user to
            // log in.
            if (v.getId() == R.id.profileRL) {
                Dependencies.setDemoRun(false);
                Bundle bundle = new Bundle();
                // If any social or OTP login is configured, the splash flow is opened; otherwise
                // the plain sign-in screen is. Both use request code 543.
                if (UIManager.isFacebookAvailable() || UIManager.isGPlusAvailable() || UIManager.isInstagramAvailable() || UIManager.isOtpLoginAvailable()) {
                    // The boolean extra is keyed by the CheckOutActivity class name.
                    bundle.putBoolean(CheckOutActivity.class.getName(), true);
                    Transition.transitForResult(mActivity, SplashActivity.class, 543, bundle);
                } else {
                    bundle.putBoolean(CheckOutActivity.class.getName(), true);
                    Transition.transitForResult(mActivity, SignInActivity.class, 543, bundle);
                }
            } else {
                Utils.showToast(mActivity, mActivity.getString(R.string.please_login));
            }
        }

    }

    private void getSideMenuOptionsVisibility(View view) {
        UserData userData = StorefrontCommonData.getUserData();
        // The wallet row depends only on in-app wallet payment being enabled.
        if (PaymentMethodsClass.isInAppWalletPaymentEnabled()) {
            llMyWallet.setVisibility(View.VISIBLE);
        } else {
            llMyWallet.setVisibility(View.GONE);
        }

        // Referral shows only when its status is 1 and the toggle view setting is 0; any other
        // status or toggle value hides it.
        if (userData.getData().getReferral().getStatus() == 1) {
            if (Dependencies.getToggleView(mActivity) == 0) {
                llReferalEarnLayout.setVisibility(View.VISIBLE);
            } else {
                llReferalEarnLayout.setVisibility(View.GONE);
            }
        } else {
            llReferalEarnLayout.setVisibility(View.GONE);
        }

        // Gift cards need both the activation flag set to 1 and wallet payment enabled, e.g. flag
        // 1 with wallet off hides the row.
        if (StorefrontCommonData.getAppConfigurationData().getIsGiftCardActivated() == 1 && PaymentMethodsClass.isInAppWalletPaymentEnabled()) {
            llGiftCard.setVisibility(View.VISIBLE);
        } else {
            llGiftCard.setVisibility(View.GONE);
        }

        // The payment row always starts hidden; for a signed-in user getPaymentMethods may reveal
        // it once its response arrives.
        if (isOpenProfile) {
            llDigitalPaymentLayout.setVisibility(View.GONE);
            getPaymentMethods();
        } else {
            llDigitalPaymentLayout.setVisibility(View.GONE);
        }
        if (UIManager.getIsLoyaltyEnable() == 1) {
            llLoyaltyPoint.setVisibility(View.VISIBLE);
        } else {
            llLoyaltyPoint.setVisibility(View.GONE);
        }
        // Rewards show if either the app-wide setting or the vendor's own flag is active.
        if (UIManager.isRewardsActive() || StorefrontCommonData.getUserData().getData().getVendorDetails().getIsRewardActive()) {
            llRewardsLayout.setVisibility(View.VISIBLE);
        } else {
            llRewardsLayout.setVisibility(View.GONE);
        }
        // Chat support and announcements share one rule, so both rows are always shown or hidden
        // together.
        if (UIManager.isFuguChatEnabled() && Dependencies.getToggleView(mActivity) == 0) {

            llChatSupportLayout.setVisibility(View.VISIBLE);
            llFuguChatCampaigns.setVisibility(View.VISIBLE);
        } else {
            llChatSupportLayout.setVisibility(View.GONE);
            llFuguChatCampaigns.setVisibility(View.GONE);
        }
        // The "more" row needs dynamic pages switched on and at least one page defined; an empty
        // page list hides it even when the flag is 1.
        if (StorefrontCommonData.getAppConfigurationData().getIsDynamicPagesActive() == 1 && StorefrontCommonData.getAppConfigurationData().getDynamicPagesDetails().size() > 0) {
            llMoreLayout.setVisibility(View.VISIBLE);
        } else {
            llMoreLayout.setVisibility(View.GONE);
        }
        llSubscriptionLayout.setVisibility(StorefrontCommonData.getAppConfigurationData().getIsCustomerSubscriptionEnabled() == 1 ? View.VISIBLE : View.GONE);

        // Signed-out users get an overlay drawable over the menu frame; signed-in users get no
        // foreground.
        view.findViewById(R.id.frameOverlay).setForeground(isOpenProfile ? null : ContextCompat.getDrawable(mActivity, R.drawable.overlay_menu));
        // The background colour also follows the login state, grey when signed in and white_80
        // when signed out.
        parentCL.setBackgroundColor(ContextCompat.getColor(mActivity, isOpenProfile ? R.color.grey_bg : R.color.white_80));
    }

    /**
     * The header is refreshed each time the tab becomes visible. This can be called before
     * onViewCreated, when the views are still null; onViewCreated then sets the header itself.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && tvCustomerName != null) {
            updateUi("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are acted on. For 537, the login state is re-checked first, and
        // the header is updated only while the user is still signed in. The data Intent must then
        // be given; without a "name" extra the stored name shows.
        if (resultCode == Activity.RESULT_OK) {
            // Only request code 537 has a case; any other code with RESULT_OK is ignored here.
            switch (requestCode) {
                case 537:
                    // The login state is recomputed first because isOpenProfile decides whether
                    // the header refresh runs.
                    setClickable();
                    if (isOpenProfile)
                        updateUi(data.getStringExtra("name"));
                    break;
            }
        }
    }

    private void getPaymentMethods() {
        HashMap<String, Object> map = new HashMap<>();
        // The request carries the stored token together with the marketplace user, user and vendor
        // ids.
        map.put("access_token", Dependencies.getAccessToken(mActivity));
        // Prefixing with "" turns each id into a String, so every value in the map is sent as
        // text.
        map.put("marketplace_user_id", "" + StorefrontCommonData.getUserData().getData().getVendorDetails().getMarketplaceUserId());
        map.put("user_id", "" + StorefrontCommonData.getFormSettings().getUserId());
        map.put("vendor_id", "" + StorefrontCommonData.getUserData().getData().getVendorDetails().getVendorId());
        RestClient.getApiInterface(mActivity).getPaymentMethods(map).enqueue(new ResponseResolver<BaseModel>(mActivity, false, true) {

            @Override
            public void success(BaseModel apiResponse) {

                Log.e("payment......", "payment");

                // apiResponse.data is serialized back to JSON and parsed again with a TypeToken,
                // which turns the generic data into a typed list of PaymentMethod.
                ArrayList<PaymentMethod> paymentMethodList = new Gson().fromJson(new Gson().toJson(apiResponse.data), new TypeToken<ArrayList<PaymentMethod>>() {
                }.getType());

                Log.e("payment......", "payment");

                // The payment hash maps are cleared before the new list is stored in the form
                // settings.
                PaymentMethodsClass.clearPaymentHashMaps();
                StorefrontCommonData.getFormSettings().setPaymentMethods(paymentMethodList);

                // The row is shown when at least one card payment key exists or Paytm is enabled;
                // for example zero card keys with Paytm off keeps it hidden.
                llDigitalPaymentLayout.setVisibility(PaymentMethodsClass.getCardPaymentMethodsKeySet().size() > 0 || PaymentMethodsClass.isPaytmEnabled() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void failure(APIError error, BaseModel model) {
            }
        });
    }


}
