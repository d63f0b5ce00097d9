/*
 * Holds one deal type with id, name and Arabic name, filled by Gson from the id, name and
 * name_arabic keys.
 */
package alvotor.com.joboyuae.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DealType {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Uses snake_case in the field and accessors; null when no Arabic name is sent.
     */
    @SerializedName("name_arabic")
    @Expose
    private String name_arabic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_arabic() {
        return name_arabic;
    }

    public void setName_arabic(String name_arabic) {
        this.name_arabic = name_arabic;
    }

}
