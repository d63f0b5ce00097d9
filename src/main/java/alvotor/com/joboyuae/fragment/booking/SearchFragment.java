package alvotor.com.joboyuae.fragment.booking;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.activity.PendingReceiptsActivity;
import alvotor.com.joboyuae.activity.ProductActivity;
import alvotor.com.joboyuae.activity.ServiceBookingActivity;
import alvotor.com.joboyuae.adapter.HomeServicesRecyclerviewAdapter;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.serviceHome.Category;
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

/**
 * Searches the services of the stored city by name. The list is requested for the stored city;
 * without a connection the list that the Services tab stored last is searched.
 */
public class SearchFragment extends BaseFragment {

    private View rootView;
    private EditText etSearch;
    private RecyclerView rvServices;
    private TextView tvNoServices;
    private final List<Service> services = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_services, container, false);
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.search);
        }
        etSearch = rootView.findViewById(R.id.etSearchService);
        rvServices = rootView.findViewById(R.id.rvSearchServices);
        tvNoServices = rootView.findViewById(R.id.tvNoServices);
        rvServices.setLayoutManager(new GridLayoutManager(getContext(), 4));
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showMatches(s.toString());
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        apiCallForServices();
    }

    private void apiCallForServices() {
        ObjectFactory.getInstance().getRestClient(getContext()).getApiService().getServices("Basic BASIC_AUTH_PLACEHOLDER",
                ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey(),
                ObjectFactory.getInstance().getAppPreference(getContext()).getCityDetails().getCityId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (getActivity() == null) {
                    return;
                }
                if (response.body() != null) {
                    try {
                        String responseStr = new String(response.body().bytes());
                        if (new JSONObject(responseStr).getString("status").matches("success")) {
                            ObjectFactory.getInstance().getAppPreference(getActivity()).setServices(responseStr);
                            setServices(responseStr);
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (response.code() == 403) {
                    sessionExpired();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                String stored = ObjectFactory.getInstance().getAppPreference(getActivity()).getServices();
                if (!TextUtils.isEmpty(stored)) {
                    setServices(stored);
                }
            }
        });
    }

    private void setServices(String responseStr) {
        services.clear();
        try {
            ServiceHomeModel model = new Gson().fromJson(responseStr, ServiceHomeModel.class);
            if (model != null && model.getData() != null && model.getData().getCategories() != null) {
                for (Category category : model.getData().getCategories()) {
                    if (category.getServices() != null) {
                        services.addAll(category.getServices());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showMatches(etSearch.getText().toString());
    }

    private void showMatches(String text) {
        String query = text.trim().toLowerCase(Locale.ROOT);
        boolean arabic = ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("ar");
        final List<Service> matches = new ArrayList<>();
        for (Service service : services) {
            String name = arabic ? service.getName_arabic() : service.getName();
            if (name != null && name.toLowerCase(Locale.ROOT).contains(query)) {
                matches.add(service);
            }
        }
        HomeServicesRecyclerviewAdapter adapter = new HomeServicesRecyclerviewAdapter(getActivity(), matches);
        adapter.setOnClickListener(new HomeServicesRecyclerviewAdapter.AdvertisementsRecyclerViewClickListener() {
            @Override
            public void onClicked(int position, View v) {
                if (position >= 0) {
                    openService(matches.get(position));
                }
            }
        });
        rvServices.setAdapter(adapter);
        tvNoServices.setVisibility(matches.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openService(Service service) {
        if (!TextUtils.isEmpty(service.getStoreId())) {
            SubCategory category = new SubCategory();
            category.setId(service.getStoreId());
            category.setName(service.getName());
            ObjectFactory.getInstance().getAppPreference(getActivity()).setCategoryId(service.getStoreId());
            ObjectFactory.getInstance().getAppPreference(getActivity()).setCategory(category);
            Intent storeIntent = new Intent(getActivity(), ProductActivity.class);
            storeIntent.putExtra("ID", 0);
            startActivity(storeIntent);
        } else {
            apiCallForUnpaid(service);
        }
    }

    private void apiCallForUnpaid(final Service service) {
        final Dialog dialog = Utils.showLoadingDialog(getContext());
        dialog.show();
        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().getUnpaidReceipts("Basic BASIC_AUTH_PLACEHOLDER",
                ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                if (response.body() != null) {
                    try {
                        String responseStr = new String(response.body().bytes());
                        if (new JSONObject(responseStr).getString("status").matches("success")) {
                            UnpaidReceiptsModel unpaidReceiptsModel = new Gson().fromJson(responseStr, UnpaidReceiptsModel.class);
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
                            Intent bookingIntent = new Intent(getActivity(), ServiceBookingActivity.class);
                            bookingIntent.putExtra("ID", 0);
                            bookingIntent.putExtra("SERVICE_NAME", service.getName());
                            bookingIntent.putExtra("SERVICE_ID", service.getId());
                            startActivity(bookingIntent);
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (response.code() == 403) {
                    sessionExpired();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }
}
