/*
 * Implements ImageLoader on top of Glide as a lazily created singleton. load turns an
 * ImageRequest's URL, placeholder and error images into a Glide request that targets the request's
 * ImageView.
 */
package unnamed;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideImageLoader implements ImageLoader {
    /**
     * The volatile keyword makes a thread that sees a non-null instance also see it fully built,
     * which the double-checked lock in getInstance relies on.
     */
    private static volatile GlideImageLoader instance;

    // 私有构造函数
    private GlideImageLoader() {
    }

    // 双重校验锁+volatile的单例获取方法
    public static GlideImageLoader getInstance() {
        if (instance == null) {
            synchronized (GlideImageLoader.class) {
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }


    @Override
    public void load(ImageRequest request) {
        RequestOptions options = new RequestOptions();

        // 配置占位图（如果有）
        if (request.getPlaceholderResId() > 0) {
            options = options.placeholder(request.getPlaceholderResId());
        }

        // 配置错误图（如果有）
        if (request.getErrorResId() > 0) {
            options = options.error(request.getErrorResId());
        }

        Glide.with(request.getImageView().getContext())
                .load(request.getUrl())
                .apply(options)
                .into(request.getImageView());
    }
}
