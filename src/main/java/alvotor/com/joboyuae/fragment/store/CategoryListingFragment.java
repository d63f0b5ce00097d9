/*
 * Shows the store's categories, each as a heading over a two-column grid of its subcategories.
 * Setting up the views sends local broadcasts for the header title, cart and search, and shows a
 * shimmer skeleton. Once the view exists, the category list is requested for the stored auth key
 * and city. A reply whose "status" is "success" is parsed with Gson into MainStoreCategory and
 * turned into one inflated block per category. Tapping a subcategory stores its id and object in
 * app preferences and opens ProductActivity. A 403 reply clears the login and restarts at the
 * splash screen.
 */
package alvotor.com.joboyuae.fragment.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.gson.Gson;

import java.io.IOException;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.activity.ProductActivity;
import alvotor.com.joboyuae.activity.SplashActivity;
import alvotor.com.joboyuae.adapter.HomeStoreCategoryRecyclerviewAdapter;
import alvotor.com.joboyuae.custom_views.CustomGridRecyclerviewLayoutManager;
import alvotor.com.joboyuae.custom_views.TextViewPlusBold;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.store.storeCategory.MainStoreCategory;
import alvotor.com.joboyuae.utils.BaseFragment;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryListingFragment extends BaseFragment {

    private View rootView;
    private LinearLayout llCategoryList;
    /**
     * Shown in initViews and hidden by the response callback, the failure callback and
     * onDestroyView, so it must be bound before the request is enqueued.
     */
    private ViewSkeletonScreen skeletonScreen;
    private LinearLayout llShrimmer;
    /**
     * Made visible on a non-success status, an unreadable reply or a network failure; nothing here
     * hides it again.
     */
    private TextView tvNoProduct;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Not attached here because the fragment manager adds the returned view to the container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_category, container, false);
        // The cast assumes the host is an AppCompatActivity; the title is set only when that
        // activity has an action bar.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Store");
        }
        // initViews looks up views inside rootView, so rootView must be assigned first.
        initViews();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts only after onCreateView has run initViews, so the callbacks find
        // skeletonScreen and tvNoProduct already set.
        apiCallToGetCategory();
    }

    private void apiCallToGetCategory() {
        // Sends a fixed Basic authorization value, the user's stored auth key and the city id from
        // the stored city details.
        Call<ResponseBody> call = ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().listStoreCategories("Basic AUTH_CREDENTIALS_PLACEHOLDER", ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(), ObjectFactory.getInstance().getAppPreference(getActivity()).getCityDetails().getCityId());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The reply can arrive after the fragment has left its activity; everything below
                // needs getActivity, so the callback stops here.
                if (getActivity() == null) {
                    return;
                }
                // The skeleton is hidden before parsing, so it disappears on success, on a
                // non-success status and on a parse error alike.
                skeletonScreen.hide();
                // Retrofit leaves body() null for non-2xx replies; in that case only the 403 check
                // below runs.
                if (response.body() != null) {
                    try {
                        // bytes() reads the whole body at once and consumes it, and the text is
                        // decoded with the platform default charset.
                        String responseString = new String(response.body().bytes());
                        JSONObject jsonObject = new JSONObject(responseString);
                        // matches() needs the whole status to match the pattern, and "success" has
                        // no regex symbols, so only the exact lowercase word passes; "Success"
                        // goes to the else branch.
                        if (jsonObject.getString("status").matches("success")) {
                            Gson gson = new Gson();

                            // The same text is parsed a second time into the typed model; the
                            // JSONObject above is used only to read the status.
                            MainStoreCategory mainStoreCategory = gson.fromJson(responseString, MainStoreCategory.class);
                            if (mainStoreCategory != null && getActivity() != null) {
                                setCategoryList(mainStoreCategory);

                            }
                        } else {
                            tvNoProduct.setVisibility(View.VISIBLE);
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        // Covers a failed body read and a JSONException, for example a reply with
                        // no "status" key.
                        tvNoProduct.setVisibility(View.VISIBLE);
                    }
                }

                // Session rejected by the server: log out and restart from the splash screen
                if (response.code() == 403) {
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setLoginStatus(false);
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setAuthKey("");

                    Intent intent = new Intent(getActivity(), SplashActivity.class);
                    startActivity(intent);
                    // Finishing the host activity removes it, so pressing back on the splash
                    // screen does not lead back to this screen.
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Runs on network errors or when the request cannot be built; the skeleton goes
                // away and the no-product text is shown.
                skeletonScreen.hide();
                tvNoProduct.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Any exception thrown while hiding the skeleton during teardown is printed and
            // ignored, so onDestroyView still completes.
            skeletonScreen.hide();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setCategoryList(MainStoreCategory mainStoreCategory) {

        // Clears earlier blocks so that filling the list again does not duplicate categories.
        llCategoryList.removeAllViews();
        for (int i = 0; i < mainStoreCategory.getData().size(); i++) {
            // Inflated with no parent, so layout parameters on the layout's root element are not
            // applied; addView below gives the block default LinearLayout parameters.
            View view = getActivity().getLayoutInflater().inflate(R.layout.layout_store_category, null);
            RecyclerView rvStoreCategoryList = view.findViewById(R.id.rvStoreCategoryList);
            TextViewPlusBold tvCategoryName = view.findViewById(R.id.tvCategoryName);

            // Any language value other than "en" shows the Arabic category name.
            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en")) {
                tvCategoryName.setText(mainStoreCategory.getData().get(i).getCategoryName());
            } else {
                tvCategoryName.setText(mainStoreCategory.getData().get(i).getCategoryNameArabic());
            }

            // The inner grid does not take part in nested scrolling, so scroll gestures are not
            // shared between the grid and its parents.
            rvStoreCategoryList.setNestedScrollingEnabled(false);

            rvStoreCategoryList.setLayoutManager(new CustomGridRecyclerviewLayoutManager(getActivity(), 2, false));

            // The adapter always gets the English category name, whatever language is selected.
            HomeStoreCategoryRecyclerviewAdapter homeStoreCategoryRecyclerviewAdapter = (new HomeStoreCategoryRecyclerviewAdapter(view.getContext(), mainStoreCategory.getData().get(i).getSubCategories(), mainStoreCategory.getData().get(i).getCategoryName()));

            rvStoreCategoryList.setAdapter(homeStoreCategoryRecyclerviewAdapter);

            // Copies the loop index into a final local, so each block's listener looks up its own
            // category instead of the loop's last value.
            final int j = i;

            homeStoreCategoryRecyclerviewAdapter.setOnClickListener(new HomeStoreCategoryRecyclerviewAdapter.AdvertisementsRecyclerViewClickListener() {
                @Override
                public void onClicked(int position, View view) {
                    // position indexes the subcategories of category j; for example, the third
                    // tile in the second block stores the id of data[1].subCategories[2].
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setCategoryId(mainStoreCategory.getData().get(j).getSubCategories().get(position).getId());
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setCategory(mainStoreCategory.getData().get(j).getSubCategories().get(position));
                    Intent intent = new Intent(getActivity(), ProductActivity.class);
                    // Always opens ProductActivity with an "ID" extra of 0; the chosen subcategory
                    // travels through the preferences set above.
                    intent.putExtra("ID", 0);
                    startActivity(intent);
                }
            });
            llCategoryList.addView(view);
        }
    }

    private void initViews() {

        // The "TITTLE" broadcast carries the header text in "TITTLE_HEADER" for any local receiver
        // registered in the host.
        Intent intent = new Intent("TITTLE");

        if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en")) {
            intent.putExtra("TITTLE_HEADER", "Store");
        } else {
            // Any language other than "en" gets the Arabic header text.
            intent.putExtra("TITTLE_HEADER", "متجر");
        }
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

        // Asks local receivers to hide the cart, and the next broadcast asks them to hide search,
        // while this screen is shown.
        Intent intentHideCart = new Intent("HIDE_CART");
        intentHideCart.putExtra("HIDE_CART_STATUS", true);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intentHideCart);


        Intent intentShowSearch = new Intent("SHOW_SEARCH");
        intentShowSearch.putExtra("SHOW_SEARCH_STATUS", false);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intentShowSearch);

        tvNoProduct = rootView.findViewById(R.id.tvNoProduct);
        llCategoryList = rootView.findViewById(R.id.llCategoryList);
        llShrimmer = rootView.findViewById(R.id.llShrimmer);
        // The shimmer runs at a 20-degree angle with a 1000 ms sweep and is visible at once,
        // before the request starts.
        skeletonScreen = Skeleton.bind(llShrimmer).load(R.layout.layout_img_skeleton_home_category).shimmer(true).angle(20).duration(1000).show();

    }
}
