// Stand-in for the CCAvenue UAE payment SDK (mumbai.dev.sdkdubai), which no Maven repository here
// serves and whose billing service can't be reached: the standing-instruction type the app sets.
package mumbai.dev.sdkdubai;

import java.io.Serializable;

public class StandardInstructions implements Serializable {

    private String siType;

    public void setSi_type(String siType) {
        this.siType = siType;
    }
}
