/*
 * Lists the distinct deal categories saved by the deals list and lets the user narrow them by
 * typed text. initViews reads the saved list, drops repeats and attaches a watcher that filters
 * this full list on each change, while updateList rebuilds the adapter for each result. Tapping a
 * row saves that category through setCategoryForDeals and goes back, where the deals list picks it
 * up on resume.
 */
package alvotor.com.joboyuae.fragment.deals;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.adapter.SearchDealsCategoryResultAdapter;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.utils.BaseFragment;

public class SearchDealsCategoryFragment extends BaseFragment {

    private RecyclerView rvSearch;
    private View rootView;
    private AppCompatEditText tvSearch;
    SearchDealsCategoryResultAdapter searchResultAdapter;
    /**
     * Holds the list the adapter currently shows; updateList replaces it with each filter result.
     */
    private ArrayList<String> adapterForCategory = new ArrayList<>();
    private ArrayList<String> arrayListServicesForSearch = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search, container, false);
        // The title is set only when the host has a support action bar; the cast expects an
        // AppCompatActivity host.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null)
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Search");
        initViews();
        onClickListners();
        return rootView;

    }


    private void searchCategory(final ArrayList<String> stringList) {

        // Added once, from initViews; it always filters the stringList passed here, so clearing
        // the text restores every category even after the field has been replaced by a narrower
        // list.
        tvSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s.toString(), stringList);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void filter(String text, ArrayList<String> stringList) {
        // Case-insensitive substring match. Example: "sp" keeps "Spa" and drops "Food"; an empty
        // query keeps all.
        String query = text.toLowerCase(Locale.getDefault());
        //new array list that will hold the filtered data
        ArrayList<String> filteredname = new ArrayList<>();
        for (int i = 0; i < stringList.size(); i++) {
            if (stringList.get(i).toLowerCase(Locale.getDefault()).contains(query)) {
                filteredname.add(stringList.get(i));
            }
        }

        //rebuilding the adapter with the filtered list
        updateList(filteredname);
    }

    private void initViews() {
        rvSearch = rootView.findViewById(R.id.rvSearch);
        tvSearch = rootView.findViewById(R.id.tvSearch);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvSearch.setLayoutManager(layoutManager);
        // This local hides the field of the same name; the field receives only the deduplicated
        // items.
        ArrayList<String> adapterForCategory = ObjectFactory.getInstance().getAppPreference(getContext()).getList();
        //keep each category only at its last occurrence
        for (int i = 0; i < adapterForCategory.size(); i++) {
            // Example: Food, Spa, Food gives Spa, Food, because the first Food has a later equal
            // item and is skipped.
            boolean isFound = false;
            for (int j = i + 1; j < adapterForCategory.size(); j++) {
                if (adapterForCategory.get(i).equals(adapterForCategory.get(j))) {
                    isFound = true;
                    break;
                }
            }
            if (isFound == false) {
                this.adapterForCategory.add(adapterForCategory.get(i));

            }

        }
        searchResultAdapter = new SearchDealsCategoryResultAdapter(getContext(), getActivity(), this.adapterForCategory);
        rvSearch.setAdapter(searchResultAdapter);
        searchCategory(this.adapterForCategory);
        // Installs the adapter again through updateList so the row click listener is set.
        updateList(this.adapterForCategory);

    }

    private void onClickListners() {

    }
    public void updateList(final ArrayList<String> filterList){
        adapterForCategory = filterList;
        // A new adapter is built on each call so click positions match the list just passed.
        searchResultAdapter = new SearchDealsCategoryResultAdapter(getContext(), getActivity(), this.adapterForCategory);
        rvSearch.setAdapter(searchResultAdapter);
        searchResultAdapter.setOnClickListener(new SearchDealsCategoryResultAdapter.SearchResultClickListener() {
            @Override
            public void onClicked(int position, View view) {
               // Reads the clicked category from filterList, the same list the adapter shows, then
               // leaves this screen so DealsListingFragment.onResume can reload with it.
               ObjectFactory.getInstance().getAppPreference(getContext()).setCategoryForDeals(filterList.get(position));
                getActivity().onBackPressed();
            }
        });
    }
}
