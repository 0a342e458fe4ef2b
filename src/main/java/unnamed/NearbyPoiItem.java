/*
 * A nearby place for the chat's location picker: fixed coordinates, name and address, plus a
 * selection flag.
 */
package unnamed;

/**
 * A nearby place offered for sending in the chat.
 */
public class NearbyPoiItem {
    private final double latitude;
    private final double longitude;
    private final String name;
    private final String address;
    /**
     * The only mutable field, so the list can mark which place is chosen.
     */
    private boolean selected;

    public NearbyPoiItem(double latitude, double longitude, String name, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
