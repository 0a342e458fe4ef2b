package unnamed;

/**
 * Location state shared by the home page. isLocationEnabled is set once the device has been
 * located; skipLocation lets a city change still take the map position as the start.
 */
public class AppFlags {
    public static boolean isLocationEnabled = false;
    public static boolean skipLocation = false;
}
