// Stand-in for the app's REST API server, which can't be had: the catalogue read from seed.json at start.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class Catalog {

    static final Gson GSON = new Gson();
    private final JsonObject seed;
    private final String filesUrl;

    private Catalog(JsonObject seed, String filesUrl) {
        this.seed = seed;
        this.filesUrl = filesUrl;
    }

    static Catalog load(String filesUrl) {
        try (InputStream in = Catalog.class.getResourceAsStream("/apiserver/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("class-path resource /apiserver/seed.json is missing");
            }
            return new Catalog(GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class), filesUrl);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // JSON helpers shared by the server.

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(String s) {
        try {
            return s == null || s.isBlank() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double d) {
        return String.format(Locale.US, "%.2f", Math.round(d * 100) / 100.0);
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.addProperty(k, s(from, k));
        }
        return o;
    }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) {
            a.forEach(e -> out.add(e.getAsJsonObject()));
        }
        return out;
    }

    static boolean listed(JsonObject o, String key, String value) {
        JsonArray a = o.getAsJsonArray(key);
        if (a == null || a.size() == 0) {
            return true;
        }
        for (JsonElement e : a) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    List<JsonObject> all(String key) {
        return list(seed.getAsJsonArray(key));
    }

    JsonObject find(String key, String idKey, String id) {
        for (JsonObject o : all(key)) {
            if (s(o, idKey).equals(id)) {
                return o;
            }
        }
        return null;
    }

    String img(String name) {
        return name == null || name.isEmpty() ? "" : filesUrl + name;
    }

    JsonObject page(String id) {
        JsonObject pages = seed.getAsJsonObject("pages");
        return pages.has(id) ? pages.getAsJsonObject(id) : null;
    }

    // Places.

    JsonArray countries() {
        JsonArray out = new JsonArray();
        for (JsonObject c : all("countries")) {
            JsonObject o = c.deepCopy();
            o.addProperty("country_logo", img(s(c, "country_logo")));
            out.add(o);
        }
        return out;
    }

    JsonArray cities(String countryId) {
        JsonArray out = new JsonArray();
        for (JsonObject c : all("cities")) {
            if (s(c, "country_id").equals(countryId)) {
                out.add(pick(c, "city_id", "city_name", "city_name_arabic", "country_id"));
            }
        }
        return out;
    }

    JsonObject region(String cityId) {
        JsonObject c = find("cities", "city_id", cityId);
        if (c == null) {
            return null;
        }
        JsonArray points = new JsonArray();
        for (JsonElement p : c.getAsJsonArray("polygon")) {
            JsonObject o = new JsonObject();
            o.addProperty("lat", p.getAsJsonArray().get(0).getAsString());
            o.addProperty("lng", p.getAsJsonArray().get(1).getAsString());
            points.add(o);
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", cityId);
        r.addProperty("name", s(c, "city_name"));
        r.addProperty("name_arabic", s(c, "city_name_arabic"));
        r.addProperty("polygon_coordinates_app", points.toString());
        return r;
    }

    /** Ray casting over the city's service-area polygon. */
    boolean inCity(String cityId, double lat, double lng) {
        JsonObject c = find("cities", "city_id", cityId);
        if (c == null) {
            return false;
        }
        JsonArray p = c.getAsJsonArray("polygon");
        boolean inside = false;
        for (int i = 0, j = p.size() - 1; i < p.size(); j = i++) {
            double yi = p.get(i).getAsJsonArray().get(0).getAsDouble(), xi = p.get(i).getAsJsonArray().get(1).getAsDouble();
            double yj = p.get(j).getAsJsonArray().get(0).getAsDouble(), xj = p.get(j).getAsJsonArray().get(1).getAsDouble();
            if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }

    // Services.

    /** The seed's service merged over the defaults. */
    JsonObject service(String id) {
        JsonObject raw = find("services", "id", id);
        if (raw == null) {
            return null;
        }
        JsonObject o = seed.getAsJsonObject("service_defaults").deepCopy();
        raw.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    List<JsonObject> servicesIn(String cityId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject raw : all("services")) {
            JsonObject s = service(s(raw, "id"));
            if (listed(s, "cities", cityId)) {
                out.add(s);
            }
        }
        return out;
    }

    JsonObject serviceDetails(JsonObject s) {
        JsonObject d = new JsonObject();
        for (String k : seed.getAsJsonObject("service_defaults").keySet()) {
            if (!k.equals("cities") && !k.startsWith("conditions")) {
                d.addProperty(k, s(s, k));
            }
        }
        d.addProperty("id", s(s, "id"));
        d.addProperty("name", s(s, "name"));
        d.addProperty("name_arabic", s(s, "name_arabic"));
        d.addProperty("main_category_id", s(s, "category"));
        d.addProperty("city_icon", img(s(s, "city_icon")));
        return d;
    }

    JsonArray timeSlots(JsonObject s) {
        return s.has("time_slots") ? s.getAsJsonArray("time_slots") : seed.getAsJsonArray("time_slots");
    }

    // Store.

    List<JsonObject> storeCategoriesIn(String cityId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : all("store_categories")) {
            if (listed(c, "cities", cityId)) {
                out.add(c);
            }
        }
        return out;
    }

    /** The main store category that holds a sub-category. */
    JsonObject storeOf(String subCategoryId) {
        for (JsonObject c : all("store_categories")) {
            for (JsonObject sub : list(c.getAsJsonArray("sub_categories"))) {
                if (s(sub, "id").equals(subCategoryId)) {
                    return c;
                }
            }
        }
        return null;
    }

    JsonObject subCategory(String id) {
        JsonObject store = storeOf(id);
        if (store == null) {
            return null;
        }
        for (JsonObject sub : list(store.getAsJsonArray("sub_categories"))) {
            if (s(sub, "id").equals(id)) {
                return sub;
            }
        }
        return null;
    }

    JsonObject product(String id) {
        return find("products", "id", id);
    }

    JsonArray images(JsonObject product) {
        JsonArray out = new JsonArray();
        for (JsonElement e : product.getAsJsonArray("image")) {
            out.add(img(e.getAsString()));
        }
        return out;
    }

    JsonArray productCategory(JsonObject p) {
        JsonObject c = new JsonObject();
        c.addProperty("category_id", s(p, "sub_category"));
        c.addProperty("store_id", s(storeOf(s(p, "sub_category")), "id"));
        JsonArray a = new JsonArray();
        a.add(c);
        return a;
    }

    JsonObject productSummary(JsonObject p) {
        JsonObject o = pick(p, "id", "name", "name_arabic", "price");
        o.add("image", images(p));
        o.add("category", productCategory(p));
        return o;
    }

    JsonObject productView(JsonObject p) {
        JsonObject o = pick(p, "id", "name", "name_arabic", "description", "description_arabic", "price", "weight");
        o.add("tax", p.get("tax").deepCopy());
        o.add("image", images(p));
        o.add("options", p.get("options").deepCopy());
        o.add("category", productCategory(p));
        return o;
    }

    double taxRate(JsonObject p) {
        JsonArray t = p.getAsJsonArray("tax");
        return t == null || t.size() == 0 ? 0 : num(s(t.get(0).getAsJsonObject(), "rate"));
    }

    JsonArray deliveryRegions() {
        JsonArray out = new JsonArray();
        for (JsonElement id : seed.getAsJsonArray("delivery_regions")) {
            JsonObject r = region(id.getAsString());
            out.add(pick(r, "id", "name", "polygon_coordinates_app"));
        }
        return out;
    }

    // Deals and coupons.

    JsonObject deal(String id) {
        return find("deals", "id", id);
    }

    List<JsonObject> dealsIn(String cityId, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : all("deals")) {
            if (listed(d, "cities", cityId) && (type.isEmpty() || s(d, "deal_type").equals(type))) {
                out.add(d);
            }
        }
        return out;
    }

    JsonObject dealSummary(JsonObject d) {
        JsonObject o = pick(d, "id", "category", "merchant_name", "title", "payment_type", "payment_amount", "offer_end_date");
        o.addProperty("offer_image", img(s(d, "offer_image")));
        return o;
    }

    JsonObject dealDetails(JsonObject d) {
        JsonObject o = pick(d, "id", "merchant_name", "payment_amount", "title", "merchant_location", "payment_type", "offer_end_date",
                "introduction", "details", "terms", "max_buyoption", "buyoption", "category");
        o.addProperty("offer_image", img(s(d, "offer_image")));
        return o;
    }

    JsonObject coupon(String offerId) {
        return find("coupons", "offer_id", offerId);
    }

    JsonObject couponByCode(String code) {
        for (JsonObject c : all("coupons")) {
            if (s(c, "promo_code").equalsIgnoreCase(code)) {
                return c;
            }
        }
        return null;
    }

    // Home feed.

    JsonObject home(String cityId) {
        JsonArray services = new JsonArray();
        for (JsonObject s : servicesIn(cityId)) {
            if (s(s, "featured").equals("1")) {
                JsonObject o = pick(s, "id", "name", "name_arabic", "category_type");
                o.addProperty("city_icon", img(s(s, "city_icon")));
                o.addProperty("store", s(s, "store_id"));
                services.add(o);
            }
        }
        JsonArray products = new JsonArray();
        for (JsonObject p : all("products")) {
            JsonObject store = storeOf(s(p, "sub_category"));
            if (s(p, "featured").equals("1") && listed(store, "cities", cityId)) {
                JsonObject o = pick(p, "id", "name", "name_arabic", "price");
                o.add("image", images(p));
                o.addProperty("store", s(store, "id"));
                o.addProperty("category_id", s(p, "sub_category"));
                o.addProperty("category_name", s(subCategory(s(p, "sub_category")), "name"));
                products.add(o);
            }
        }
        JsonArray deals = new JsonArray();
        for (JsonObject d : dealsIn(cityId, "")) {
            if (s(d, "featured").equals("1")) {
                JsonObject o = pick(d, "id", "title");
                o.addProperty("city_icon", img(s(d, "offer_image")));
                deals.add(o);
            }
        }
        JsonArray ads = new JsonArray();
        for (JsonObject a : all("advertisements")) {
            if (available(a, cityId)) {
                JsonObject o = pick(a, "id", "name", "category_type");
                o.addProperty("city_icon", img(s(a, "city_icon")));
                ads.add(o);
            }
        }
        JsonObject data = new JsonObject();
        data.add("featured_service", services);
        data.add("featured_product", products);
        data.add("featured_deal", deals);
        data.add("featured_advertisement", ads);
        data.add("deal_types", seed.getAsJsonArray("deal_types").deepCopy());
        return data;
    }

    /** Whether an advertisement's target exists in the city. */
    private boolean available(JsonObject ad, String cityId) {
        String id = s(ad, "id");
        return switch (s(ad, "category_type")) {
            case "0", "1" -> service(id) != null && listed(service(id), "cities", cityId);
            case "3" -> storeOf(id) != null && listed(storeOf(id), "cities", cityId);
            case "4" -> deal(id) != null && listed(deal(id), "cities", cityId);
            default -> false;
        };
    }
}
