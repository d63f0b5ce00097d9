/*
 * Retrieves a block of HTML text from the API service's policies endpoint and shows it in a
 * WebView. onCreateView inflates the layout and stores the WebView. onViewCreated then sends the
 * request, so the asynchronous callback always finds the view bound. The response is parsed as
 * JSON, and the "content" or "content_arabic" field is chosen by whether the stored language is
 * exactly "en". A loading dialog spans the request and is closed in both callbacks.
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

public class TermsAndConditionsFragment extends BaseFragment {
    /**
     * Inflated layout, needed by initializeViews to locate the WebView.
     */
    View rootView;
    WebView termsAndConditions;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_terms_and_conditions, container, false);
        initializeViews();
        return rootView;
    }

    private void initializeViews() {
        termsAndConditions = rootView.findViewById(R.id.tv_terms_and_conditions);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        apiCall();
    }

    private void apiCall() {
        final Dialog progressDialog = Utils.showLoadingDialog(getContext());
        // With no reported data connection, the method does nothing visible: no dialog, no
        // request, no message.
        if (ObjectFactory.getInstance().getNetworkManager(getContext()).isDataAvailable()) {
            progressDialog.show();
            // The third argument "1" is what distinguishes this call from the other policy
            // fragments' requests.
            Call<ResponseBody> mCall = ObjectFactory.getInstance().getRestClient(getContext()).getApiService().getPolicies("Basic BASIC_AUTH_PLACEHOLDER", ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(), "1");
            mCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Closing the dialog before parsing means it disappears on every response,
                        // even one with no usable body.
                        progressDialog.dismiss();
                        // Non-success HTTP codes give a null body, and the page then stays empty.
                        if (response.body() != null) {
                            try {
                                // The body is read whole and decoded with the platform default
                                // charset.
                                String result = new String(response.body().bytes());
                                JSONObject jsonObject = new JSONObject(result);
                                String mStatus = jsonObject.getString("status");
                                // A status that is not exactly "success" leaves the WebView
                                // untouched.
                                if (mStatus.matches("success")) {
                                    JSONObject jsonData = jsonObject.getJSONObject("data");
                                    // Only the exact string "en" selects the English text;
                                    // everything else reads "content_arabic".
                                    if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en")) {
                                        setTermsAndConditions(jsonData.getString("content"));
                                    } else {
                                        setTermsAndConditions(jsonData.getString("content_arabic"));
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
                    // Returns when the fragment is no longer attached, since the Toast needs an
                    // activity.
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), "Oops..", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void setTermsAndConditions(String content) {
        final    String mimeType = "text/html";
        final    String encoding = "utf-8";
        // No escaping is applied, so the server's markup is rendered inside a justified body.
        final   String text = "<html><body style=\"text-align:justify\"> "+content+"</body></Html>";

        // A null base URL makes relative links resolve against about:blank.
        termsAndConditions.loadDataWithBaseURL(null, text, mimeType, encoding, null);
    }
}
