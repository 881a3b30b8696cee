package unnamed;

/**
 * A push announced new deals.
 */
public class PushNewDealEvent {
    public boolean hasNew;

    public PushNewDealEvent(boolean hasNew) {
        this.hasNew = hasNew;
    }
}
