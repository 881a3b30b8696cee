package unnamed;

/**
 * Another name for RxSchedulers (applySchedulers, BaseObserver).
 */
public class RxUtils extends RxSchedulers {
}
