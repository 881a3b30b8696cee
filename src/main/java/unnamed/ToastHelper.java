package unnamed;

/**
 * Another name for ToastUtil.
 */
public class ToastHelper extends ToastUtil {
}
