package unnamed;

/**
 * Answer of POST /app/v2/bind_quick_login; no field is read.
 */
public class BindQuickLoginInfo {
}
