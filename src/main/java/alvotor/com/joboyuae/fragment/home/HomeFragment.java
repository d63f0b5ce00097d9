/*
 * Builds the home tab: the fragment binds its views, shows a shimmer skeleton, asks for location
 * permission and a location-settings fix, and fetches the home content whose JSON reply fills a
 * services grid, a best-seller list, a deals list, two auto-scrolling ad pagers and a row of
 * deal-type labels. Taps either start activities directly or post local broadcasts such as
 * UPDATE_SERVICES, UPDATE_DEALS and HIDE_CART for the host to act on. Login state, auth key, city,
 * language, deal type and the last welcome-dialog day all live in the preferences reached through
 * ObjectFactory. The network callbacks use views that initViews assigns, so that method has to run
 * before any request is sent.
 */
package alvotor.com.joboyuae.fragment.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.activity.GeneralActivity;
import alvotor.com.joboyuae.activity.PendingReceiptsActivity;
import alvotor.com.joboyuae.activity.ProductActivity;
import alvotor.com.joboyuae.activity.ServiceBookingActivity;
import alvotor.com.joboyuae.activity.SplashActivity;
import alvotor.com.joboyuae.adapter.BestSellerRecyclerviewAdapter;
import alvotor.com.joboyuae.adapter.DealsHomeRecyclerviewAdapter;
import alvotor.com.joboyuae.adapter.FeaturedAdsAdapterHome;
import alvotor.com.joboyuae.adapter.HomeFrequentlyUsedService;
import alvotor.com.joboyuae.adapter.ServiceAdPagerAdapterHome;
import alvotor.com.joboyuae.customViews.MyGridView;
import alvotor.com.joboyuae.custom_views.CustomGridRecyclerviewLayoutManager;
import alvotor.com.joboyuae.custom_views.TextViewPlus;
import alvotor.com.joboyuae.custom_views.TextViewPlusBold;
import alvotor.com.joboyuae.custom_views.WrapContentHeightViewPager;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.discount.DiscountResponse;
import alvotor.com.joboyuae.model.home.DealType;
import alvotor.com.joboyuae.model.home.FeaturedAds;
import alvotor.com.joboyuae.model.home.HomeResponse;
import alvotor.com.joboyuae.model.home.FeaturedService;
import alvotor.com.joboyuae.model.store.storeCategory.SubCategory;
import alvotor.com.joboyuae.model.unpaidReceipts.UnpaidReceiptsModel;
import alvotor.com.joboyuae.utils.BaseFragment;
import alvotor.com.joboyuae.utils.LocationTracker;
import alvotor.com.joboyuae.utils.Utils;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the Google API connection callbacks only because gpsPermissions passes this fragment
 * to the client builder. All three callback methods are empty, so connection events change nothing
 * here.
 */
public class HomeFragment extends BaseFragment
        implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private View rootView;
    private RecyclerView rvDeals, rvFeaturedProducts;
    private MyGridView gridServices;
    private NestedScrollView slMain;
    private TextViewPlusBold tvDeals, tvTravel, tvFun, tvGiftCard, tvBestSellers;
    /**
     * Starts empty and is replaced by a fresh list in setHomeData whenever the reply carries
     * advertisements. It holds the ads whose category type is "0" or "1".
     */
    private ArrayList<FeaturedAds> serviceAds = new ArrayList<>();
    /**
     * Holds every advertisement that is not a service ad. Like serviceAds, it is rebuilt on each
     * reply, so ads from an earlier reply never carry over.
     */
    private ArrayList<FeaturedAds> otherAds = new ArrayList<>();
    private HomeFrequentlyUsedService homeCategoriesGrid;
    private ImageView svSearch;
    private ViewSkeletonScreen skeletonScreen;
    /**
     * Within this class it is used only as the request code for the fine-location permission
     * request in locationPermissions.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private TextViewPlus tvMessage;
    private WrapContentHeightViewPager rvServieAds, rvFeaturedAds;
    private LinearLayout llDealType;
    /**
     * Assigned only inside welcomeDialog. apiCallForDiscount writes the offer text into it later,
     * so the discount request is started only after this field has been set.
     */
    private TextViewPlusBold tvDescription;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment manager attaches the
        // returned view itself.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // Casts the host to AppCompatActivity, so this fragment must sit inside one. The title is
        // set only when that activity has a support action bar.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null)
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Home");
        // Must run before apiCallforHome, because the reply callback calls skeletonScreen.hide()
        // and fills views that initViews looks up.
        initViews();

        // Builds a day key in yyyy-MM-dd form from the device clock and default time zone. The key
        // changes exactly when the calendar day changes.
        Date now = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(now);
        // The welcome dialog is shown at most once per day for a logged-in user
        if (ObjectFactory.getInstance()
                .getAppPreference(getContext()).getLoginStatus()) {
            // welcomeDialog saves today's key itself. A second visit on the same day finds the two
            // strings equal and skips the dialog. A new day gives a different key, so the dialog
            // shows again.
            if (!ObjectFactory.getInstance()
                    .getAppPreference(getContext()).getCurrentDate().equals(formattedDate))
                welcomeDialog();
        }

        // The permission request, the settings check and the home request are all started here one
        // after another. None of them waits for another to finish.
        locationPermissions();
        gpsPermissions();
        apiCallforHome();

        return rootView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Reads a fix from LocationTracker and reverse-geocodes it into up to five addresses. The
     * first address line is split on "-": part 0 becomes the saved line, and parts 1 and 2 joined
     * by a comma become the saved city. For example, "A-B-C" stores line "A" and city "B,C". An
     * address line with fewer than three parts throws inside the try, so nothing is saved. A
     * Geocoder failure is logged the same way.
     */
    private void currentLocation() {
        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        LocationTracker locationTracker = new LocationTracker(getActivity());
        if (locationTracker.canGetLocation()) {
            double longitude = locationTracker.getLongitude();
            double latitude = locationTracker.getLatitude();
            Log.i("LocationTracker", "LatLong: " + latitude + ", " + longitude);

            try {
                // getFromLocation is a synchronous lookup on the calling thread. Here that is the
                // thread that runs onResume.
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 5);

                if (addresses.size() > 0) {
                    String address = addresses.get(0).getAddressLine(0);
                    String addressParts[] = address.split("-");
                    String address1 = addressParts[0];
                    String city = addressParts[1] + "," + addressParts[2];
                    // The third address line is used only in the log message below.
                    String state = addresses.get(0).getAddressLine(2);
                    for (int i = 0; city == null && i < addresses.size(); i++)
                        city = addresses.get(i).getSubLocality();
                    for (int i = 0; address1 == null && i < addresses.size(); i++)
                        address1 = addresses.get(i).getLocality();

                    // The coordinates are stored as decimal strings through String.valueOf, so
                    // 25.2 is saved as "25.2". They are written only after an address was found,
                    // so a fix that has no address leaves the old values in place.
                    ObjectFactory.getInstance()
                            .getAppPreference(getActivity()).setLatitude(String.valueOf(latitude));
                    ObjectFactory.getInstance()
                            .getAppPreference(getActivity()).setLongitude(String.valueOf(longitude));
                    ObjectFactory.getInstance()
                            .getAppPreference(getActivity()).setLine(address1);
                    ObjectFactory.getInstance()
                            .getAppPreference(getActivity()).setCity(city);
                    Log.i("Complete Address", address + ", " + city + ", " + state);
                }
            } catch (Exception ex) {
                Log.i("Error", ex.getMessage());
            }
        } else {
            // When no fix is available, the preferences keep whatever location was saved earlier.
            Log.i("LocationTracker", "Unable to get location");
        }
    }

    /**
     * Sends the auth key and the saved city id, then reads the raw body as a string. The status
     * field is checked before Gson parses the reply into HomeResponse. onFailure is empty, so a
     * network error leaves the screen as it is.
     */
    private void apiCallforHome() {

        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().getHome("Basic API_BASIC_AUTH_PLACEHOLDER",
                ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey()
                , ObjectFactory.getInstance().getAppPreference(getActivity()).getCityDetails().getCityId()
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The skeleton is hidden on every HTTP response, before the body check, so error
                // replies also uncover the layout.
                skeletonScreen.hide();
                if (response.body() != null) {

                    try {
                        // The body stream can be read only once. It is decoded with the platform
                        // default charset and reused both for the status check and for Gson.
                        String result = new String(response.body().bytes());
                        // String.matches tests the whole string as a regex, so the status must be
                        // exactly "success". A value such as "success!" fails.
                        if (new JSONObject(result).getString("status").matches("success")) {
                            Gson gson = new Gson();
                            HomeResponse homeResponse = gson.fromJson(result, HomeResponse.class);
                            // Extra "More" entry that opens the full services list
                            FeaturedService featuredService = new FeaturedService();
                            // The "more" category type is the value the grid click handler tests
                            // to send UPDATE_SERVICES instead of opening a service. The fixed id
                            // and empty icon only fill the remaining fields.
                            featuredService.setCategoryType("more");
                            featuredService.setCityIcon("");
                            featuredService.setId("009911");
                            // Only the "en" language value gets the English name. Every other
                            // value sets just the Arabic name field.
                            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en")) {
                                featuredService.setName("More");
                            } else {
                                featuredService.setNameArabic("أكثر");
                            }
                            // The entry is appended to the parsed list itself, so it occupies the
                            // last grid cell. Grid positions also keep indexing that same list.
                            homeResponse.getData().getFeaturedService().add(featuredService);
                            setHomeData(homeResponse);
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Retrofit leaves body() null for non-2xx codes, so the 403 check has to stand on
                // its own rather than sit inside the body check. A 403 logs the user out by
                // clearing the status and auth key, then restarts from SplashActivity. A tab replaced
                // before its reply came has no activity left.
                if (response.code() == 403 && getActivity() != null) {
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setLoginStatus(false);
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setAuthKey("");
                    Intent intent = new Intent(getActivity(), SplashActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });

    }

    /**
     * Binds each home section from the reply. The deals, advertisement and deal-type sections are
     * skipped when their lists are null or empty, and those views keep no adapter. An empty
     * product list hides only the best-seller heading. All click handlers capture this
     * homeResponse, so a click position indexes the lists as they were when the section was bound.
     */
    private void setHomeData(HomeResponse homeResponse) {

        homeCategoriesGrid = new HomeFrequentlyUsedService(getActivity(), homeResponse.getData().getFeaturedService());
        gridServices.setAdapter(homeCategoriesGrid);

        gridServices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // There are three outcomes. The "more" entry broadcasts UPDATE_SERVICES. An entry
                // with a store opens ProductActivity. An entry without a store goes through the
                // unpaid-receipt check first.
                if (!homeResponse.getData().getFeaturedService().get(position).getCategoryType().
                        equalsIgnoreCase("more")) {
                    // TextUtils.isEmpty is true for both null and "", so either value sends the
                    // tap to apiCallForUnpaid.
                    if (!TextUtils.isEmpty(homeResponse.getData().getFeaturedService().get(position).getStore())) {
                        // The store id is saved both as the category id and inside a SubCategory
                        // with the service name. The intent itself carries only the ID extra.
                        SubCategory subCategory = new SubCategory();
                        subCategory.setId(homeResponse.getData().getFeaturedService().get(position).getStore());
                        subCategory.setName(homeResponse.getData().getFeaturedService().get(position).getName());
                        ObjectFactory.getInstance()
                                .getAppPreference(getActivity()).setCategoryId(homeResponse.getData().getFeaturedService().get(position).getStore());
                        ObjectFactory.getInstance()
                                .getAppPreference(getActivity()).setCategory(subCategory);
                        Intent intent = new Intent(getActivity(), ProductActivity.class);
                        // ProductActivity is opened with ID 0 here. The best-seller list opens it
                        // with ID 2 and adds the product, category, category id and store extras.
                        intent.putExtra("ID", 0);
                        startActivity(intent);
                    } else {
                        apiCallForUnpaid(homeResponse, position);
                    }
                } else {
                    Intent intent = new Intent("UPDATE_SERVICES");
                    intent.putExtra("UPDATE_SERVICES_STATUS", true);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                }
            }
        });

        // With no featured products, only the tvBestSellers heading is hidden. rvFeaturedProducts
        // is left without an adapter.
        if (homeResponse.getData().getFeaturedProduct().size() > 0) {
            BestSellerRecyclerviewAdapter bestSellerRecyclerviewAdapter = new BestSellerRecyclerviewAdapter(getActivity(), homeResponse.getData().getFeaturedProduct());
            rvFeaturedProducts.setAdapter(bestSellerRecyclerviewAdapter);
            bestSellerRecyclerviewAdapter.setOnClickListener(new BestSellerRecyclerviewAdapter.ProductClickListner() {
                @Override
                public void onClicked(int position, View view) {
                    Intent intent = new Intent(getActivity(), ProductActivity.class);
                    intent.putExtra("ID", 2);
                    intent.putExtra("NAME", homeResponse.getData().getFeaturedProduct().get(position).getCategoryName());
                    intent.putExtra("PRODUCT_ID", homeResponse.getData().getFeaturedProduct().get(position).getId());
                    intent.putExtra("CAT_ID", homeResponse.getData().getFeaturedProduct().get(position).getCategoryId());
                    intent.putExtra("STORE", homeResponse.getData().getFeaturedProduct().get(position).getStore());
                    startActivity(intent);
                }
            });

        } else
            tvBestSellers.setVisibility(View.GONE);

        // Each deal tap opens GeneralActivity with ID 3 and the id of the deal at that position.
        if (homeResponse.getData().getFeatured_deal() != null) {
            if (homeResponse.getData().getFeatured_deal().size() > 0) {
                DealsHomeRecyclerviewAdapter dealsRecyclerviewAdapter = new DealsHomeRecyclerviewAdapter(getActivity(), homeResponse.getData().getFeatured_deal());
                rvDeals.setAdapter(dealsRecyclerviewAdapter);
                dealsRecyclerviewAdapter.setOnClickListener(new DealsHomeRecyclerviewAdapter.ProductClickListner() {
                    @Override
                    public void onClicked(int position, View view) {
                        Intent intent = new Intent(getActivity(), GeneralActivity.class);
                        intent.putExtra("ID", 3);
                        intent.putExtra("DEAL_ID", homeResponse.getData().getFeatured_deal().get(position).getId());
                        startActivity(intent);
                    }
                });
            }
        }

        if (homeResponse.getData().getFeatured_advertisement() != null) {
            if (homeResponse.getData().getFeatured_advertisement().size() > 0) {
                // Fresh lists on every call keep ads from an earlier reply out of the pagers.
                serviceAds = new ArrayList<>();
                otherAds = new ArrayList<>();

                // Category types "0" and "1" are service ads, everything else goes to the featured pager
                for (int i = 0; i < homeResponse.getData().getFeatured_advertisement().size(); i++) {
                    // Both tests are exact matches. A category type of "1" or "0" goes to the
                    // service pager, and any other value, such as "2", goes to the featured pager.
                    if (homeResponse.getData().getFeatured_advertisement().get(i).getCategory_type().matches("1")
                            || homeResponse.getData().getFeatured_advertisement().get(i).getCategory_type().matches("0")) {
                        serviceAds.add(homeResponse.getData().getFeatured_advertisement().get(i));
                    } else {
                        otherAds.add(homeResponse.getData().getFeatured_advertisement().get(i));
                    }
                }
                if (serviceAds.size() > 0) {
                    // getActivity() is null once the fragment has been detached before the reply
                    // arrived. In that case the pager adapters are not created.
                    if (getActivity() != null) {
                        ServiceAdPagerAdapterHome serviceAdPagerAdapter = new ServiceAdPagerAdapterHome(getActivity(), serviceAds);
                        rvServieAds.setAdapter(serviceAdPagerAdapter);
                        // Both pagers scroll automatically, with the interval set to 3200 after
                        // scrolling starts.
                        rvServieAds.startAutoScroll();
                        rvServieAds.setInterval(3200);
                    }
                }

                if (getActivity() != null) {
                    if (otherAds.size() > 0) {
                        FeaturedAdsAdapterHome featuredAdsAdapter = new FeaturedAdsAdapterHome(getActivity(), otherAds);
                        rvFeaturedAds.setAdapter(featuredAdsAdapter);
                        rvFeaturedAds.startAutoScroll();
                        rvFeaturedAds.setInterval(3200);
                    }
                }
            }
        }

        if (homeResponse.getData().getDeal_types() != null) {
            if (homeResponse.getData().getDeal_types().size() > 0) {
                // A deal-type row is built only when the reply has at least one deal type.
                // Otherwise llDealType keeps whatever it already held.
                inflateDealTypeLayout(homeResponse.getData().getDeal_types());
            }
        }
    }

    /**
     * Clears the row first, so a repeated reply does not duplicate labels. Each deal type gets its
     * own inflated label in English or Arabic. Any exception while building one label skips only
     * that label. For example, if getActivity() is null, every iteration throws and the row stays
     * empty.
     */
    private void inflateDealTypeLayout(List<DealType> deal_types) {
        llDealType.removeAllViews();
        for (int i = 0; i < deal_types.size(); i++) {
            try {
                // Inflating with a null parent drops the layout_* attributes on the item's root.
                // addView then gives the item the LinearLayout's default parameters.
                final View view = getActivity().getLayoutInflater().inflate(R.layout.layout_deal_type, null);
                TextViewPlusBold tvDeals = view.findViewById(R.id.tvDeals);
                if (ObjectFactory.getInstance().getAppPreference(getContext())
                        .getSelectedLanguage().matches("en")) {
                    tvDeals.setText(deal_types.get(i).getName());
                } else {
                    tvDeals.setText(deal_types.get(i).getName_arabic());
                }
                // The loop index is copied into an effectively final local so the anonymous
                // listener can read it.
                int finalI = i;
                tvDeals.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The chosen deal type id is saved before UPDATE_DEALS is broadcast, so it
                        // is already stored when the broadcast goes out. The broadcast carries
                        // only the status flag.
                        ObjectFactory.getInstance().getAppPreference(getActivity()).setDealType(deal_types.get(finalI).getId());
                        Intent intent = new Intent("UPDATE_DEALS");
                        intent.putExtra("UPDATE_DEALS_STATUS", true);
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    }
                });
                llDealType.addView(view);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * First tells the host, through local broadcasts, to hide the cart, hide the search, and set
     * the header title. It then looks up the views and wires the clicks. It also sets layout
     * managers for the deals and products lists and starts the shimmer skeleton.
     */
    private void initViews() {

        Intent intent_cart = new Intent("HIDE_CART");
        intent_cart.putExtra("HIDE_CART_STATUS", true);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent_cart);

        Intent intent_search = new Intent("SHOW_SEARCH");
        intent_search.putExtra("SHOW_SEARCH_STATUS", false);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent_search);

        Intent intent = new Intent("TITTLE");
        intent.putExtra("TITTLE_HEADER", "Servana");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

        llDealType = rootView.findViewById(R.id.llDealType);
        svSearch = rootView.findViewById(R.id.svSearch);
        tvMessage = rootView.findViewById(R.id.tvMessage);
        // A TextView runs marquee scrolling only while it is selected. This turns selection on for
        // tvMessage.
        tvMessage.setSelected(true);

        gridServices = rootView.findViewById(R.id.gridServices);

        rvFeaturedProducts = rootView.findViewById(R.id.rvFeaturedProducts);
        rvDeals = rootView.findViewById(R.id.rvDeals);
        rvFeaturedAds = rootView.findViewById(R.id.rvFeaturedAds);
        rvServieAds = rootView.findViewById(R.id.rvServieAds);
        // The field tvDeals is a static label in the main layout. inflateDealTypeLayout uses a
        // local variable of the same name for each inflated label.
        tvDeals = rootView.findViewById(R.id.tvDeals);
        tvTravel = rootView.findViewById(R.id.tvTravel);
        tvFun = rootView.findViewById(R.id.tvFun);
        tvGiftCard = rootView.findViewById(R.id.tvGiftCard);
        tvBestSellers = rootView.findViewById(R.id.tvBestSellers);

        // These four labels and svSearch all route to onClick below, which switches on the view
        // id.
        tvDeals.setOnClickListener(this);
        tvTravel.setOnClickListener(this);
        tvFun.setOnClickListener(this);
        tvGiftCard.setOnClickListener(this);

        CustomGridRecyclerviewLayoutManager dealsLayoutManager = new
                CustomGridRecyclerviewLayoutManager(getActivity(), 1, false);
        // The deals and products lists get the same layout manager type, with 1 and 2 as its
        // second argument.
        rvDeals.setLayoutManager(dealsLayoutManager);

        CustomGridRecyclerviewLayoutManager productsLayoutManager = new
                CustomGridRecyclerviewLayoutManager(getActivity(), 2, false);
        rvFeaturedProducts.setLayoutManager(productsLayoutManager);

        slMain = rootView.findViewById(R.id.slMain);
        // The skeleton covers slMain until hide() runs, either in the home reply callback or in
        // onDestroyView.
        skeletonScreen = Skeleton.bind(slMain).load(R.layout.layout_img_skeleton)
                .shimmer(true).angle(20).duration(1000).show();
        svSearch.setOnClickListener(this);
    }

    /**
     * Resends HIDE_CART each time the fragment becomes the visible page, not only when its view is
     * first built.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Intent intent = new Intent("HIDE_CART");
            intent.putExtra("HIDE_CART_STATUS", true);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hiding during teardown is wrapped in a try, so a failure here is printed instead of
        // thrown out of onDestroyView.
        try {
            skeletonScreen.hide();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Search opens GeneralActivity with ID 0. The four category labels all send the same
        // UPDATE_DEALS broadcast with no other data, and unlike the deal-type labels they leave
        // the saved deal type unchanged.
        switch (v.getId()) {
            case R.id.svSearch:
                Intent intent = new Intent(getActivity(), GeneralActivity.class);
                intent.putExtra("ID", 0);
                startActivity(intent);
                break;
            case R.id.tvDeals:
                Intent intent_deal = new Intent("UPDATE_DEALS");
                intent_deal.putExtra("UPDATE_DEALS_STATUS", true);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent_deal);
                break;
            case R.id.tvFun:
                Intent intent_fun = new Intent("UPDATE_DEALS");
                intent_fun.putExtra("UPDATE_DEALS_STATUS", true);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent_fun);
                break;
            case R.id.tvGiftCard:
                Intent intent_giftCard = new Intent("UPDATE_DEALS");
                intent_giftCard.putExtra("UPDATE_DEALS_STATUS", true);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent_giftCard);
                break;
            case R.id.tvTravel:
                Intent intent_travel = new Intent("UPDATE_DEALS");
                intent_travel.putExtra("UPDATE_DEALS_STATUS", true);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent_travel);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The location is re-read on every resume, including a return from the permission or
        // location-settings dialogs.
        currentLocation();
    }

    /**
     * The settings check in gpsPermissions works through its PendingResult callback, so these
     * connection callbacks do nothing.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Shows a loading dialog, then asks for the user's unpaid receipts. A "success" status opens
     * PendingReceiptsActivity with that receipt's fields as extras. Any other status opens
     * ServiceBookingActivity for the tapped service. A reply with no body, or a failure, only
     * closes the dialog and opens nothing.
     */
    private void apiCallForUnpaid(HomeResponse homeResponse, int position) {
        Dialog mDialog = Utils.showLoadingDialog(getContext());
        mDialog.show();
        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().getUnpaidReceipts("Basic API_BASIC_AUTH_PLACEHOLDER",
                ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey()
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissing first closes the loading dialog on every response path, including a
                // null body.
                mDialog.dismiss();
                if (response.body() != null) {

                    try {
                        String result = new String(response.body().bytes());
                        // An unpaid receipt must be settled before a new service can be booked
                        if (new JSONObject(result).getString("status").matches("success")) {
                            Gson gson = new Gson();
                            UnpaidReceiptsModel unpaidReceiptsModel = gson.fromJson(result, UnpaidReceiptsModel.class);
                            Intent intent = new Intent(getActivity(), PendingReceiptsActivity.class);
                            intent.putExtra("regno", unpaidReceiptsModel.getData().getOrderRegNo());
                            intent.putExtra("category_name", unpaidReceiptsModel.getData().getCategoryName());
                            intent.putExtra("provider_name", unpaidReceiptsModel.getData().getOrderServiceProviderName());
                            intent.putExtra("delivery_date", unpaidReceiptsModel.getData().getOrderRequestEndDate());
                            intent.putExtra("delivery_time", unpaidReceiptsModel.getData().getOrderRequestEndTime());
                            intent.putExtra("payment_mode", unpaidReceiptsModel.getData().getOrdrPaymentMode());
                            intent.putExtra("transaction_amount", unpaidReceiptsModel.getData().getTransactionAmount());
                            intent.putExtra("material_charge", unpaidReceiptsModel.getData().getMaterialCharge());
                            intent.putExtra("discount", unpaidReceiptsModel.getData().getDiscountAmount());
                            intent.putExtra("cashback", unpaidReceiptsModel.getData().getCashbackAmount());
                            intent.putExtra("total", unpaidReceiptsModel.getData().getTransactionTotalAmount());
                            intent.putExtra("additional_charge", unpaidReceiptsModel.getData().getAdditionalCharge());
                            intent.putExtra("tax", unpaidReceiptsModel.getData().getTax());
                            intent.putExtra("address", unpaidReceiptsModel.getData().getAddress());
                            intent.putExtra("id", unpaidReceiptsModel.getData().getOrderReqId());
                            startActivity(intent);
                        } else {
                            // The position comes from the grid click. The "more" entry never
                            // reaches this branch, so the index always points at a real service.
                            Intent intent = new Intent(getActivity(), ServiceBookingActivity.class);
                            intent.putExtra("ID", 0);
                            intent.putExtra("SERVICE_NAME", homeResponse.getData().getFeaturedService().get(position).getName());
                            intent.putExtra("SERVICE_ID", homeResponse.getData().getFeaturedService().get(position).getId());
                            startActivity(intent);
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mDialog.dismiss();
            }
        });

    }


    /**
     * Only fine location is requested, with request code 99. If it is already granted, nothing
     * happens.
     */
    private void locationPermissions() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_LOCATION);
        }
    }

    /**
     * Builds a GoogleApiClient for location services and starts connecting it. It then checks
     * whether the device settings satisfy a high-accuracy request with a 5000 ms interval and 2000
     * ms fastest interval. A result needing resolution opens the system dialog on the activity
     * with request code 1000. A success or an unfixable result does nothing further. The client
     * lives only in this local variable.
     */
    private void gpsPermissions() {
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(getContext())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(2000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        // Marks location as required for the settings check, which affects how the resolution
        // dialog is presented.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied.
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied, but this can be fixed
                        // by showing the user a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult().
                            status.startResolutionForResult(
                                    getActivity(),
                                    1000);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied and cannot be fixed from here.
                        break;
                }
            }
        });
    }

    /**
     * Builds a title-less dialog that greets the saved user by name. It records today's day key so
     * onCreateView skips the dialog for the rest of the day. It sizes the dialog to part of the
     * screen, starts the discount request that fills tvDescription, and finally shows it.
     */
    private void welcomeDialog() {
        final Dialog dialog = new Dialog(getActivity());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_welcome);

        TextViewPlusBold tvTitle = dialog.findViewById(R.id.tvTitle);
        tvDescription = dialog.findViewById(R.id.tvDescription);
        Button btnOk = dialog.findViewById(R.id.btnOk);
        // Only the "ar" language value gets the Arabic greeting. Every other value gets the
        // English one.
        if (ObjectFactory.getInstance().getAppPreference(getContext())
                .getSelectedLanguage().matches("ar"))
            tvTitle.setText("مرحبا " + ObjectFactory
                    .getInstance().getAppPreference(getContext()).getUserDetails().getName()
                    + "\n !دعنا ننجز الأمور اليوم");
        else
            tvTitle.setText("Hi " + ObjectFactory
                    .getInstance().getAppPreference(getContext()).getUserDetails().getName()
                    + ",Let 's get things done today!");

        Date now = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(now);
        // The day is recorded while the dialog is being built, before it is shown. How the user
        // later closes it makes no difference.
        ObjectFactory.getInstance()
                .getAppPreference(getContext()).setCurrentDate(formattedDate);
        // A transparent window background leaves only the dialog layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // The dialog takes 70% of the screen width and 40% of its height. On a 1080 by 1920 pixel
        // screen, that is 756 by 768 pixels.
        dialog.getWindow().setLayout((int) (width * .7), (int) (height * .4));
        dialog.getWindow().setGravity(Gravity.CENTER);

        // The request is asynchronous, so its reply may fill tvDescription after the dialog has
        // appeared, or even after it has been dismissed.
        apiCallForDiscount();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Requests discounts for the saved user and city, passing the fixed arguments "0" and "2".
     * Only the first offer is used. A null or empty data list, a non-success status or a missing
     * body leaves tvDescription unchanged.
     */
    private void apiCallForDiscount() {

        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().getDiscountList("Basic API_BASIC_AUTH_PLACEHOLDER",
                ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(), "0", "2",
                ObjectFactory.getInstance().getAppPreference(getActivity()).getUserDetails().getId(), ObjectFactory.getInstance().getAppPreference(getActivity()).getCityDetails().getCityId()
        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    try {
                        String result = new String(response.body().bytes());
                        if (new JSONObject(result).getString("status").matches("success")) {
                            Gson gson = new Gson();
                            DiscountResponse discountResponse = gson.fromJson(result, DiscountResponse.class);
                            // Returning here keeps get(0) below from running on an empty or
                            // missing list.
                            if (discountResponse.getData() == null || discountResponse.getData().isEmpty()) {
                                return;
                            }
                            // Only the first line of the first offer is shown in the welcome dialog
                            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en")) {
                                // The description is cut at its first carriage return, and the
                                // title is appended as the code. For example, "20% off\r\nTerms"
                                // with title "SAVE20" becomes "20% off. Code: SAVE20".
                                String arr[] = discountResponse.getData().get(0).getOfferDescription().split("\r");
                                String offerDescription = arr[0] + ". Code: " + discountResponse.getData().get(0).getOfferTitle();
                                tvDescription.setText(offerDescription);
                            } else {
                                // The Arabic branch applies the same cut to the Arabic description
                                // and appends the Arabic title after the Arabic label.
                                String arr[] = discountResponse.getData().get(0).getOffer_description_arabic().split("\r");
                                String offerDescription = arr[0] + " الشفرة: ." + discountResponse.getData().get(0).getOfferTitleArabic();
                                tvDescription.setText(offerDescription);
                            }

                        }
                    } catch (IOException | JSONException | NullPointerException e) {
                        // NullPointerException is caught here too, so a null description or title
                        // leaves the dialog text as it was instead of crashing the callback.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

}
