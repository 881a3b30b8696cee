/*
 * Hands each ImageRequest to the loader it carries, as a lazily created singleton. Requests built
 * without setLoader go to the Glide loader by default.
 */
package unnamed;

public class ImageLoaderManager {
    private static volatile ImageLoaderManager instance;

    // 私有构造函数
    private ImageLoaderManager() {
    }

    // 双重校验锁+volatile的单例获取方法
    public static ImageLoaderManager getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderManager.class) {
                if (instance == null) {
                    instance = new ImageLoaderManager();
                }
            }
        }
        return instance;
    }

    public void dispatch(ImageRequest imageRequest) {
        // A loader set to null through setLoader makes this throw NullPointerException.
        imageRequest.getLoader().load(imageRequest);
    }
}
