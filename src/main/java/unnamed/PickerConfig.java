package unnamed;

/**
 * How many photos the picker lets the user choose.
 */
public class PickerConfig {
    public static int maxCount = 9;
}
