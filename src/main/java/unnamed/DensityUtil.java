package unnamed;

/**
 * Another name for DensityUtils.
 */
public class DensityUtil extends DensityUtils {
}
