// Stand-in for the StandOut library's StandOutFlags: the window flags a StandOutWindow returns from
// getFlags(id), one distinct bit each, combined with | and tested with Utils.isSet. The stand-in
// honours FLAG_BODY_MOVE_ENABLE through its callers only (FloatingButton moves the window itself);
// the others are recorded in Window.flags.
package wei.mark.standout.constants;

public final class StandOutFlags {

    /**
     * Only six flags exist here; the library also declares decoration flags, and its flags sit at
     * other bit positions.
     */
    public static final int FLAG_BODY_MOVE_ENABLE = 1 << 0;
    public static final int FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH = 1 << 1;
    public static final int FLAG_WINDOW_EDGE_LIMITS_ENABLE = 1 << 2;
    public static final int FLAG_WINDOW_FOCUS_INDICATOR_DISABLE = 1 << 3;
    public static final int FLAG_WINDOW_PINCH_RESIZE_ENABLE = 1 << 4;
    public static final int FLAG_WINDOW_FOCUSABLE_DISABLE = 1 << 5;

    private StandOutFlags() {
    }
}
