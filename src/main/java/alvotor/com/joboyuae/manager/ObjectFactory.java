package alvotor.com.joboyuae.manager;

import android.content.Context;

import alvotor.com.joboyuae.utils.AppPreference;

/**
 * Keeps one shared instance of each manager. Each getter creates its object on first use and
 * afterwards only repoints it at the context passed, so every caller gets the same object.
 */
public class ObjectFactory {
    private static ObjectFactory instance = null;

    private NetworkManager networkManager = null;

    private RestClient restClient = null;

    private AppPreference appPreference = null;
    private BillPaymentManager billPaymentManager = null;
    /*
     * Protected constructor so that it must be accessed by the single instance
     * constructor
     */
    protected ObjectFactory() {
    }

    /*
     * Returns the only instance, creating it on first use
     */
    public static ObjectFactory getInstance() {
        if (instance == null) {
            instance = new ObjectFactory();
        }
        return instance;
    }

    /*
     * Function to check whether the object is destroyed or not
     */
    public static boolean isDestroyed() {
        // True only before the first getInstance call, since nothing in this class sets instance
        // back to null.
        return instance == null;
    }


    /*
     * Returns the RestClient instance
     */
    public RestClient getRestClient(Context context) {
        // A null context on first use throws in the RestClient constructor; on later calls a null
        // context is ignored and the earlier one kept.
        if (restClient == null) {
            restClient = new RestClient(context);
        } else {
            restClient.updateContext(context);
        }
        return restClient;
    }


    /*
     * Returns the NetworkManager instance
     */
    public NetworkManager getNetworkManager(Context context) {
        if (networkManager == null) {
            networkManager = new NetworkManager(context);
        } else {
            networkManager.updateContext(context);
        }
        return networkManager;
    }


    /*
     * Returns the AppPreference instance
     */
    public AppPreference getAppPreference(Context context) {
        if (appPreference == null) {
            appPreference = new AppPreference(context);
        } else {
            appPreference.updateContext(context);
        }
        return appPreference;
    }

    /*
     * Returns the BillPaymentManager instance
     */
    public BillPaymentManager getBillPaymentManager(Context context) {
        if (billPaymentManager == null) {
            billPaymentManager = new BillPaymentManager(context);
        } else {
            billPaymentManager.updateContext(context);
        }
        return billPaymentManager;
    }
}
