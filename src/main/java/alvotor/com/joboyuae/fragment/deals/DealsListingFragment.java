/*
 * Shows the deals for the user's city as a list, narrowed by a chosen category and by a text
 * search over merchant name and title. Loading starts in onCreateView through initViews, which
 * sends header broadcasts, binds views, calls the deals API and shows a skeleton until the
 * callback hides it. A successful response saves every item's category through setList for the
 * category picker, keeps the items matching categoryOfDeals, and hands them to setDealsList, which
 * installs the adapter, the search watcher and the item click. A category picked elsewhere comes
 * back through the preference read in onResume, or through the SELECTED_CATEGORY broadcast, which
 * only stores it for the next load.
 */
package alvotor.com.joboyuae.fragment.deals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.activity.GeneralActivity;
import alvotor.com.joboyuae.adapter.DealsListingRecyclerviewAdapter;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.dealsList.Datum;
import alvotor.com.joboyuae.model.dealsList.DealsListResponse;
import alvotor.com.joboyuae.utils.BaseFragment;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DealsListingFragment extends BaseFragment implements View.OnClickListener {

    private ImageView ivFilter;
    private View rootView;
    private EditText edsearch;
    private RecyclerView rvDealsList;
    private RelativeLayout rlFilter;
    private TextView tvStatus;
    private LinearLayout ll_main;
    private ViewSkeletonScreen skeletonScreen;
    private TextWatcher searchWatcher;
    /**
     * Category used to keep deals from the response; an empty string keeps every deal. It is set
     * by the receiver and by onResume.
     */
    String categoryOfDeals = "";


    /*Receiver for the selected deal category*/
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only stores the category; nothing is reloaded here, so it takes effect at the next
            // apiCallToListDeals or adapter build.
            if (intent.getAction().matches("SELECTED_CATEGORY")) {
                categoryOfDeals = intent.getStringExtra("SELECTED_CATEGORY_ITEM");

            }

        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the saved deal type, which apiCallToListDeals sends as the last listDeals
        // argument, so a later visit starts without it.
        ObjectFactory.getInstance().getAppPreference(getActivity()).setDealType("");
    }

    //oncreate view
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_deals_list, container, false);
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SELECTED_CATEGORY");
        addBroadcastListener(receiver,intentFilter);
        initViews();
        return rootView;
    }

    //for search with category
    private void filterWithCategory() {
        Intent intent = new Intent(getActivity(), GeneralActivity.class);
        // No result is awaited from this activity; a category saved in the preference while away
        // is picked up by onResume.
        intent.putExtra("ID", 5);
        startActivity(intent);
    }

    //init views and onclick listner
    private void initViews() {
        Intent hideCart = new Intent("HIDE_CART");
        hideCart.putExtra("HIDE_CART_STATUS", false);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(hideCart);

        Intent hideSearch = new Intent("SHOW_SEARCH");
        hideSearch.putExtra("SHOW_SEARCH_STATUS", false);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(hideSearch);


        Intent intent = new Intent("TITTLE");
        // English is chosen only when the saved language is exactly "en"; any other value gets the
        // second title.
        if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en")) {
            intent.putExtra("TITTLE_HEADER", "Deals");
        } else {
            intent.putExtra("TITTLE_HEADER", "صفقات");
        }
        edsearch = rootView.findViewById(R.id.edsearch);
        ivFilter = rootView.findViewById(R.id.ivFilter);
        rlFilter = rootView.findViewById(R.id.rlFilter);
        ivFilter.setOnClickListener(this);
        rlFilter.setOnClickListener(this);
        tvStatus = rootView.findViewById(R.id.tvStatus);

        // The title intent built above is sent only here, after the filter views are bound.
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        rvDealsList = rootView.findViewById(R.id.rvDealsList);
        ll_main = rootView.findViewById(R.id.ll_main);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        rvDealsList.setLayoutManager(layoutManager);
        // The request starts before skeletonScreen is assigned; this works because the Retrofit
        // callback is delivered later on the main thread, after show() below has run.
        apiCallToListDeals(categoryOfDeals);
        skeletonScreen = Skeleton
                .bind(ll_main)
                .load(R.layout.layout_img_skeleton_deal)
                .shimmer(true)
                .angle(20)
                .duration(1000)
                .show();
    }

    private void apiCallToListDeals(String category) {
        // Sends the auth key, the saved city id and the saved deal type; the category argument is
        // not sent but applied to the response locally.
        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().listDeals("Basic <BASIC_AUTH_TOKEN>", ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(), ObjectFactory.getInstance().getAppPreference(getActivity()).getCityDetails().getCityId(), ObjectFactory.getInstance().getAppPreference(getActivity()).getmDealType()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The fragment may be detached when the reply arrives; returning here avoids
                // touching views without an activity.
                if (getActivity() == null) {
                    return;
                }
                // While the screen is there, the skeleton is hidden for every response, error codes
                // included, before the body is checked.
                skeletonScreen.hide();

                // Retrofit gives a null body for non-2xx codes, so an error code such as 403 skips
                // parsing and reaches only the check below.
                if (response.body() != null) {
                    try {
                        // The body is read once and parsed twice: by JSONObject for the status and
                        // by Gson for the model.
                        String jsonData = new String(response.body().bytes());
                        JSONObject jsonObject = new JSONObject(jsonData);
                        String status = jsonObject.getString("status");
                        // Any other status shows tvStatus and leaves the list already on screen as
                        // it is.
                        if (status.matches("success")) {
                            tvStatus.setVisibility(View.GONE);
                            DealsListResponse data = new Gson().fromJson(jsonData, DealsListResponse.class);
                            List<Datum> list = new ArrayList<>();
                            ArrayList<String> adapterForCategory = new ArrayList<>();
                            // Example: items with categories Food, Spa, Food and category "Food"
                            // save Food, Spa, Food and show the two Food items; with "" all three
                            // show. setDealsList runs on each pass, so the last pass installs the
                            // complete list; an empty data array never calls it and the earlier
                            // list stays.
                            for (int i = 0; i < data.getData().size(); i++) {
                                /*For Category List*/
                                adapterForCategory.add(data.getData().get(i).getCategory());
                                // Saved with repeats; the category search screen removes them when
                                // it reads this list.
                                ObjectFactory.getInstance().getAppPreference(getContext()).setList(adapterForCategory);
                                /*For Deal List*/
                                if (data.getData().get(i).getCategory().equals(category) || category.equals("")) {
                                    list.add(data.getData().get(i));
                                }
                                setDealsList(list);

                            }


                        } else {
                            tvStatus.setVisibility(View.VISIBLE);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Checked apart from the body, so an expired session only shows a toast.
                if (response.code() == 403) {
                    Toast.makeText(getActivity(), "Session Expired", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only hides the skeleton; no message or list change follows.
                skeletonScreen.hide();

            }
        });
    }

    private void setDealsList(final List<Datum> dataArrayList) {
        // A new adapter per call, given categoryOfDeals as it stands at this moment.
        DealsListingRecyclerviewAdapter dealsListingRecyclerviewAdapter = new DealsListingRecyclerviewAdapter(getActivity(), this.getActivity(), dataArrayList, categoryOfDeals);
        rvDealsList.setAdapter(dealsListingRecyclerviewAdapter);

        // The search watcher filters this same list, so text search works within the category
        // already applied.
        search(dataArrayList, dealsListingRecyclerviewAdapter);

        dealsListingRecyclerviewAdapter.setOnClickListener(new DealsListingRecyclerviewAdapter.SearchResultClickListener() {
            /*Passes the Deal ID to the next screen.*/
            @Override
            public void onClicked(int position, View view) {
                Intent intent = new Intent(getActivity(), GeneralActivity.class);
                intent.putExtra("ID", 3);
                // The id comes from the adapter's item at the clicked position and is passed with
                // ID 3 to GeneralActivity.
                intent.putExtra("DEAL_ID", dealsListingRecyclerviewAdapter.getItem(position).getId());
                startActivity(intent);
            }
        });

    }

    private void search(final List<Datum> dataList, final DealsListingRecyclerviewAdapter dealsListingRecyclerviewAdapter) {
        // Removing the previous watcher keeps one watcher on the box; otherwise each reload would
        // add another that filters an older list into its own adapter.
        edsearch.removeTextChangedListener(searchWatcher);
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text matches every deal, so clearing the box brings the full list back.
                filter(s.toString(), dataList, dealsListingRecyclerviewAdapter);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        edsearch.addTextChangedListener(searchWatcher);
    }

    private void filter(String text, List<Datum> dataArrayList, DealsListingRecyclerviewAdapter dealsListingRecyclerviewAdapter) {
        // Case-insensitive substring match on merchant name or title. Example: "CAF" becomes "caf"
        // and keeps a deal whose merchant is "Sunny Cafe"; an empty query keeps every deal.
        String query = text.toLowerCase(Locale.getDefault());
        //new array list that will hold the filtered data
        List<Datum> filteredname = new ArrayList<>();
        for (int i = 0; i < dataArrayList.size(); i++) {
            if (dataArrayList.get(i).getMerchantName().toLowerCase(Locale.getDefault()).contains(query) || dataArrayList.get(i).getTitle().toLowerCase(Locale.getDefault()).contains(query)) {
                filteredname.add(dataArrayList.get(i));
            }
        }

        //calling a method of the adapter class and passing the filtered list
        dealsListingRecyclerviewAdapter.updateList(filteredname);

    }

    @Override
    public void onClick(View v) {
        // Both the filter icon and its surrounding layout open the category screen.
        switch (v.getId()) {
            case R.id.ivFilter:
            case R.id.rlFilter:
                filterWithCategory();
                break;

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-empty saved category means one was picked while this screen was hidden; it becomes
        // the current category, the list reloads, and the value is cleared so later resumes do not
        // reload again.
        if(!ObjectFactory.getInstance().getAppPreference(getContext()).getCategoryForDeals().equals("")){
            categoryOfDeals = ObjectFactory.getInstance().getAppPreference(getContext()).getCategoryForDeals();
            apiCallToListDeals(categoryOfDeals);
            ObjectFactory.getInstance().getAppPreference(getContext()).setCategoryForDeals("");

        }

    }
}
