/*
 * Location message whose fields live in the inherited json object. The getters read that object
 * and the setters write to it through put.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Location message: place name and address, coordinates and a map snapshot (url once uploaded).
 */
public class LocationContent extends MediaContent {
    public LocationContent() {
        super(TYPE_LOCATION);
    }

    public LocationContent(JSONObject json) {
        super(json);
    }

    public String getName() {
        // optString gives "" when the key is absent.
        return json.optString("name");
    }

    public void setName(String name) {
        put("name", name);
    }

    public String getAddress() {
        return json.optString("address");
    }

    public void setAddress(String address) {
        put("address", address);
    }

    public double getLatitude() {
        // optDouble gives NaN when the key is absent, so test it with Double.isNaN rather than
        // against 0.
        return json.optDouble("latitude");
    }

    public void setLatitude(double latitude) {
        put("latitude", latitude);
    }

    public double getLongitude() {
        return json.optDouble("longitude");
    }

    public void setLongitude(double longitude) {
        put("longitude", longitude);
    }
}
