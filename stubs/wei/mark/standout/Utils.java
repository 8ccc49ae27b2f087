// Stand-in for the StandOut library's Utils: flag tests on window flags.
package wei.mark.standout;

public final class Utils {

    private Utils() {
    }

    /** True if every bit of flag is set in flags. */
    public static boolean isSet(int flags, int flag) {
        return (flags & flag) == flag;
    }
}
