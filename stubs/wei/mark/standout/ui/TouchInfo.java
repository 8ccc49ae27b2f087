// Stand-in for the StandOut library's TouchInfo: the touch state of one window (press point, last
// point, whether it is being dragged), kept for the window's own touch handling.
package wei.mark.standout.ui;

public class TouchInfo {

    /**
     * The library's pinch-resize fields are absent here.
     */
    public int firstX, firstY, lastX, lastY;
    public boolean moving;
}
