package unnamed;

/**
 * A push told that the Taobao authorisation finished.
 */
public class TaobaoAuthEvent {
}
