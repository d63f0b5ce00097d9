/*
 * Shows the home services screen: service categories fetched from the server, each drawn as a
 * titled four-column grid, with a shimmer skeleton over the list until data arrives. onCreateView
 * inflates the layout, sends header, cart and search state to the host as local broadcasts, and
 * binds the skeleton. onViewCreated then starts the services request, whose success path caches
 * the raw JSON in app preferences and passes the parsed data to setData. Tapping a service opens
 * the product screen when it has a store id; otherwise the app asks the server for an unpaid
 * receipt and opens either the pending-receipt screen or the booking screen. A 403 on the services
 * request clears the login state and restarts at the splash screen.
 */
package alvotor.com.joboyuae.fragment.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.io.IOException;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.activity.PendingReceiptsActivity;
import alvotor.com.joboyuae.activity.ProductActivity;
import alvotor.com.joboyuae.activity.ServiceBookingActivity;
import alvotor.com.joboyuae.activity.SplashActivity;
import alvotor.com.joboyuae.adapter.HomeServicesRecyclerviewAdapter;
import alvotor.com.joboyuae.custom_views.CustomGridRecyclerviewLayoutManager;
import alvotor.com.joboyuae.custom_views.TextViewPlusBold;
import alvotor.com.joboyuae.custom_views.WrapContentHeightViewPager;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.serviceHome.Category;
import alvotor.com.joboyuae.model.serviceHome.Data;
import alvotor.com.joboyuae.model.serviceHome.Service;
import alvotor.com.joboyuae.model.serviceHome.ServiceHomeModel;
import alvotor.com.joboyuae.model.store.storeCategory.SubCategory;
import alvotor.com.joboyuae.model.unpaidReceipts.UnpaidReceiptsModel;
import alvotor.com.joboyuae.utils.BaseFragment;
import alvotor.com.joboyuae.utils.Utils;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServicesFragment extends BaseFragment {
    private View rootView;

    private WrapContentHeightViewPager vpServiceAds;
    /**
     * Container that setData fills with one inflated block per non-empty category; it is also the
     * view the skeleton covers.
     */
    private LinearLayout llServiceListing;

    private FirebaseAnalytics mfirebaseAnalytics;
    /**
     * Created in initViews and hidden by setData and onDestroyView; setData calls hide without a
     * null check, so initViews must run before any response is handled.
     */
    private ViewSkeletonScreen skeletonScreen;
    private RecyclerView rvDemo;
    /**
     * Set in onCreateView; logViewContentEvent is reached only from a service tap, after this has
     * been assigned.
     */
    private AppEventsLogger logger;

    /**
     * Logs a Facebook viewed-content event with price as the event value and the four strings as
     * standard parameters; the only caller here passes "test" for type and content, the store id
     * as content id, AED and 0.0.
     */
    public void logViewContentEvent(String content_type, String content, String content_id, String currency, double price)
    {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE,content_type);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT,content);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID,content_id);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY,currency);
        logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, price, params);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_services, container, false);

        // initViews runs before logger and analytics are created; it only broadcasts and binds
        // views, so it needs neither.
        initViews();
        logger = AppEventsLogger.newLogger(getContext());
        mfirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Started once the view exists, because the callback writes into llServiceListing and
        // skeletonScreen.
        apiCallToUpdateServiceList();
    }


    /**
     * Requests services for the stored auth key and the saved city id; Retrofit enqueues the call
     * asynchronously and on Android delivers the callback on the main thread, where view updates
     * are allowed.
     */
    private void apiCallToUpdateServiceList() {
        ObjectFactory.getInstance().getRestClient(getContext()).getApiService().getServices("Basic BASIC_AUTH_PLACEHOLDER",
                ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey(), ObjectFactory.getInstance().getAppPreference(getActivity()).getCityDetails().getCityId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit gives a body only for successful responses, so error codes skip
                // straight to the 403 check below.
                if (response.body() != null) {
                    try {
                        // bytes() consumes the body, so the string is read once and reused for the
                        // JSON check, the cache and Gson.
                        String responseStr = new String(response.body().bytes());
                        JSONObject inputObject = new JSONObject(responseStr);
                        // matches is a full regex match, so the status must equal success exactly;
                        // any other status leaves the skeleton showing and the list unchanged.
                        if (inputObject.getString("status").matches("success")) {
                            ObjectFactory.getInstance().getAppPreference(getActivity()).setServices(responseStr);
                            ServiceHomeModel categoryModel = new Gson().fromJson(responseStr, ServiceHomeModel.class);
                            setData(categoryModel.getData());
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Checked separately from the body: a 403 clears login status and auth key, starts
                // the splash screen and finishes the host activity; the getActivity check skips
                // this once the fragment is detached.
                if(response.code()==403 && getActivity() != null){
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setLoginStatus(false);
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setAuthKey("");
                    Intent splashIntent = new Intent(getActivity(), SplashActivity.class);
                    startActivity(splashIntent);
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Rebuilds the listing from a response; nothing happens when the fragment is detached or data
     * or its category list is null, and an empty list hides the skeleton but keeps the old rows.
     * Only categories with at least one service add a block, so categories with 3, 0 and 2
     * services produce two blocks.
     */
    private void setData(Data data) {
        if (getActivity() != null && data != null && data.getCategories() != null) {
            skeletonScreen.hide();
            if (data.getCategories().size() > 0) {
                // Clearing first stops repeated calls from stacking duplicate blocks.
                llServiceListing.removeAllViews();
                for (int i = 0; i < data.getCategories().size(); i++) {
                    if(data.getCategories().get(i).getServices()!=null && data.getCategories().get(i).getServices().size()>0) {

                        // Inflated with a null parent, so the root's XML layout params are not
                        // applied; addView attaches the block with the container's default params.
                        View serviceListingLayout = getActivity().getLayoutInflater().inflate(R.layout.layout_service_listing, null);
                        TextViewPlusBold categoryNameTv = serviceListingLayout.findViewById(R.id.tvCategoryName);

                        RecyclerView serviceRv = serviceListingLayout.findViewById(R.id.rvServices);

                        // The Arabic name is used only when the saved language matches ar exactly;
                        // every other value shows the default name.
                        if(ObjectFactory.getInstance().getAppPreference(getActivity()).getSelectedLanguage().matches("ar")) {
                            categoryNameTv.setText(data.getCategories().get(i).getName_arabic());
                        }else{
                            categoryNameTv.setText(data.getCategories().get(i).getName());
                        }

                        // Nested scrolling is off so the inner grid does not scroll on its own
                        // inside the page.
                        serviceRv.setNestedScrollingEnabled(false);
                        serviceRv.setLayoutManager(new CustomGridRecyclerviewLayoutManager(getActivity(), 4, false));
                        HomeServicesRecyclerviewAdapter servicesAdapter = new HomeServicesRecyclerviewAdapter(getActivity(), data.getCategories().get(i).getServices());
                        serviceRv.setAdapter(servicesAdapter);
                        // Effectively-final copy of i for the listener; together with the captured
                        // data it makes taps resolve against this response even after a later
                        // rebuild.
                        int finalI = i;
                        servicesAdapter.setOnClickListener(new HomeServicesRecyclerviewAdapter.AdvertisementsRecyclerViewClickListener() {
                            @Override
                            public void onClicked(int position, View view) {
                                // TextUtils.isEmpty treats null as empty, so services with a null
                                // or blank store id go to the unpaid-receipt check instead of the
                                // product screen.
                                if (!TextUtils.isEmpty(data.getCategories().get(finalI).getServices().get(position).getStoreId())) {

                                    logViewContentEvent("test","test", data.getCategories().get(finalI).getServices().get(position).getStoreId(), "AED", 0.0);
                                    Bundle bundle = new Bundle();
                                    bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, data.getCategories().get(finalI).getId());
                                    mfirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM_LIST, bundle);

                                    // SubCategory serves as the saved selection record; its id is
                                    // the service's store id, not the category id, and the same id
                                    // is also saved separately just below.
                                    SubCategory category = new SubCategory();
                                    category.setId(data.getCategories().get(finalI).getServices().get(position).getStoreId());
                                    category.setName(data.getCategories().get(finalI).getServices().get(position).getName());
                                    ObjectFactory.getInstance().getAppPreference(getActivity()).setCategoryId(data.getCategories().get(finalI).getServices().get(position).getStoreId());
                                    ObjectFactory.getInstance().getAppPreference(getActivity()).setCategory(category);
                                    Intent storeIntent = new Intent(getActivity(), ProductActivity.class);
                                    storeIntent.putExtra("ID", 0);
                                    startActivity(storeIntent);
                                } else {
                                    apiCallForUnpaid(data, finalI, position);
                                }
                            }
                        });
                        llServiceListing.addView(serviceListingLayout);
                    }

                }
            }
        }

    }

    /**
     * Tells the host about this screen through local broadcasts (hide cart, show search, set
     * title) and then binds views; it must run before setData because it creates skeletonScreen.
     */
    private void initViews() {
        Intent hideCartIntent = new Intent("HIDE_CART");
        hideCartIntent.putExtra("HIDE_CART_STATUS", true);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(hideCartIntent);

        Intent showSearchIntent = new Intent("SHOW_SEARCH");
        showSearchIntent.putExtra("SHOW_SEARCH_STATUS", true);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(showSearchIntent);


        // Local broadcasts are delivered by exact action string, so TITTLE and TITTLE_HEADER must
        // keep this spelling to reach the host's receiver.
        Intent titleHeaderIntent = new Intent("TITTLE");
        // The English title needs an exact en match; any other language value, not only ar, gets
        // the Arabic title.
        if(ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en")) {
            titleHeaderIntent.putExtra("TITTLE_HEADER", "Services");
        }else{
            titleHeaderIntent.putExtra("TITTLE_HEADER", "خدمات");
        }
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(titleHeaderIntent);

        vpServiceAds = rootView.findViewById(R.id.vpServiceAds);
        llServiceListing = rootView.findViewById(R.id.llServiceListing);

        // Covers llServiceListing with a shimmering placeholder until setData or onDestroyView
        // hides it.
        skeletonScreen = Skeleton.bind(llServiceListing)
                .load(R.layout.layout_img_skeleton)
                .shimmer(true)
                .angle(20)
                .duration(1000)
                .show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any exception from hide, including a null skeletonScreen, is printed rather than thrown
        // during teardown.
        try{
            skeletonScreen.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for a tapped service without a store id: shows a loading dialog and asks the server for
     * the user's unpaid receipt; the response decides between the receipt screen and the booking
     * screen.
     */
    private void apiCallForUnpaid(Data data, int categoryIndex, int position) {
        Dialog dialog = Utils.showLoadingDialog(getContext());
        dialog.show();
        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().getUnpaidReceipts("Basic BASIC_AUTH_PLACEHOLDER", ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed before anything else in both callbacks, so the dialog never outlives
                // the request, even when the fragment has detached.
                dialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // Unsuccessful responses have no body, so nothing opens and the user stays on this
                // screen.
                if (response.body() != null) {
                    try {
                        String responseStr = new String(response.body().bytes());
                        JSONObject inputObject = new JSONObject(responseStr);
                        if (inputObject.getString("status").matches("success")) {
                            UnpaidReceiptsModel unpaidReceiptsModel = new Gson().fromJson(responseStr, UnpaidReceiptsModel.class);

                            // A success status opens the receipt screen instead of booking,
                            // carrying each receipt field as its own named extra; getData is read
                            // without a null check.
                            Intent receiptIntent = new Intent(getActivity(), PendingReceiptsActivity.class);
                            receiptIntent.putExtra("regno", unpaidReceiptsModel.getData().getOrderRegNo());
                            receiptIntent.putExtra("category_name", unpaidReceiptsModel.getData().getCategoryName());
                            receiptIntent.putExtra("provider_name", unpaidReceiptsModel.getData().getOrderServiceProviderName());
                            receiptIntent.putExtra("delivery_date", unpaidReceiptsModel.getData().getOrderRequestEndDate());
                            receiptIntent.putExtra("delivery_time", unpaidReceiptsModel.getData().getOrderRequestEndTime());
                            receiptIntent.putExtra("payment_mode", unpaidReceiptsModel.getData().getOrdrPaymentMode());
                            receiptIntent.putExtra("transaction_amount", unpaidReceiptsModel.getData().getTransactionAmount());
                            receiptIntent.putExtra("material_charge", unpaidReceiptsModel.getData().getMaterialCharge());
                            receiptIntent.putExtra("discount", unpaidReceiptsModel.getData().getDiscountAmount());
                            receiptIntent.putExtra("cashback", unpaidReceiptsModel.getData().getCashbackAmount());
                            receiptIntent.putExtra("total", unpaidReceiptsModel.getData().getTransactionTotalAmount());
                            receiptIntent.putExtra("additional_charge", unpaidReceiptsModel.getData().getAdditionalCharge());
                            receiptIntent.putExtra("tax", unpaidReceiptsModel.getData().getTax());
                            receiptIntent.putExtra("address", unpaidReceiptsModel.getData().getAddress());
                            receiptIntent.putExtra("id", unpaidReceiptsModel.getData().getOrderReqId());
                            startActivity(receiptIntent);
                        } else {
                            // Any other status opens booking for the tapped service; categoryIndex
                            // and position index the same list setData built its rows from.
                            Intent bookingIntent = new Intent(getActivity(), ServiceBookingActivity.class);
                            bookingIntent.putExtra("ID", 0);
                            bookingIntent.putExtra("SERVICE_NAME", data.getCategories().get(categoryIndex).getServices().get(position).getName());
                            bookingIntent.putExtra("SERVICE_ID", data.getCategories().get(categoryIndex).getServices().get(position).getId());
                            startActivity(bookingIntent);
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On network failure only the dialog closes and the tap has no other effect.
                dialog.dismiss();
            }
        });
    }
}
