package unnamed;

/**
 * Another name for LoginHelper.
 */
public class AccountHelper extends LoginHelper {
}
