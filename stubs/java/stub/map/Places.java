// Stand-in for AMap's location, search, geocoding and distance servers: answers from a small file of
// places (stubs/data/places.json, or -Dplaces.data=path) in GCJ-02. The device position is the one the
// run sets (setPosition, or -Dstub.position=lat,lng), else the file's "position".
package stub.map;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Places {

    public static final class Place {
        public String id, name, address, city, province, district, street, number, type, typeCode, cityCode, adCode;
        public double lat, lng;
    }

    private static List<Place> places;
    private static List<Place> cities;
    private static double[] position;
    private static boolean positionSet;

    private Places() {
    }

    public static synchronized void setPosition(double lat, double lng) {
        position = new double[]{lat, lng};
        positionSet = true;
    }

    public static synchronized void clearPosition() {
        position = null;
        positionSet = true;
    }

    /** The device position, or null when the run has none. */
    public static synchronized double[] position() {
        if (!positionSet) {
            positionSet = true;
            String prop = System.getProperty("stub.position");
            if (prop != null && prop.contains(",")) {
                String[] p = prop.split(",");
                position = new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
            } else {
                JSONObject pos = data().optJSONObject("position");
                position = pos == null ? null : new double[]{pos.optDouble("lat"), pos.optDouble("lng")};
            }
        }
        return position;
    }

    public static synchronized List<Place> all() {
        load();
        return places;
    }

    public static synchronized List<Place> cities() {
        load();
        return cities;
    }

    /** Places whose name, address or type holds the keyword, in the city when one is given. */
    public static List<Place> search(String keyword, String city) {
        List<Place> out = new ArrayList<Place>();
        if (keyword == null || keyword.trim().isEmpty()) {
            return out;
        }
        String k = keyword.trim();
        for (Place p : all()) {
            if (!inCity(p, city)) {
                continue;
            }
            if (contains(p.name, k) || contains(p.address, k) || contains(p.type, k) || contains(p.district, k)) {
                out.add(p);
            }
        }
        return out;
    }

    /** Places within radius metres of the point, nearest first. */
    public static List<Place> nearby(final double lat, final double lng, double radius) {
        List<Place> out = new ArrayList<Place>();
        for (Place p : all()) {
            if (distance(lat, lng, p.lat, p.lng) <= radius) {
                out.add(p);
            }
        }
        Collections.sort(out, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(distance(lat, lng, a.lat, a.lng), distance(lat, lng, b.lat, b.lng));
            }
        });
        return out;
    }

    /** The city holding the point: the one whose centre is nearest. */
    public static Place cityAt(double lat, double lng) {
        Place best = null;
        for (Place c : cities()) {
            if (best == null || distance(lat, lng, c.lat, c.lng) < distance(lat, lng, best.lat, best.lng)) {
                best = c;
            }
        }
        return best;
    }

    public static Place city(String name) {
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        String n = name.trim();
        for (Place c : cities()) {
            if (c.name.equals(n) || c.name.startsWith(n) || n.startsWith(c.name) || n.equals(c.cityCode) || n.equals(c.adCode)) {
                return c;
            }
        }
        return null;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6378137.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** Driving distance estimate: straight line times a road factor. */
    public static double routeDistance(double lat1, double lng1, double lat2, double lng2) {
        // A fixed factor of 1.3 on the straight line in this stub, unlike AMap's route search,
        // which measures the road route; 10 km straight gives 13 km.
        return distance(lat1, lng1, lat2, lng2) * 1.3;
    }

    private static boolean inCity(Place p, String city) {
        if (city == null || city.trim().isEmpty()) {
            return true;
        }
        Place c = city(city);
        return c != null ? c.name.equals(p.city) : contains(p.city, city.trim()) || city.trim().startsWith(p.city);
    }

    private static boolean contains(String s, String k) {
        return s != null && s.contains(k);
    }

    private static void load() {
        if (places != null) {
            return;
        }
        JSONObject data = data();
        List<Place> c = new ArrayList<Place>();
        JSONArray ca = data.optJSONArray("cities");
        for (int i = 0; ca != null && i < ca.length(); i++) {
            JSONObject o = ca.optJSONObject(i);
            Place p = read(o);
            p.city = p.name;
            c.add(p);
        }
        List<Place> ps = new ArrayList<Place>();
        JSONArray pa = data.optJSONArray("places");
        for (int i = 0; pa != null && i < pa.length(); i++) {
            Place p = read(pa.optJSONObject(i));
            for (Place city : c) {
                if (city.name.equals(p.city)) {
                    p.province = city.province;
                    p.cityCode = city.cityCode;
                    p.adCode = city.adCode;
                }
            }
            ps.add(p);
        }
        cities = c;
        places = ps;
    }

    private static Place read(JSONObject o) {
        Place p = new Place();
        p.id = o.optString("id");
        p.name = o.optString("name");
        p.address = o.optString("address");
        p.city = o.optString("city");
        p.province = o.optString("province");
        p.district = o.optString("district");
        p.street = o.optString("street");
        p.number = o.optString("number");
        p.type = o.optString("type");
        p.typeCode = o.optString("typeCode");
        p.cityCode = o.optString("cityCode");
        p.adCode = o.optString("adCode");
        p.lat = o.optDouble("lat");
        p.lng = o.optDouble("lng");
        return p;
    }

    private static JSONObject data() {
        List<File> candidates = new ArrayList<File>();
        String prop = System.getProperty("places.data");
        if (prop != null) {
            candidates.add(new File(prop));
        }
        candidates.add(new File("stubs/data/places.json"));
        try {
            File base = new File(Places.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (File d = base; d != null; d = d.getParentFile()) {
                candidates.add(new File(d, "stubs/data/places.json"));
            }
        } catch (Exception ignored) {
            // no code source: only the paths above
        }
        for (File f : candidates) {
            if (f.isFile()) {
                try {
                    return new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    throw new IllegalStateException("bad places file " + f, e);
                }
            }
        }
        throw new IllegalStateException("places.json not found (set -Dplaces.data=path)");
    }
}
