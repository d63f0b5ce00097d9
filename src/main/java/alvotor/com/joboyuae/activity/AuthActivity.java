/*
 * Sets up the authentication screen. It inflates the layout, switches the status bar to a solid
 * white background, and places a LoginFragment into the llContainer view, which supplies all the
 * visible login content.
 */
package alvotor.com.joboyuae.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.fragment.authentication.LoginFragment;
import alvotor.com.joboyuae.utils.BaseActivity;
import alvotor.com.joboyuae.utils.Utils;

public class AuthActivity extends BaseActivity {
/*
     Initializing all required views in xml
    */
    private LinearLayout llContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        changeStatusBarColor();
        initViews();
        // This runs after setContentView because the transaction targets R.id.llContainer, which
        // has to exist in the inflated layout.
        loadLoginFragment();
    }

    private void loadLoginFragment() {
        LoginFragment loginFragment = new LoginFragment();

        // The fragment is added with the tag that Utils builds for it, so it can later be found
        // through the fragment manager by that tag.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.llContainer, loginFragment, Utils.getTagForFragment(loginFragment))
                .commit();
    }

    private void initViews() {
        llContainer = findViewById(R.id.llContainer);
    }

    private void changeStatusBarColor() {

    /*
    For devices from KitKat on, let the window draw the status bar background
    */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // Translucent status must be cleared first; while it is set, the status bar color set
            // below has no effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        /*
        For devices from Lollipop on, set the status bar color
         */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
            }
        }
    }
}
