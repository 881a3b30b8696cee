package unnamed;

/**
 * A push asked for the red dot to be shown.
 */
public class PushDotEvent {
    public boolean show;

    public PushDotEvent(boolean show) {
        this.show = show;
    }
}
