/*
 * Holds two string lists parsed by Gson from the keys name and values; either list stays null if
 * its key is absent.
 */
package alvotor.com.joboyuae.model.serviceDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MultiplierModel {

    @SerializedName("name")
    @Expose
    private List<String> name = null;
    /**
     * Nothing here ties the two lists together or checks that their lengths match.
     */
    @SerializedName("values")
    @Expose
    private List<String> values = null;

    public List<String> getName() {
        return name;
    }

    public void setName(List<String> name) {
        this.name = name;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

}
