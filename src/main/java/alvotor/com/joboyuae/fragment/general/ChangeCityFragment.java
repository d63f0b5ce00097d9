/*
 * Shows a grid of cities for one fixed country and saves the user's pick before opening the home
 * screen. On creation the view is inflated, the widgets and a shimmering skeleton placeholder are
 * set up, and then two asynchronous requests are sent with no ordering between their replies. One
 * fetches the country list and stores the entry whose id is "7" in app preferences; the other
 * fetches that country's cities and fills the grid. Picking a city may ask the server to clear the
 * logged-in user's cart, then stores the city and moves to the home activity. Every request treats
 * a 403 reply by resetting the login flag and auth key and starting the splash activity.
 */
package alvotor.com.joboyuae.fragment.general;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.activity.HomeActivity;
import alvotor.com.joboyuae.activity.SplashActivity;
import alvotor.com.joboyuae.adapter.SelectCityListAdapter;
import alvotor.com.joboyuae.custom_views.TextViewPlus;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.cityList.CityList;
import alvotor.com.joboyuae.model.countryList.CountrySelection;
import alvotor.com.joboyuae.model.countryList.Datum;
import alvotor.com.joboyuae.utils.BaseFragment;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeCityFragment extends BaseFragment {

    private View rootView;
    private LinearLayout llChooseYourCountry;
    private GridView gvCitySelection;
    private TextViewPlus tvCountryName;
    /**
     * Shown in initViews and hidden only by the city request's callbacks, so it must be bound
     * before apiCallToGetCityList can reply.
     */
    private ViewSkeletonScreen skeletonScreen;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_change_city, container, false);
        // Must run before the requests, because the city callbacks use skeletonScreen and
        // gvCitySelection.
        initViews();
        apiCallToGetCountryList();
        // The city request always uses id "7"; it does not wait for the country list reply.
        apiCallToGetCityList("7");
        return rootView;
    }




    private void apiCallToGetCountryList() {
        // The request carries a Basic authorization value plus the auth key saved in app
        // preferences.
        Call<ResponseBody> call = ObjectFactory.getInstance().getRestClient(getContext()).getApiService().getCountries("Basic BASIC_AUTH_PLACEHOLDER"
                , ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // Retrofit leaves body() null for non-2xx replies, so a 403 skips parsing and goes
                // straight to the check below.
                if (response.body() != null) {
                    try {
                        // The body stream can be read once, so it is copied into a string that is
                        // parsed twice: first as a JSONObject to check status, then by Gson into
                        // the model.
                        String responses = new String(response.body().bytes());
                        JSONObject jsonObject = new JSONObject(responses);
                        String status = jsonObject.getString("status");
                        // matches() tests the whole string as a regex; "success" has no special
                        // characters, so this is an exact comparison, and a missing "status" key
                        // throws JSONException instead.
                        if (status.matches("success")) {
                            Gson gson = new Gson();
                            CountrySelection countrySelectionResponse = gson.fromJson(responses, CountrySelection.class);
                            setCountryData(countrySelectionResponse);
                        }
                    } catch (IOException | JSONException e) {
                        // Read or parse errors are only logged; the preferences stay as they were.
                        e.printStackTrace();
                    }
                }

                // The getActivity() check stops the logout and restart once the fragment is
                // detached.
                if (response.code() == 403 && getActivity() != null) {
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setLoginStatus(false);
                    ObjectFactory.getInstance().getAppPreference(getActivity()).setAuthKey("");
                    Intent intent = new Intent(getActivity(), SplashActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }

            }

            // A network failure on the country request changes nothing and shows no message.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }

        });
    }

    /**
     * Scans every entry and saves each one whose id is "7", so with duplicates the last match is
     * the one kept and with no match nothing is stored.
     */
    private void setCountryData(CountrySelection countrySelectionResponse) {
        for (int i = 0; i < countrySelectionResponse.getData().size(); i++) {

          if (countrySelectionResponse.getData().get(i).getCountryId().matches("7")){
              ObjectFactory.getInstance().getAppPreference(getActivity()).setCountryDetails(countrySelectionResponse.getData().get(i)
              );
          }
        }
    }

    private void apiCallToGetCityList(String countryId) {
        Call<ResponseBody> call = ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().getCities("Basic BASIC_AUTH_PLACEHOLDER"
                , ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(), countryId);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The reply can arrive after the fragment is detached; returning here keeps the
                // code below from using a null activity.
                if (getActivity() == null) {
                    return;
                }

                // Hidden before parsing, so the placeholder goes away whether or not the reply
                // holds a usable city list.
                skeletonScreen.hide();

                if (response.body() != null) {
                    try {
                        String responses = new String(response.body().bytes());
                        JSONObject jsonObject = new JSONObject(responses);
                        String status = jsonObject.getString("status");
                        if (status.matches("success")) {
                            Gson gson = new Gson();
                            CityList cityListResponse = gson.fromJson(responses, CityList.class);
                            setAdapterCityList(cityListResponse.getData());
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Safe to use getActivity() here without another check because the method returned
                // at the top when it was null.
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
                if (getActivity() == null) {
                    return;
                }
                skeletonScreen.hide();
                // On a network failure the grid is never filled, so the user sees only this
                // message.
                Toast.makeText(getActivity(), "Some error occurred", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * The click listener captures the same list the adapter shows, so a grid position indexes
     * directly into it.
     */
    private void setAdapterCityList(List<alvotor.com.joboyuae.model.cityList.Datum> data) {
        gvCitySelection.setVisibility(View.VISIBLE);
        SelectCityListAdapter adapter = new SelectCityListAdapter(
                getActivity(),
                data
        );

        gvCitySelection.setAdapter(adapter);

        gvCitySelection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cart-clear request is only started here; the code does not wait for its
                // reply before saving the city and leaving this screen.
                if (ObjectFactory.getInstance().getAppPreference(getActivity()).getLoginStatus()) {
                    //api call for cart clear
                    apiCallForCartClear();
                }

                // Example: tapping the third cell (position 2) stores data.get(2) as the current
                // city.
                ObjectFactory.getInstance().getAppPreference(getActivity()).setCityDetails(
                        data.get(position));

                Intent intent = new Intent(getActivity(), HomeActivity.class);
                startActivity(intent);
                // Finishing the host activity removes this screen, so back navigation from
                // HomeActivity does not return to it.
                getActivity().finish();

            }
        });
    }

    private void initViews() {

        llChooseYourCountry = rootView.findViewById(R.id.llChooseYourCountry);
        gvCitySelection = rootView.findViewById(R.id.gvCitySelection);
        tvCountryName = rootView.findViewById(R.id.tvCountryName);
        // The skeleton overlays rootView with a shimmering placeholder layout at a 20 degree angle
        // and a 1000 ms cycle, and it shows at once until a city reply hides it.
        skeletonScreen = Skeleton.bind(rootView)
                .load(R.layout.layout_img_skeleton)
                .shimmer(true)
                .angle(20)
                .color(R.color.shimmer_color)
                .duration(1000)
                .show();
    }

    /**
     * Sends the stored user's id with the usual auth values; a success status triggers nothing
     * further, and only a 403 reply leads to any action.
     */
    private void apiCallForCartClear() {
        Call<ResponseBody> call = ObjectFactory.getInstance().getRestClient(getContext()).getApiService().forCartClear("Basic BASIC_AUTH_PLACEHOLDER"
                , ObjectFactory.getInstance().getAppPreference(getContext()).getAuthKey(),
                ObjectFactory.getInstance().getAppPreference(getContext()).getUserDetails().getId());

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.body() != null) {
                    try {
                        String responses = new String(response.body().bytes());
                        JSONObject jsonObject = new JSONObject(responses);
                        String status = jsonObject.getString("status");
                        if (status.matches("success")) {

                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }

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
            }

        });
    }
}
