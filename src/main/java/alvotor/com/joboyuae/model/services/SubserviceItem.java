/*
 * Plain, unannotated holder for one selectable sub-service item: its name, price and max as
 * strings, an int count and a double total.
 */
package alvotor.com.joboyuae.model.services;

public class SubserviceItem {

    private String item;
    private String price;
    /**
     * Count starts at 0 and total at 0.0. Total is not recomputed when count or price changes,
     * because each field is set separately through its own setter.
     */
    private int count;
    private double total;
    private String max;

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getMax() {
        return max;
    }

    public void setMax(String max) {
        this.max = max;
    }

}
