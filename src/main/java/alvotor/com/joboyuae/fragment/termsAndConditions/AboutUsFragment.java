/*
 * Fetches a block of HTML text from the API service's policies endpoint and shows it in a WebView.
 * It also sets the action-bar title for the selected language. onCreateView inflates the layout
 * and binds the WebView field, and only then does onViewCreated start the request, so the field is
 * set by the time the asynchronous callback calls setAboutUs. A loading dialog covers the request
 * and is dismissed in either callback. The text comes from "content" when the stored language is
 * exactly "en", and from "content_arabic" otherwise.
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
import androidx.appcompat.app.AppCompatActivity;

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

public class AboutUsFragment extends BaseFragment {
    /**
     * Holds the inflated layout so intializeViews can look up the WebView. It is replaced each
     * time onCreateView runs.
     */
    View rootView;
    /**
     * Uses the same layout and view id that CancellationPolicyFragment uses.
     */
    WebView tv_cancellation;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cancellation, container, false);
        // String.matches tests the whole string as a regular expression, so only exactly "en"
        // picks English; "ar" or "en-US" both give the Arabic title. The cast needs a host that is
        // an AppCompatActivity with a support action bar.
        if (ObjectFactory.getInstance().getAppPreference(getActivity()).getSelectedLanguage().matches("en")) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("About us");
        } else {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("معلومات عنا");
        }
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
        // When no data connection is reported, the dialog is built but never shown, no request is
        // sent, and the WebView stays empty with no message.
        if (ObjectFactory.getInstance().getNetworkManager(getContext()).isDataAvailable()) {
            progressDialog.show();
            // The third argument "4" is the only part of this call that differs from the requests
            // of the other policy fragments.
            Call<ResponseBody> mCall = ObjectFactory.getInstance().getRestClient(getContext()).getApiService().getPolicies("Basic BASIC_AUTH_PLACEHOLDER", ObjectFactory.getInstance().getAppPreference(getActivity()).getAuthKey(), "4");
            mCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Dismissed before any parsing so the dialog closes even when the body is
                        // missing or cannot be read.
                        progressDialog.dismiss();
                        // Retrofit leaves body() null for non-success HTTP codes, so such a
                        // response ends here with nothing shown.
                        if (response.body() != null) {
                            try {
                                // bytes() reads the whole body, which is then decoded with the
                                // platform default charset.
                                String result = new String(response.body().bytes());
                                JSONObject jsonObject = new JSONObject(result);
                                String mStatus = jsonObject.getString("status");
                                // Any status other than exactly "success" leaves the page
                                // unchanged.
                                if (mStatus.matches("success")) {
                                    JSONObject jsonData = jsonObject.getJSONObject("data");
                                    if (ObjectFactory.getInstance().getAppPreference(getContext()).getSelectedLanguage().matches("en")) {
                                        setAboutUs(jsonData.getString("content"));
                                    }
                                    else {
                                        setAboutUs(jsonData.getString("content_arabic"));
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
                    // The callback can arrive after the fragment is detached, when there is no
                    // activity to host the Toast.
                    if (getActivity() == null) {
                        return;
                    }
                    Toast.makeText(getActivity(), "Oops..", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void setAboutUs(String content) {
        final    String mimeType = "text/html";
        final    String encoding = "utf-8";
        // content is inserted unescaped, so the server's text is rendered as HTML markup inside a
        // justified body.
        final   String text = "<html><body style=\"text-align:justify\"> "+content+"</body></Html>";

        // With null base and history URLs, the WebView falls back to about:blank for both.
        tv_cancellation.loadDataWithBaseURL(null, text, mimeType, encoding, null);
    }
}
