/*
 * Shows one purchased deal. onCreateView reads the "orderid" argument, binds the views and at once
 * requests the order with a trailing "2", showing a loading dialog meanwhile. On a "success"
 * status Gson parses the body into DealsDetails. The first data entry fills title, location,
 * merchant, code, type, end date and image, and its code becomes the action-bar title and a QR
 * image. Tapping the QR opens an enlarged QR dialog, and tapping the terms text opens the terms as
 * HTML in a bottom dialog. mCouponId and mTerms carry the values those dialogs use.
 */
package alvotor.com.joboyuae.fragment.orderHistory;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.custom_views.TextViewPlus;
import alvotor.com.joboyuae.custom_views.TextViewPlusBold;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.dealsDetailsNew.Datum;
import alvotor.com.joboyuae.model.dealsDetailsNew.DealsDetails;
import alvotor.com.joboyuae.utils.Utils;

import net.glxn.qrgen.android.QRCode;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DealHistoryFragment extends Fragment implements View.OnClickListener {

    private String orderID = "";
    private View rootView;
    private ImageView ivProviderImage, ivQR;
    private TextViewPlusBold tvProviderName, tvDealScheduleDate, tvSubTotalAmount, tvAmountPayableCost, tvMerchat, tvPlace, tvTerms, tvDealID;
    private TextViewPlus tvType;
    private CardView cvPaymentDetails;
    /**
     * Both start empty and are set only in setDetails. Opening the terms dialog before the
     * response arrives shows an empty body.
     */
    private String mCouponId = "", mTerms = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        /*
         * Inflating the layout for this fragment
         */
        rootView = inflater.inflate(R.layout.fragment_deal_history, container, false);
        orderID = getArguments().getString("orderid");
        initViews();
        // Unlike the other history screens, the request starts in onCreateView. initViews runs
        // first so the callback finds the views bound.
        apiCallToGetDealsDetails();
        return rootView;
    }

    private void apiCallToGetDealsDetails() {
        // The dialog is dismissed in both onResponse and onFailure, so it closes whatever the
        // outcome.
        final Dialog progressDialog = Utils.showLoadingDialog(getContext());
        progressDialog.show();
        // Same endpoint method as the store receipt, with "2" as the last argument instead of "1".
        ObjectFactory.getInstance().getRestClient(getActivity()).getApiService().getCartHistory("Basic <BASIC_AUTH_TOKEN>",
                (ObjectFactory.getInstance().getAppPreference(getActivity())).getAuthKey(),
                orderID,
                "2").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                // A fragment no longer attached to an activity returns here, after the dialog is
                // closed. setDetails therefore always has a host for Glide and the action bar.
                if (getActivity() == null) {
                    return;
                }
                if (response.body() != null) {
                    try {
                        String responseData = new String(response.body().bytes());
                        JSONObject jsonObject = new JSONObject(responseData);
                        if ((jsonObject.getString("status")).matches("success")) {
                            DealsDetails dealsDetails = (new Gson().fromJson(responseData, DealsDetails.class));
                            // Only the first entry of data is shown; setDetails is given element
                            // 0.
                            setDetails(dealsDetails.getData().get(0));
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs whether or not a body was read, so a 403 always shows the toast.
                if (response.code() == 403) {
                    Toast.makeText(getActivity(), "Session Expired", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    private void setDetails(Datum data) {
        tvProviderName.setText(data.getTitle());
        tvPlace.setText(data.getLocation());
        tvMerchat.setText(data.getMerchant());
        tvDealID.setText(data.getCode());
        tvType.setText("Type : " + data.getType());
        // The cast needs an AppCompatActivity host. The action bar itself may be absent, hence the
        // null check before setting the deal code as title.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(data.getCode());
        }
        try {
            // Converts a year-month-day end date to day, full month name, comma and year, with no
            // space after the comma. On a ParseException the date view keeps its earlier text.
            DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat dateFormat = new SimpleDateFormat("dd MMMM,yyyy");
            Date date;
            date = simpleDateFormat.parse(data.getOfferEndDate());
            String formattedDate = dateFormat.format(date);
            tvDealScheduleDate.setText(formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Glide loads the offer image asynchronously into the provider image view, bound to the
        // activity's lifecycle.
        Glide.with(getActivity()).load(data.getOfferImage()).into(ivProviderImage);
        mTerms = data.getTerms();
        mCouponId = data.getCode();
        // The QR encodes the deal code itself. showDialog encodes the same code through mCouponId,
        // so both images carry the same content.
        Bitmap bitmap = QRCode.from(data.getCode()).bitmap();
        ivQR.setImageBitmap(bitmap);
        // The QR listener is attached only here, so the QR cannot be tapped before the details
        // have arrived.
        ivQR.setOnClickListener(this);
    }

    /**
     * Builds a fresh bitmap from mCouponId for the dialog's own image view instead of reusing the
     * small one.
     */
    private void showDialog() {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_qr_code);
        ImageView ivQRCOde = dialog.findViewById(R.id.ivQRCOde);
        Bitmap bitmap = QRCode.from(mCouponId).bitmap();
        ivQRCOde.setImageBitmap(bitmap);
        dialog.show();
    }

    private void initViews() {
        ivProviderImage = rootView.findViewById(R.id.ivProviderImage);
        tvProviderName = rootView.findViewById(R.id.tvProviderName);
        tvDealScheduleDate = rootView.findViewById(R.id.tvDealScheduleDate);
        tvType = rootView.findViewById(R.id.tvType);
        ivQR = rootView.findViewById(R.id.ivQR);
        tvSubTotalAmount = rootView.findViewById(R.id.tvSubTotalAmount);
        tvAmountPayableCost = rootView.findViewById(R.id.tvAmountPayableCost);
        tvMerchat = rootView.findViewById(R.id.tvMerchat);
        tvPlace = rootView.findViewById(R.id.tvPlace);
        tvTerms = rootView.findViewById(R.id.tvTerms);
        cvPaymentDetails = rootView.findViewById(R.id.cvPaymentDetails);
        tvDealID = rootView.findViewById(R.id.tvDealID);
        // The terms text gets its listener at bind time, unlike the QR image, so it is tappable
        // while the request is still running.
        tvTerms.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches the two views that register this fragment as their listener; other ids are
        // ignored.
        switch (view.getId()) {
            case R.id.ivQR:
                showDialog();
                break;
            case R.id.tvTerms:
                makeDialog();
                break;
        }
    }

    /**
     * A full-width dialog anchored to the bottom. Back, a tap outside or the OK button closes it.
     * The transparent window background leaves only the layout's own drawing visible.
     */
    private void makeDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_terms_and_conditions);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        WebView tvtermsAndConditionsDialog = dialog.findViewById(R.id.tvtermsAndConditionsDialog);
        Button btnOk = dialog.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Terms are passed as an argument so a '%' in them is not read as a format specifier
        String htmlString = String.format("<html><body style=\"text-align:justify\"> %s</body></Html>", mTerms);
        // With a null base URL, WebView resolves relative links against about:blank. The page is
        // decoded as UTF-8.
        tvtermsAndConditionsDialog.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);
        dialog.show();
    }
}
