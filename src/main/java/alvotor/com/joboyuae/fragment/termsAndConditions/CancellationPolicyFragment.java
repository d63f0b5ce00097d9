/*
 * Loads a block of HTML text from the API service's policies endpoint and renders it in a WebView,
 * picking "content" or "content_arabic" by the selected language. The WebView is bound in
 * onCreateView. The request is only sent from onViewCreated, so the view exists before the
 * callback writes into it. A loading dialog is shown while the request runs and is closed in both
 * the response and failure callbacks.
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

public class CancellationPolicyFragment extends BaseFragment {
    /**
     * Inflated layout, kept so intializeViews can find the WebView inside it.
     */
    View rootView;
    WebView tv_cancellation;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cancellation, container, false);
        intializeViews();
        return rootView;
    }

    private void intializeViews() {
        tv_cancellation = rootView.findViewById(R.id.tv_cancellation);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        apiCall();
    }
    private void apiCall() {
        final Dialog progressDialog = Utils.showLoadingDialog(getContext());
        // Without a reported data connection nothing happens: the dialog stays hidden and no
        // request or message follows.
        if (ObjectFactory.getInstance().getNetworkManager(getContext()).isDataAvailable()) {
            progressDialog.show();
            // The third argument "3" is what separates this request from those of the sibling
            // policy fragments.
            Call<ResponseBody> mCall = ObjectFactory.getInstance().getRestClient(getContext()).getApiService().getPolicies("Basic BASIC_AUTH_PLACEHOLDER", ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(), "3");
            mCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Closed first so that every response path, including an empty or
                        // malformed body, removes the dialog.
                        progressDialog.dismiss();
                        // A null body means Retrofit received a non-success HTTP code, and nothing
                        // is displayed.
                        if (response.body() != null) {
                            try {
                                String result = new String(response.body().bytes());
                                JSONObject jsonObject = new JSONObject(result);
                                String mStatus = jsonObject.getString("status");
                                // matches compares the whole string, so only a status of exactly
                                // "success" updates the WebView.
                                if (mStatus.matches("success")) {
                                    JSONObject jsonData = jsonObject.getJSONObject("data");
                                    // Only a stored language of exactly "en" takes the English
                                    // field. Every other value, including an empty string, reads
                                    // "content_arabic".
                                    if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en")) {
                                        setCancellationPolicy(jsonData.getString("content"));
                                    }
                                    else {
                                        setCancellationPolicy(jsonData.getString("content_arabic"));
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
                    // A late failure after detachment would have no activity for the Toast, so it
                    // returns quietly.
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), "Oops..", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void setCancellationPolicy(String content) {
        final    String mimeType = "text/html";
        final    String encoding = "utf-8";
        // The text is wrapped without escaping, so markup sent by the server is rendered rather
        // than shown literally.
        final   String text = "<html><body style=\"text-align:justify\"> "+content+"</body></Html>";

        // The null base URL makes relative links resolve against about:blank.
        tv_cancellation.loadDataWithBaseURL(null, text, mimeType, encoding, null);
    }
}
