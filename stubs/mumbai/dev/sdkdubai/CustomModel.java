// Stand-in for the CCAvenue UAE payment SDK (mumbai.dev.sdkdubai), which no Maven repository here
// serves and whose billing service can't be reached: the single place the payment screen leaves its answer, as JSON
// {"status": ..., "data": ...}, telling the one registered listener.
package mumbai.dev.sdkdubai;

public class CustomModel {

    public interface OnCustomStateListener {
        void stateChanged();
    }

    private static final CustomModel INSTANCE = new CustomModel();

    private OnCustomStateListener listener;
    private String state;

    private CustomModel() {
    }

    public static CustomModel getInstance() {
        return INSTANCE;
    }

    public void setListener(OnCustomStateListener listener) {
        this.listener = listener;
    }

    public String getState() {
        return state;
    }

    public void changeState(String state) {
        this.state = state;
        if (listener != null) {
            listener.stateChanged();
        }
    }
}
