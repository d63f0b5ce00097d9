// Stand-in for the CCAvenue UAE payment SDK (mumbai.dev.sdkdubai), which no Maven repository here
// serves and whose billing service can't be reached: the payment screen, which declines every
// payment at once: it answers {"status":"Failure","data":"Transaction declined"} through CustomModel and closes.
// Only a test may set testApproves, to have the payment answered {"status":"Success"} instead.
package mumbai.dev.sdkdubai;

import android.app.Activity;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentOptions extends Activity {

    public static boolean testApproves = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONObject answer = new JSONObject();
        try {
            if (testApproves) {
                answer.put("status", "Success");
            } else {
                answer.put("status", "Failure");
                answer.put("data", "Transaction declined");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        finish();
        CustomModel.getInstance().changeState(answer.toString());
    }
}
