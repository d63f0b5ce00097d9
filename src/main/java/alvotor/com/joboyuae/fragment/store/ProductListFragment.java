/*
 * Lists the products of the subcategory stored in app preferences in a two-column grid. The title
 * comes from that subcategory's English or Arabic name, or is "Products" when none is stored. A
 * loading dialog stays up while the list is fetched for the stored auth key, category id and city.
 * A "success" reply is parsed with Gson into ProductList. Tapping a product stores it and the
 * whole list, then replaces the llContainer content with a ProductDetailsViewpager opened at that
 * index. A 403 reply clears the login and returns to the splash screen.
 */
package alvotor.com.joboyuae.fragment.store;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.activity.SplashActivity;
import alvotor.com.joboyuae.adapter.ProductListRecyclerviewAdapter;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.store.productList.Datum;
import alvotor.com.joboyuae.model.store.productList.ProductList;
import alvotor.com.joboyuae.model.store.storeCategory.SubCategory;
import alvotor.com.joboyuae.utils.BaseFragment;
import alvotor.com.joboyuae.utils.Utils;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductListFragment extends BaseFragment {

    private View rootView;
    private RecyclerView rvProductList;
    /**
     * The default object is replaced in onCreateView by whatever the preferences hold, which can
     * be null.
     */
    private SubCategory category = new SubCategory();
    private TextView tvNoProduct;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_product_list, container, false);
        // Reads the subcategory that a tap in CategoryListingFragment stores with setCategory.
        category = ObjectFactory.getInstance().getAppPreference(getActivity()).getCategory();
        if (category != null) {
            // Any language other than "en" shows the Arabic name.
            if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en"))
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(category.getName());
            else {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(category.getName_arabic());
            }
        } else {
            if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Products");
            }
        }
        // Views are looked up before onViewCreated starts the request, so rvProductList and
        // tvNoProduct exist when the reply arrives.
        initViews();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        apiCallToGetProductList();
    }

    private void apiCallToGetProductList() {
        // Shown before the call is enqueued and dismissed in both callbacks.
        final Dialog loader = Utils.showLoadingDialog(getContext());
        loader.show();
        ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey();
        ObjectFactory.getInstance().getAppPreference(getActivity()).getCategoryId();
        // Same headers as the category request, plus the stored subcategory id that selects which
        // products come back.
        Call<ResponseBody> call = ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().getProductList("Basic AUTH_CREDENTIALS_PLACEHOLDER", ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(), ObjectFactory.getInstance().getAppPreference(getActivity()).getCategoryId(), ObjectFactory.getInstance().getAppPreference(getActivity()).getCityDetails().getCityId());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed before the detachment check, so the dialog closes even when the
                // fragment has left its activity.
                loader.dismiss();
                if (getActivity() == null) {
                    return;
                }
                if (response.body() != null) {
                    try {
                        String responseString = new String(response.body().bytes());
                        JSONObject jsonObject = new JSONObject(responseString);
                        // Only the exact lowercase "success" matches; any other status shows the
                        // no-product text.
                        if (jsonObject.getString("status").matches("success")) {
                            Gson gson = new Gson();

                            ProductList productList = gson.fromJson(responseString, ProductList.class);

                            if (productList != null) {
                                // setProductList calls size() on this list.
                                setProductList(productList.getData());

                            }
                        } else {
                            tvNoProduct.setVisibility(View.VISIBLE);
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        // Covers a failed body read and a JSONException, such as a missing
                        // "status" key.
                        tvNoProduct.setVisibility(View.VISIBLE);
                    }
                }


                // Session rejected by the server: log out and restart from the splash screen
                if (response.code() == 403) {
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setLoginStatus(false);
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setAuthKey("");

                    Intent intent = new Intent(getActivity(), SplashActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On failure only the dialog closes; the grid stays empty and no message is shown.
                loader.dismiss();

            }
        });
    }

    private void setProductList(final List<Datum> data) {

        // With an empty list no adapter is set; the no-product text appears only for a non-success
        // status or an unreadable reply.
        if (data.size() > 0) {
            // A new adapter replaces any earlier one with the list that was passed in.
            final ProductListRecyclerviewAdapter productListRecyclerviewAdapter = new ProductListRecyclerviewAdapter(getActivity(), data);
            rvProductList.setAdapter(productListRecyclerviewAdapter);
            productListRecyclerviewAdapter.setOnClickListener(new ProductListRecyclerviewAdapter.ProductClickListner() {
                @Override
                public void onClicked(int position, View view) {
                    // The product and its whole list are saved; ProductDetailsViewpager builds its
                    // pages from this list, so page index equals the position tapped, e.g. tapping
                    // item 3 opens page 3.
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setProductDetails(data.get(position));
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setProductList(data);

                    // The tapped index goes in through the constructor and becomes the pager's
                    // starting page.
                    Fragment fragment = new ProductDetailsViewpager(position);
                    // getTag() is still null before commit, so the back-stack entry is unnamed;
                    // pressing back restores this list.
                    getFragmentManager().beginTransaction()
                            .replace(R.id.llContainer, fragment)
                            .addToBackStack(fragment.getTag())
                            .commit();
                }
            });
        }
    }

    private void initViews() {
        rvProductList = rootView.findViewById(R.id.rvProductList);
        tvNoProduct = rootView.findViewById(R.id.tvNoProduct);
        // Two equal columns; the adapter is attached only when product data arrives.
        rvProductList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
    }
}
