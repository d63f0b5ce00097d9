/*
 * Hosts the app's main screen: a toolbar, a navigation drawer whose header holds every drawer
 * entry, and a bottom bar that swaps one of four fragments into the container. Login state,
 * language, city and rating status are read from and written to the shared preferences that
 * ObjectFactory returns. Fragments drive the toolbar and the bottom bar by sending broadcasts,
 * which the receiver turns into visibility changes or tab switches. onCreate must run first,
 * because it finds the toolbar, bottom bar and toolbar views that the receiver and onResume use.
 * onResume then refreshes the drawer header, restores the last tab and, when online, checks for a
 * pending job rating and a missing city.
 */
package alvotor.com.joboyuae.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.eightbitlab.bottomnavigationbar.BottomBarItem;
import com.eightbitlab.bottomnavigationbar.BottomNavigationBar;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import alvotor.com.joboyuae.R;
import alvotor.com.joboyuae.custom_views.TextViewPlus;
import alvotor.com.joboyuae.custom_views.TextViewPlusBold;
import alvotor.com.joboyuae.fragment.deals.DealsListingFragment;
import alvotor.com.joboyuae.fragment.home.HomeFragment;
import alvotor.com.joboyuae.fragment.home.ServicesFragment;
import alvotor.com.joboyuae.fragment.store.CategoryListingFragment;
import alvotor.com.joboyuae.manager.ObjectFactory;
import alvotor.com.joboyuae.model.favAddress.FavoriteAddress;
import alvotor.com.joboyuae.model.login.Data;
import alvotor.com.joboyuae.model.rating.IsUserRated;
import alvotor.com.joboyuae.model.store.AddressSelection.AddressSelectionClass;
import alvotor.com.joboyuae.utils.BaseActivity;
import alvotor.com.joboyuae.utils.Utils;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is its own click listener for the toolbar cart, city and search views wired in
 * initViews, and its own drawer menu listener.
 */
public class HomeActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    public static String FACEBOOK_URL = "https://facebook.example/sample-page/";
    public static String FACEBOOK_PAGE_ID = "samplepage";
    /**
     * Holds the stored user details while logged in, or a blank Data when logged out. Each run of
     * setNavigationHeaderData replaces it, so it always matches the header last drawn.
     */
    private Data userData = new Data();
    /**
     * ivJoboy and tvTittle take turns in the toolbar: the TITTLE broadcast makes one of the two
     * visible and hides the other.
     */
    private ImageView ivCart,ivJoboy,ivSearch;
    private AppCompatTextView tvCity, tvTittle;
    private Toolbar toolbar;
    private BottomNavigationBar bottomBar;
    /**
     * Index 0 to 3 of the tab last chosen through the bar listener. onResume reselects it, so
     * returning from another activity keeps the user on the same tab.
     */
    private int tabPos = 0;
    private static String twitterUrl = "";
    private static String googleURL = "";
    private static String youtubeUrl = "";
    private static String linkedin_url = "";
    private static String instagramURl = "";
    private static String facebookUrl = "";
    /**
     * Set by the first back press on the root screen and cleared 2000 ms later. A second press
     * while it is still set finishes the activity.
     */
    private boolean doubleBackToExitPressedOnce = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
         // The toolbar must be found before initialiseDrawerLayout, which hands it to the drawer
         // toggle that draws the menu button on it.
         toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Sets the rating flag back to "0" each time the activity is created. The Skip button in
        // the rating dialog stores "1", so a skip suppresses the prompt only until the next
        // creation.
        ObjectFactory.getInstance().getAppPreference(this).setRateStatus("0" );

        // Fragments send these action strings to show or hide toolbar icons, change the title, or
        // switch to a tab; the receiver below dispatches on the action.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_DATA_AVAILABILITY_UPDATED");
        intentFilter.addAction("UPDATE_SERVICES");
        intentFilter.addAction("HIDE_CART");
        intentFilter.addAction("SHOW_SEARCH");
        intentFilter.addAction("TITTLE");
        intentFilter.addAction("UPDATE_DEALS");
        // The receiver field is already assigned here, because field initializers run before
        // onCreate.
        setBroadcastReceiver(receiver, intentFilter);
        // initViews must run before the receiver can fire, since the HIDE_CART, SHOW_SEARCH and
        // TITTLE branches dereference the views it finds.
        initViews();
        initialiseDrawerLayout();
        HomeFragment homeFragment = new HomeFragment();
        // Home is shown first. onResume's tab reselection keeps it, since tab 0 is already selected.
        getSupportFragmentManager().beginTransaction().replace(R.id.llContainer, homeFragment).commit();

        // The bar is created after the first fragment is committed. bottomBar must be set before
        // onResume and the UPDATE_SERVICES or UPDATE_DEALS broadcasts call
        // selectTabAndTriggerListener on it.
        initBottomBar();
        // The favourites request needs the stored auth key and user id, so it is only made for a
        // logged-in user.
        if (ObjectFactory.getInstance().getAppPreference(this).getLoginStatus())
        apiCallForFavAddress();


    }

    /**
     * Fetches the user's favourite addresses and caches the raw JSON text in preferences, not a
     * parsed object. The cache is written only when status is "success" and the data list is
     * non-empty, so an empty list leaves any earlier cached value in place. A 403 reply logs the
     * user out. A network failure is ignored and nothing is shown.
     */
    private void apiCallForFavAddress() {
        ObjectFactory.getInstance().getRestClient(HomeActivity.this).getApiService()
                .getFavoriteAddress("Basic API_CREDENTIALS_PLACEHOLDER",
                        ObjectFactory.getInstance().getAppPreference(HomeActivity.this).getAuthKey(),
                        ObjectFactory.getInstance().getAppPreference(HomeActivity.this).getUserDetails().getId())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.body() != null) {
                            try {
                                // An OkHttp body can be read only once, so the bytes are turned
                                // into a string a single time and that string feeds both the
                                // JSONObject check and Gson. The default charset is used to decode
                                // it.
                                String jsonString = new String(response.body().bytes());
                                JSONObject jsonObject = new JSONObject(jsonString);
                                // String.matches is a full regex match, so only the exact
                                // lowercase "success" passes; "Success" or "success " would not.
                                if (jsonObject.getString("status").matches("success")) {
                                    FavoriteAddress mFavoriteAddress = new  Gson().fromJson(jsonString, FavoriteAddress.class);
                                    if (mFavoriteAddress.getData().size()>0) {

                                        ObjectFactory.getInstance().getAppPreference(HomeActivity.this).setFavoriteAddress(jsonString);
                                    }
                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // For a non-2xx reply Retrofit leaves body() null, so a 403 skips the
                        // parsing block above and is handled here alone.
                        if (response.code() == 403) {
                            // Clears the login flag and auth key before starting SplashActivity.
                            // finish() removes this screen, so back cannot return to a logged-in
                            // home.
                            ObjectFactory.getInstance().getAppPreference(HomeActivity.this).setLoginStatus(false);
                            ObjectFactory.getInstance().getAppPreference(HomeActivity.this).setAuthKey("");
                            Intent intent = new Intent(HomeActivity.this, SplashActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });

    }

    /**
     * Finds the toolbar views, routes their clicks to onClick, and writes the selected city name
     * into tvCity. The city details must already be stored in preferences when this runs.
     */
    private void initViews() {
        ivCart = findViewById(R.id.ivCart);
        ivJoboy = findViewById(R.id.ivJoboy);
        ivSearch = findViewById(R.id.ivSearch);
        tvCity = findViewById(R.id.tvCity);
        tvTittle = findViewById(R.id.tvTittle);
        ivCart.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        // matches("en") needs the whole value to be "en". For example, "en-US" or "ar" both take
        // the else branch and show the Arabic city name.
        if (ObjectFactory.getInstance().getAppPreference(getApplicationContext()).getSelectedLanguage().matches("en")) {
            tvCity.setText(ObjectFactory.getInstance().getAppPreference(this).getCityDetails().getCityName());
        } else {
            tvCity.setText(ObjectFactory.getInstance().getAppPreference(this).getCityDetails().getCityNameArabic());
        }
    }


    /**
     * Builds four tabs in a fixed order: position 0 home, 1 services, 2 store categories, 3 deals.
     * The case numbers in the listener and the indexes used by the receiver depend on this order.
     */
    private void initBottomBar() {
        bottomBar = findViewById(R.id.bottomBar);
        BottomBarItem bottomBarItem = new BottomBarItem(R.drawable.home, R.string.home_);
        BottomBarItem bottomBarItem1 = new BottomBarItem(R.drawable.setting, R.string.service_);
        BottomBarItem bottomBarItem2 = new BottomBarItem(R.drawable.cart, R.string.store_);
        BottomBarItem bottomBarItem3 = new BottomBarItem(R.drawable.deal, R.string.profile_);

        // addTab returns the bar, so the chained calls add the tabs in the order the positions are
        // numbered.
        bottomBar.addTab(bottomBarItem).addTab(bottomBarItem1).addTab(bottomBarItem2).addTab(bottomBarItem3);
        bottomBar.setOnSelectListener(new BottomNavigationBar.OnSelectListener() {
            @Override
            public void onSelect(int position) {

                // Each case records tabPos before the fragment swap so onResume can restore the
                // tab. A new fragment is created on each selection, and replace is committed
                // without addToBackStack, so the fragment back stack stays empty and back presses
                // reach the exit logic. A position outside 0 to 3 changes nothing.
                switch (position) {
                    case 0:
                        tabPos = 0;
                        HomeFragment homeFragment = new HomeFragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.llContainer, homeFragment).commit();
                        break;
                    case 1:
                        tabPos = 1;
                        ServicesFragment servicesFragment = new ServicesFragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.llContainer, servicesFragment).commit();
                        break;
                    case 2:
                        tabPos = 2;
                        CategoryListingFragment categoryListingFragment = new CategoryListingFragment();

                        getSupportFragmentManager().beginTransaction().replace(R.id.llContainer, categoryListingFragment).commit();
                        break;
                    case 3:
                        tabPos = 3;
                        DealsListingFragment dealsListingFragment = new DealsListingFragment();
                        getSupportFragmentManager().beginTransaction().replace(R.id.llContainer, dealsListingFragment).commit();
                        break;
                }
            }
        });
    }


    /**
     * Ties the drawer to the toolbar's navigation button. syncState draws the menu icon to match
     * the drawer's current open or closed state, and the header is then filled in.
     */
    private void initialiseDrawerLayout() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        setNavigationHeaderData();
    }


    /**
     * Redraws the drawer header from the current login state and language, and sets a listener on
     * each header entry. It runs from initialiseDrawerLayout, from each onResume and after
     * sign-out. A view keeps only one click listener, so each run replaces the earlier listeners
     * instead of adding more.
     */
    public void setNavigationHeaderData() {

        final NavigationView navigationView = findViewById(R.id.nav_view);
        // Every drawer entry is a view inside header 0, found by id. The drawer menu itself does
        // nothing, because onNavigationItemSelected returns false.
        if (ObjectFactory.getInstance().getAppPreference(getApplicationContext()).getLoginStatus()) {
            userData = ObjectFactory.getInstance().getAppPreference(HomeActivity.this).getUserDetails();
            ((TextViewPlusBold) navigationView.getHeaderView(0).findViewById(R.id.txtNavName)).setText(userData.getName());


            // City is shown in English only when the language is exactly "en", the same rule as
            // initViews.
            if (ObjectFactory.getInstance().getAppPreference(getApplicationContext()).getSelectedLanguage().matches("en")) {
                ((TextViewPlus) navigationView.getHeaderView(0).findViewById(R.id.selected_city)).setText(ObjectFactory.getInstance().getAppPreference(getApplicationContext()).getCityDetails().getCityName());

            } else {
                ((TextViewPlus) navigationView.getHeaderView(0).findViewById(R.id.selected_city)).setText(ObjectFactory.getInstance().getAppPreference(getApplicationContext()).getCityDetails().getCityNameArabic());

            }
            ((TextViewPlus) navigationView.getHeaderView(0).findViewById(R.id.txtNavMobNo)).setText(userData.getMobile());
            ((TextViewPlus) navigationView.getHeaderView(0).findViewById(R.id.txtNavEmail)).setText(userData.getEmail());
            // The profile picture is set in both branches. Logged in, it loads the user's image
            // URL; logged out, it loads a bundled image.
            final ImageView imgProPic = navigationView.getHeaderView(0).findViewById(R.id.imgProPic);
            // Glide.with throws if the activity is already destroyed. The catch logs that and
            // leaves the header drawn without a picture.
            try {
                Glide
                        .with(HomeActivity.this)
                        .load(userData.getImage())
                        .into(imgProPic);
            } catch (Exception e) {
                e.printStackTrace();
            }

            imgProPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The extra "ID" picks which screen GeneralActivity shows. This class passes 0
                    // for search, 1 for about us, 2 for terms, and 4 from the profile picture in
                    // both login states.
                    Intent intent = new Intent(HomeActivity.this, GeneralActivity.class).putExtra("ID", 4);
                    startActivity(intent);
                }
            });

        } else {
            // Resets userData to a blank object, so fields from a signed-out user stay behind
            // neither here nor in the header.
            userData = new Data();
            // Both language branches set the same name text. Only the mobile, email and location
            // placeholders below differ by language.
            if (ObjectFactory.getInstance().getAppPreference(getApplicationContext()).getSelectedLanguage().matches("en")) {
                ((TextViewPlusBold) navigationView.getHeaderView(0).findViewById(R.id.txtNavName)).setText("JOBOY");

            } else {
                ((TextViewPlusBold) navigationView.getHeaderView(0).findViewById(R.id.txtNavName)).setText("JOBOY");

            }


            // Logged out, the mobile, email and location lines show labels in the selected
            // language instead of user data.
            if (ObjectFactory.getInstance().getAppPreference(getApplicationContext()).getSelectedLanguage().matches("en")) {
                ((TextViewPlus) navigationView.getHeaderView(0).findViewById(R.id.txtNavMobNo)).setText("Mobile Number");

            } else {
                ((TextViewPlus) navigationView.getHeaderView(0).findViewById(R.id.txtNavMobNo)).setText("رقم الهاتف المحمول");

            }

            if (ObjectFactory.getInstance().getAppPreference(getApplicationContext()).getSelectedLanguage().matches("en")) {
                ((TextViewPlus) navigationView.getHeaderView(0).findViewById(R.id.txtNavEmail)).setText("Email");

            } else {
                ((TextViewPlus) navigationView.getHeaderView(0).findViewById(R.id.txtNavEmail)).setText("البريد الإلكتروني");

            }
            if (ObjectFactory.getInstance().getAppPreference(getApplicationContext()).getSelectedLanguage().matches("en")) {
                ((TextView) navigationView.getHeaderView(0).findViewById(R.id.selected_city)).setText("LOCATION");

            } else {
                ((TextView) navigationView.getHeaderView(0).findViewById(R.id.selected_city)).setText("موقعك");

            }

            final ImageView imgProPic = navigationView.getHeaderView(0).findViewById(R.id.imgProPic);
            try {
                Glide
                        .with(HomeActivity.this)
                        .load(R.mipmap.noti)
                        .into(imgProPic);
            } catch (Exception e) {
                e.printStackTrace();
            }

            imgProPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(HomeActivity.this, GeneralActivity.class).putExtra("ID", 4);
                    startActivity(intent);
                }
            });


        }


        final LinearLayout llAboutUs = navigationView.getHeaderView(0).findViewById(R.id.llAboutus);
        final LinearLayout llTermsAndConditions = navigationView.getHeaderView(0).findViewById(R.id.llTermsandConditions);
        final LinearLayout llSelectCity = navigationView.getHeaderView(0).findViewById(R.id.llSelectCity);

        final LinearLayout llCallUs = navigationView.getHeaderView(0).findViewById(R.id.llCallUs);
        final LinearLayout llRateUs = navigationView.getHeaderView(0).findViewById(R.id.llRateUs);
        final LinearLayout llSignOut = navigationView.getHeaderView(0).findViewById(R.id.llSignout);
        final LinearLayout llSignIn = navigationView.getHeaderView(0).findViewById(R.id.llSignIn);
        final LinearLayout llChangeLanguage = navigationView.getHeaderView(0).findViewById(R.id.llChangeLanguage);
        final LinearLayout llOrderHistory = navigationView.getHeaderView(0).findViewById(R.id.llOrderHistory);
        final LinearLayout llCart = navigationView.getHeaderView(0).findViewById(R.id.llCart);

        // Exactly one of Sign in and Sign out is visible, chosen by the stored login flag at the
        // time this runs.
        if (ObjectFactory.getInstance().getAppPreference(this).getLoginStatus()) {
            llSignOut.setVisibility(View.VISIBLE);
            llSignIn.setVisibility(View.GONE);
        } else {
            llSignOut.setVisibility(View.GONE);
            llSignIn.setVisibility(View.VISIBLE);
        }

        // Logged in, this opens ProductActivity with ID 1, the same target as the toolbar cart
        // icon. Logged out, it shows a toast in the selected language and opens AuthActivity. The
        // drawer is left open on both paths.
        llCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ObjectFactory.getInstance().getAppPreference(HomeActivity.this).getLoginStatus()) {
                    Intent intent = new Intent(HomeActivity.this, ProductActivity.class);
                    intent.putExtra("ID", 1);
                    startActivity(intent);
                } else {

                    if (ObjectFactory.getInstance().getAppPreference(getApplicationContext()).getSelectedLanguage().matches("en")) {
                        Toast.makeText(HomeActivity.this, "Login to continue",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(HomeActivity.this, "تسجيل الدخول للمتابعة",
                                Toast.LENGTH_SHORT).show();
                    }
                    Intent intent = new Intent(HomeActivity.this, AuthActivity.class);
                    startActivity(intent);
                }
            }
        });

        llSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, AuthActivity.class);
                startActivity(intent);
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
            }
        });

        llAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, GeneralActivity.class);
                intent.putExtra("ID", 1);
                startActivity(intent);
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
            }
        });


        // Order history opens ProductActivity with ID 3 for a logged-in user. Otherwise it follows
        // the same toast-and-login path as the cart entry, without closing the drawer.
        llOrderHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ObjectFactory.getInstance().getAppPreference(HomeActivity.this).getLoginStatus()) {

                    Intent intent = new Intent(HomeActivity.this, ProductActivity.class);
                    intent.putExtra("ID", 3);
                    startActivity(intent);
                    ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
                } else {
                    if (ObjectFactory.getInstance().getAppPreference(getApplicationContext()).getSelectedLanguage().matches("en")) {
                        Toast.makeText(HomeActivity.this, "Login to continue",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(HomeActivity.this, "تسجيل الدخول للمتابعة",
                                Toast.LENGTH_SHORT).show();
                    }
                    Intent intent = new Intent(HomeActivity.this, AuthActivity.class);
                    startActivity(intent);
                }
            }
        });

        llTermsAndConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, GeneralActivity.class);
                intent.putExtra("ID", 2);
                startActivity(intent);
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
            }
        });
        llSelectCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, InitialSetUpActivity.class);
                startActivity(intent);
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
            }
        });
        // Clears the language flag in preferences, then opens InitialSetUpActivity, the same
        // screen that Select city and the toolbar city label open.
        llChangeLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ObjectFactory.getInstance().getAppPreference(HomeActivity.this).setLanguageStatus(false);
                Intent intent = new Intent(HomeActivity.this, InitialSetUpActivity.class);
                startActivity(intent);
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
            }
        });

        llCallUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CALL_PHONE is a runtime permission. When it is not granted, this tap only
                // requests it with request code 10 and places no call; the drawer closes either
                // way.
                if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(HomeActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 10);
                } else {
                    // ACTION_CALL dials at once, with no dialer confirmation, which is why the
                    // permission check above must pass first.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "+971500000000"));
                    startActivity(intent);
                }
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
            }
        });

        llRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
                // The literal action string is the same value as Intent.ACTION_VIEW, so the Play
                // Store URL opens in whichever app handles it.
                Intent viewIntent =
                        new Intent("android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/details?id=alvotor.com.joboyuae"));
                startActivity(viewIntent);
            }
        });

        // Sign-out clears the auth key, saved address, login flag and user details, in that order.
        // It then requests a fresh key from apiCalltogetToken, which opens AuthActivity on
        // success, and redraws the header in its logged-out form at once.
        llSignOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ObjectFactory.getInstance().getAppPreference(HomeActivity.this).setAuthKey("");
                ObjectFactory.getInstance().getAppPreference(HomeActivity.this).setAddressDetails(new AddressSelectionClass());
                ObjectFactory.getInstance().getAppPreference(HomeActivity.this).setLoginStatus(false);
                ObjectFactory.getInstance().getAppPreference(HomeActivity.this).setUserDetails(new Data());
                apiCalltogetToken();
                setNavigationHeaderData();
                ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
            }
        });

        // The social icons are looked up on the NavigationView itself, which searches its whole
        // view tree, header included.
        final ImageView ivFb = navigationView.findViewById(R.id.iv_fb);
        final ImageView ivTwitter = navigationView.findViewById(R.id.iv_twitter);
        final ImageView ivGplus = navigationView.findViewById(R.id.iv_gplus);
        final ImageView ivInstagram = navigationView.findViewById(R.id.iv_instagram);

        ivFb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_VIEW);

                intent.setData(Uri.parse("https://facebook.example/sample-page/"));
                startActivity(intent);
            }
        });

        ivTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://twitter.example/sample_account"));
                startActivity(intent);
            }
        });

        ivGplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://twitter.example/sample_account"));
                startActivity(intent);
            }
        });

        ivInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://instagram.example/sample_account/"));
                startActivity(intent);
            }
        });
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Requests a new API key that is tied to the device's ANDROID_ID and the Firebase messaging
     * token, sending version "2.0.0" and platform "ANDROID", with empty strings in two of the
     * fields. A loading dialog blocks the screen until a reply or failure arrives, and both paths
     * dismiss it. On success the key becomes the stored auth key and AuthActivity opens.
     */
    private void apiCalltogetToken() {
        final Dialog progressDialog = Utils.showLoadingDialog(this);
        progressDialog.show();
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        ObjectFactory.getInstance().getRestClient(HomeActivity.this).getApiService().createApiKey("Basic API_CREDENTIALS_PLACEHOLDER", "", "", deviceId,
                FirebaseInstanceId.getInstance().getToken(), "2.0.0", "ANDROID").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                if (response.body() != null) {
                    try {
                        String jsonString = new String(response.body().bytes());
                        JSONObject jresponse = new JSONObject(jsonString);
                        // Unlike the other replies in this class, status is read here as a
                        // boolean. org.json's getBoolean also accepts the strings "true" and
                        // "false", while any other value throws JSONException and is logged.
                        if (jresponse.getBoolean("status")) {
                            ObjectFactory.getInstance().getAppPreference(HomeActivity.this).setAuthKey(jresponse.getString("key"));
                            Intent intent = new Intent(HomeActivity.this, AuthActivity.class);
                            startActivity(intent);
                        }

                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(HomeActivity.this, "No Internet Connection" , Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Returning false tells NavigationView not to mark the tapped menu item as selected; all
     * drawer actions go through the header listeners.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        return false;
    }

    /**
     * Dispatches on the action string with full regex matches. UPDATE_SERVICES and UPDATE_DEALS
     * switch tabs through the bar's listener, which also updates tabPos. HIDE_CART, SHOW_SEARCH
     * and TITTLE only change toolbar views.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().matches("UPDATE_SERVICES")) {
                // A missing extra reads as false, so the broadcast must carry true in
                // UPDATE_SERVICES_STATUS to change the tab.
                Boolean updateServices = intent.getBooleanExtra("UPDATE_SERVICES_STATUS", false);
                if (updateServices) {
                    try {
                        // Position 1 is the services tab. Triggering the listener makes it swap
                        // the fragment and set tabPos, so the change survives the next onResume.
                        bottomBar.selectTabAndTriggerListener(1, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (intent.getAction().matches("HIDE_CART")) {
                // The cart icon is shown when HIDE_CART_STATUS is true. When it is false or
                // missing, the icon is hidden.
                Boolean hideCart = intent.getBooleanExtra("HIDE_CART_STATUS", false);
                if (hideCart) {
                    ivCart.setVisibility(View.VISIBLE);
                } else {
                    ivCart.setVisibility(View.GONE);
                }
            } else if (intent.getAction().matches("SHOW_SEARCH")) {
                // SHOW_SEARCH_STATUS true shows the search icon. False, or no extra at all, hides
                // it.
                Boolean showSearch = intent.getBooleanExtra("SHOW_SEARCH_STATUS", false);
                if (showSearch) {
                    ivSearch.setVisibility(View.VISIBLE);
                } else {
                    ivSearch.setVisibility(View.GONE);
                }
            } else if (intent.getAction().matches("TITTLE")) {
                // A missing or empty title is ignored. Exactly "Servana", the home tab's title,
                // shows the logo image instead of the text title.
                if (!TextUtils.isEmpty(intent.getStringExtra("TITTLE_HEADER"))) {
                    if (intent.getStringExtra("TITTLE_HEADER").matches("Servana")){
                        tvTittle.setVisibility(View.GONE);
                        ivJoboy.setVisibility(View.VISIBLE);
                    }else {
                        ivJoboy.setVisibility(View.GONE);
                        tvTittle.setVisibility(View.VISIBLE);
                        tvTittle.setText(intent.getStringExtra("TITTLE_HEADER"));
                    }

                }
            } else if (intent.getAction().matches("UPDATE_DEALS")) {
                // Position 3 is the deals tab, selected through the listener in the same way as
                // the services case.
                Boolean updateDeals = intent.getBooleanExtra("UPDATE_DEALS_STATUS", false);
                if (updateDeals) {
                    bottomBar.selectTabAndTriggerListener(3, true);
                }
            }

        }

    };

    /**
     * Handles the toolbar views registered in initViews. The cart case shows its login toast in
     * English whatever language is selected, unlike the drawer entries.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivCart:
                // The cart needs a login. Without one, the user is sent to AuthActivity instead of
                // ProductActivity.
                if (ObjectFactory.getInstance().getAppPreference(this).getLoginStatus()) {
                    Intent intent1 = new Intent(HomeActivity.this, ProductActivity.class);
                    intent1.putExtra("ID", 1);
                    startActivity(intent1);
                } else {
                    Toast.makeText(HomeActivity.this, "Login to continue",
                            Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(HomeActivity.this, AuthActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.ivSearch:
                Intent intent1 = new Intent(HomeActivity.this, GeneralActivity.class);
                intent1.putExtra("ID", 0);
                startActivity(intent1);
                break;

            // Tapping the city label opens the same setup screen as the drawer's Select city
            // entry.
            case R.id.tvCity:
                Intent intent2 = new Intent(HomeActivity.this, InitialSetUpActivity.class);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Runs on first start and on each return from another activity. The header is redrawn because
     * login may have changed in AuthActivity or through sign-out, and the saved tab is restored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setNavigationHeaderData();
        // The bar tells its listener only of a change of tab, so the current tab's fragment is kept
        // on resume.
        bottomBar.selectTabAndTriggerListener(tabPos, true);
        // While location permission is missing, a new request with code 100 is made on every
        // resume.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 100);
        }
        // Offline, both the rating prompt and the missing-city check are skipped until a later
        // resume finds data available.
        if (ObjectFactory.getInstance().getNetworkManager(HomeActivity.this).isDataAvailable()) {

            // The check runs while the flag is anything but "1". onCreate sets it to "0" and Skip
            // sets "1", so after a skip no prompt appears until the activity is created again.
            if (!ObjectFactory.getInstance().getAppPreference(this).getRateStatus().matches("1")) {
                if (ObjectFactory.getInstance().getAppPreference(getApplicationContext()).getLoginStatus()) {
                    checkRatestatus();
                }
            }
            // With no stored city the activity cannot show its city views, so it opens setup and
            // finishes itself.
            if (ObjectFactory.getInstance().getAppPreference(getApplicationContext()).getCityDetails() == null) {
                startActivity(new Intent(getApplicationContext(), InitialSetUpActivity.class));
                finish();
            }
        }
    }

    /**
     * Asks the server whether the user's last job still needs a rating. The dialog is shown only
     * when data is present and userRatedStatus is exactly "0"; "1" or any other value does
     * nothing. Network failures are ignored.
     */
    private void checkRatestatus() {
        ObjectFactory.getInstance().getRestClient(getApplicationContext()).getApiService().checkRating("Basic API_CREDENTIALS_PLACEHOLDER",
                ObjectFactory.getInstance().getAppPreference(getApplicationContext()).getAuthKey()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    try {
                        String jsonString = new String(response.body().bytes());

                        // The JSONObject is built only to check that the body is valid JSON.
                        // Malformed text throws JSONException here, before Gson sees it.
                        new JSONObject(jsonString);
                        Gson gson = new Gson();
                        IsUserRated isUserRated = gson.fromJson(jsonString, IsUserRated.class);
                        if (isUserRated.getData() != null){
                            if (isUserRated.getData().getUserRatedStatus().matches("0")) {
                                setDialogRateJob(isUserRated);
                            } else if (isUserRated.getData().getUserRatedStatus().matches("1")){
                            }

                        }

                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                    catch (Exception e) {
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Builds a full-screen dialog with a transparent background that back presses and outside
     * touches cannot close. It closes only through a successful submit or through Skip. It shows
     * the provider name, category and order date from the check response.
     */
    private void setDialogRateJob(IsUserRated isUserRated) {
        final Dialog dialog = new Dialog(HomeActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_booking_rating);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        final CircleImageView civUserImage = dialog.findViewById(R.id.civUserImage);
        final AppCompatTextView tvName, tvJobDescription, tvOrderDate;
        final RatingBar rating = dialog.findViewById(R.id.rating);
        final AppCompatEditText et_feedback;
        final AppCompatButton submitButton, skipButton;
        tvName = dialog.findViewById(R.id.tvName);
        tvJobDescription = dialog.findViewById(R.id.tvJobDescription);
        tvOrderDate = dialog.findViewById(R.id.tvOrderDate);
        et_feedback = dialog.findViewById(R.id.et_feedback);
        submitButton = dialog.findViewById(R.id.btnSubmit);
        skipButton = dialog.findViewById(R.id.btnSkip);
        LayerDrawable stars = (LayerDrawable) rating.getProgressDrawable();
        // In a RatingBar's progress drawable, layer 2 is the filled-star layer, so only the
        // selected stars are tinted white.
        stars.getDrawable(2).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        tvName.setText(isUserRated.getData().getOrderServiceProviderName());
        tvJobDescription.setText(isUserRated.getData().getCategoryName());
        try {
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMMM, yyyy");
            // Takes the text before the first space, parses it as yyyy-MM-dd and shows it as day,
            // full month name, comma and year. The month name uses the device's default locale. On
            // a parse failure the date view keeps its layout text.
            tvOrderDate.setText(outputFormat.format(inputFormat.parse(isUserRated.getData().getOrderCreateDate().split(" ")[0])));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String description = et_feedback.getText().toString().trim();
                // The submit only goes out with at least one star. The float is sent as text, so
                // four stars becomes "4.0". The trimmed feedback may be empty.
                if (rating.getRating() > 0) {
                    ObjectFactory.getInstance().getRestClient(getApplicationContext()).getApiService().setRating("Basic API_CREDENTIALS_PLACEHOLDER",
                            ObjectFactory.getInstance().getAppPreference(getApplicationContext()).getAuthKey(),
                            ObjectFactory.getInstance().getAppPreference(getApplicationContext()).getUserDetails().getId(),
                            isUserRated.getData().getOrderReqId(),
                            String.valueOf(rating.getRating()),description)

                            .enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                    try {
                                        if (response.body() != null) {
                                            String jsonString = new String(response.body().bytes());
                                            JSONObject jsonObject = null;

                                            try {
                                                jsonObject = new JSONObject(jsonString);
                                                // Only a "success" status closes the dialog. Any
                                                // other reply, a body that fails to read, or a
                                                // network failure leaves it open so the user can
                                                // submit again.
                                                if (jsonObject.getString("status").matches("success")) {
                                                    Toast.makeText(HomeActivity.this, "Thank you for rating our service provider.", Toast.LENGTH_SHORT).show();
                                                    dialog.dismiss();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }


                                @Override
                                public void onFailure(Call<ResponseBody> call, Throwable t) {

                                }
                            });
                } else {
                    Toast.makeText(HomeActivity.this, "Please rate your service provider", Toast.LENGTH_SHORT).show();
                }
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing "1" keeps onResume from prompting again until onCreate resets the flag
                // to "0".
                ObjectFactory.getInstance().getAppPreference(HomeActivity.this).setRateStatus("1");
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * An open drawer is closed first. With an empty fragment back stack, a second press within
     * 2000 ms exits. For example, a press at 0 ms shows the toast and a press at 1500 ms finishes,
     * but a press at 2500 ms finds the flag cleared and shows the toast again. With entries on the
     * back stack, the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        try {
            DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    if (doubleBackToExitPressedOnce) {
                        finish();
                    } else {
                        doubleBackToExitPressedOnce = true;
                        if (ObjectFactory.getInstance().getAppPreference(getApplicationContext()).getSelectedLanguage().matches("en")) {
                            Toast.makeText(this, "Press again to exit.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, "اضغط مرة أخرى للخروج.", Toast.LENGTH_SHORT).show();
                        }
                        // The Handler is created on the main thread, where onBackPressed runs, so
                        // the reset also runs there and no locking of the flag is needed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                doubleBackToExitPressedOnce = false;
                            }
                        }, 2000);
                    }
                } else {
                    super.onBackPressed();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
