// Stand-in for the StandOut library's Window: the FrameLayout a StandOutWindow shows as an overlay
// through the WindowManager. The service's createAndAttachView inflates the content into it. It
// carries the window's flags, its touch state and its StandOutLayoutParams; edit().setPosition(x, y)
// .commit() moves it (WindowManager.updateViewLayout while it is shown).
package wei.mark.standout.ui;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.StandOutWindow.StandOutLayoutParams;

public class Window extends FrameLayout {

    /** The flags the service returned from getFlags(id). */
    public int flags;
    /** Touch state of this window; never null. */
    public TouchInfo touchInfo = new TouchInfo();

    private final StandOutWindow owner;
    private StandOutLayoutParams params;

    /** A window of the service owner, which shows and updates it. */
    public Window(StandOutWindow owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // Any other LayoutParams is accepted here, whereas the library's Window throws
        // IllegalArgumentException for anything that is not a StandOutLayoutParams.
        if (layoutParams instanceof StandOutLayoutParams) {
            params = (StandOutLayoutParams) layoutParams;
        }
        super.setLayoutParams(layoutParams);
    }

    @Override
    public StandOutLayoutParams getLayoutParams() {
        ViewGroup.LayoutParams current = super.getLayoutParams();
        return current instanceof StandOutLayoutParams ? (StandOutLayoutParams) current : params;
    }

    /** Starts a change of this window's layout; apply it with Editor.commit(). */
    public Editor edit() {
        return new Editor();
    }

    /** A pending change of the window's position. */
    public class Editor {

        private final StandOutLayoutParams target = getLayoutParams();
        private int x = target == null ? 0 : target.x;
        private int y = target == null ? 0 : target.y;

        /**
         * Stores the position as given, whereas the library also clamps it to the screen when
         * FLAG_WINDOW_EDGE_LIMITS_ENABLE is set.
         */
        public Editor setPosition(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        /** Applies the change; a shown window is updated through the WindowManager. */
        public void commit() {
            if (target == null) {
                return;
            }
            target.x = x;
            target.y = y;
            owner.updateViewLayout(Window.this, target);
        }
    }
}
