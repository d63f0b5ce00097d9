/*
 * Binds one JSON object through Gson: time slots, regions, description and requirement lists,
 * sub-services and a nested Details record. Each @SerializedName string is the JSON key read into
 * that field, and any key absent from the input leaves its field null.
 */
package alvotor.com.joboyuae.model.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    /**
     * Unlike the other lists, this one has no explicit "= null", but as an object field it starts
     * null all the same.
     */
    @SerializedName("time_slots")
    @Expose
    private List<TimeSlote> time_slots;

    @SerializedName("region")
    @Expose
    private List<Region> region = null;

    /**
     * description and requirement share the element type DescriptionClass, so both JSON arrays are
     * read into the same shape.
     */
    @SerializedName("description")
    @Expose
    private List<DescriptionClass> description = null;
    @SerializedName("requirement")
    @Expose
    private List<DescriptionClass> requirement = null;

    @SerializedName("subservice")
    @Expose
    private List<SubServices> subservice = null;
    @SerializedName("details")
    @Expose
    private Details details;

    public List<TimeSlote> getTime_slots() {
        return time_slots;
    }

    public void setTime_slots(List<TimeSlote> time_slots) {
        this.time_slots = time_slots;
    }

    public List<DescriptionClass> getRequirement() {
        return requirement;
    }

    public void setRequirement(List<DescriptionClass> requirement) {
        this.requirement = requirement;
    }

    public List<DescriptionClass> getDescription() {
        return description;
    }

    public void setDescription(List<DescriptionClass> description) {
        this.description = description;
    }

    public List<SubServices> getSubservice() {
        return subservice;
    }

    public void setSubservice(List<SubServices> subservice) {
        this.subservice = subservice;
    }

    public Details getDetails() {
        return details;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

    public List<Region> getRegion() {
        return region;
    }

    public void setRegion(List<Region> region) {
        this.region = region;
    }
}
