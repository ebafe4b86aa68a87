// Stand-in for the location plug-in's error codes, numbered from 1.
package I0;

/**
 * Turns a 1-based error code into its name or message.
 */
public final class g_2 {
    private static final String[] CODES = {
            "activityMissing", "errorWhileAcquiringPosition", "locationServicesDisabled"};
    private static final String[] DESCRIPTIONS = {
            "The activity is missing.",
            "An error occurred while acquiring the position.",
            "The location services are disabled."};

    public static String e(int code) {
        return CODES[code - 1];
    }

    public static String d(int code) {
        return DESCRIPTIONS[code - 1];
    }
}
