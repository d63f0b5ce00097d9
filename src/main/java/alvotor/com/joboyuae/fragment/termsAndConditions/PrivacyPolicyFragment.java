/*
 * Requests a block of HTML text from the API service's policies endpoint and displays it in a
 * WebView from its own layout. Binding the WebView in onCreateView and starting the request in
 * onViewCreated guarantees the field is set before the asynchronous callback reaches
 * setPrivacyPolicy. The callback closes the loading dialog, checks for a "success" status, and
 * chooses the English or Arabic field by the stored language. Failures are logged or shown as a
 * short Toast.
 */
package alvotor.com.joboyuae.fragment.termsAndConditions;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.utils.BaseFragment;
import alvotor.com.joboyuae.utils.Utils;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrivacyPolicyFragment extends BaseFragment {
    /**
     * Inflated layout that intializeViews searches for the WebView.
     */
    View rootView;
    private WebView tv_privacy;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_privacy, container, false);
        intializeViews();
        return rootView;
    }

    private void intializeViews() {
        tv_privacy =  rootView.findViewById(R.id.tv_privacy);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        apiCall();
    }

    private void apiCall() {
        final Dialog progressDialog = Utils.showLoadingDialog(getContext());
        // If no data connection is reported, the dialog is never shown, no request is sent and the
        // page stays blank.
        if (ObjectFactory.getInstance().getNetworkManager(getContext()).isDataAvailable()) {
            progressDialog.show();
            // The third argument "2" is the only value that differs from the sibling policy
            // fragments' requests.
            Call<ResponseBody> mCall = ObjectFactory.getInstance().getRestClient(getContext()).getApiService().getPolicies("Basic BASIC_AUTH_PLACEHOLDER", ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(), "2");
            mCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Dismissed before the body is examined so the dialog also closes on empty
                        // or unparsable responses.
                        progressDialog.dismiss();
                        // Retrofit returns a null body for non-success HTTP codes, so such a
                        // response shows nothing.
                        if (response.body() != null) {
                            try {
                                // The full body is read into memory and decoded with the platform
                                // default charset.
                                String result = new String(response.body().bytes());
                                JSONObject jsonObject = new JSONObject(result);
                                String mStatus = jsonObject.getString("status");
                                // Only an exact "success" proceeds, for example "Success" would
                                // not match.
                                if (mStatus.matches("success")) {
                                    JSONObject jsonData = jsonObject.getJSONObject("data");
                                    // Exact match on "en"; any other stored language reads
                                    // "content_arabic".
                                    if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en")) {
                                        setPrivacyPolicy(jsonData.getString("content"));
                                    } else {
                                        setPrivacyPolicy(jsonData.getString("content_arabic"));
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    progressDialog.dismiss();
                    // The failure callback may run after the fragment has left its activity, and
                    // Toast needs that activity.
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), "Oops..", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void setPrivacyPolicy(String content) {
        final    String mimeType = "text/html";
        final    String encoding = "utf-8";
        // The server text is concatenated unescaped, so it is rendered as HTML inside a justified
        // body.
        final   String text = "<html><body style=\"text-align:justify\"> "+content+"</body></Html>";

        // Null base and history URLs both fall back to about:blank.
        tv_privacy.loadDataWithBaseURL(null, text, mimeType, encoding, null);
    }

}
