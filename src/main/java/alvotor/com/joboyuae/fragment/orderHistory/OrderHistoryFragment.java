/*
 * Lists the signed-in user's orders and sends each tap to the matching detail screen. onCreateView
 * sets a title for the saved language and binds a vertical RecyclerView. onViewCreated then
 * requests the history for the stored user id behind a loading dialog. On a "success" status Gson
 * parses the body into OrderHistory, and its data list goes to an adapter. A tap reads the row's
 * type and replaces the llContainer content with ServiceHistoryFragment, CartHistoryFragment or
 * DealHistoryFragment. Each one gets the row's order id under "orderid" and is pushed on the back
 * stack.
 */
package alvotor.com.joboyuae.fragment.orderHistory;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.adapter.OrderHistoryRecyclerviewAdapter;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.orderHistory.Datum;
import alvotor.com.joboyuae.model.orderHistory.OrderHistory;
import alvotor.com.joboyuae.utils.BaseFragment;
import alvotor.com.joboyuae.utils.Utils;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderHistoryFragment extends BaseFragment {

    private View rootView;
    private RecyclerView rvOrderHistory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        /**
         * Inflating the layout for this fragment
         */
        rootView = inflater.inflate(R.layout.fragment_order_history, container, false);
        // An exact match on "en"; any other language value gets the Arabic title.
        if ((ObjectFactory.getInstance().getAppPreference(getActivity())).getSelectedLanguage().matches("en")) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Order History");
        } else {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("تاريخ الطلب");
        }
        initViews();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starting the request in onViewCreated means the RecyclerView and its layout manager are
        // bound before the callback can fill them.
        apiCallToOrderHistory();
    }

    private void apiCallToOrderHistory() {
        final Dialog progressDialog = Utils.showLoadingDialog(getContext());
        progressDialog.show();
        // The user id comes from stored user details, so a user must be saved before this screen
        // opens.
        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().getOrderHistory("Basic <BASIC_AUTH_TOKEN>", (ObjectFactory.getInstance().getAppPreference(getActivity())).getAuthKey(), (ObjectFactory.getInstance().getAppPreference(getActivity()).getUserDetails()).getId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed first, so the dialog closes even if the parsing below throws.
                progressDialog.dismiss();
                if (response.body() != null) {
                    try {
                        String responseData = new String(response.body().bytes());
                        JSONObject jsonObject = new JSONObject(responseData);
                        // A status other than exactly "success" leaves the list empty with no
                        // message.
                        if ((jsonObject.getString("status")).matches("success")) {

                            OrderHistory responseModel = (new Gson().fromJson(responseData, OrderHistory.class));
                            if (responseModel != null) {
                                setOrderHistory(responseModel.getData());
                            }
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Evaluated whether or not a body was read, so a 403 always shows the toast.
                if (response.code() == 403) {
                    Toast.makeText(getActivity(), "Session Expired", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failure only closes the dialog; the list stays empty.
                progressDialog.dismiss();
            }
        });
    }

    /**
     * With no orders no adapter is set, so the list stays blank. data must be non-null, because
     * its size is read first.
     */
    private void setOrderHistory(final List<Datum> data) {
        if (data.size() > 0) {
            OrderHistoryRecyclerviewAdapter orderHistoryRecyclerviewAdapter = new OrderHistoryRecyclerviewAdapter(getActivity(), data);
            rvOrderHistory.setAdapter(orderHistoryRecyclerviewAdapter);
            orderHistoryRecyclerviewAdapter.setOnClickListener(new OrderHistoryRecyclerviewAdapter.ProductClickListner() {
                @Override
                public void onClicked(int position, View view) {

                    // Type strings are matched case-sensitively, and a type that matches none of
                    // the three does nothing on tap. The deal branch uses matches, which for
                    // "deal" (no regex metacharacters) behaves like equals.
                    if (data.get(position).getType().equals("service")) {
                        Fragment fragment = new ServiceHistoryFragment();
                        Bundle bundle = new Bundle();
                        // The order id is turned into a string whatever its numeric type.
                        // CartHistoryFragment and DealHistoryFragment read it back with
                        // getString("orderid").
                        bundle.putString("orderid", String.valueOf(data.get(position).getOrderid()));

                        fragment.setArguments(bundle);
                        // getTag() is still null before the commit, so the back-stack entry has no
                        // name. Pressing Back pops back to this list.
                        getFragmentManager().beginTransaction().replace(R.id.llContainer, fragment).addToBackStack(fragment.getTag()).commit();
                    } else if (data.get(position).getType().equals("store")) {
                        Fragment fragment = new CartHistoryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("orderid", String.valueOf(data.get(position).getOrderid()));

                        fragment.setArguments(bundle);
                        getFragmentManager().beginTransaction().replace(R.id.llContainer, fragment).addToBackStack(fragment.getTag()).commit();
                    } else if ((data.get(position).getType()).matches("deal")) {
                        Fragment fragment = new DealHistoryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("orderid", String.valueOf(data.get(position).getOrderid()));

                        fragment.setArguments(bundle);
                        getFragmentManager().beginTransaction().replace(R.id.llContainer, fragment).addToBackStack(fragment.getTag()).commit();
                    }
                }
            });

        }
    }


    /**
     * Must run after rootView is inflated, which onCreateView does just before calling it.
     */
    private void initViews() {

        rvOrderHistory = rootView.findViewById(R.id.rvOrderHistory);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvOrderHistory.setLayoutManager(linearLayoutManager);

    }
}
