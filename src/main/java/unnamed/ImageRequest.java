/*
 * Holds one image load: the loader, URL, target view, and optional placeholder and error
 * resources. It is built through Builder, whose values are copied in when build runs, so changing
 * the builder afterwards doesn't alter a built request. ImageLoaderManager passes the request to
 * its loader, which reads these getters.
 */
package unnamed;

import android.widget.ImageView;

public class ImageRequest {
    private ImageLoader loader;
    private String url;
    private ImageView imageView;
    /**
     * Zero, the int default, means no placeholder, since GlideImageLoader applies only positive
     * ids. The same holds for errorResId.
     */
    private int placeholderResId;
    private int errorResId;

    public ImageRequest(Builder builder) {
        this.loader = builder.loader;
        this.url = builder.url;
        this.imageView = builder.imageView;
        this.placeholderResId = builder.placeholderResId;
        this.errorResId = builder.errorResId;
    }

    public ImageLoader getLoader() {
        return loader;
    }


    public static Builder builder() {
        return new Builder();
    }


    public String getUrl() {
        return url;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public static class Builder {
        /**
         * Every builder starts with the shared Glide singleton, so setLoader is needed only for
         * another backend.
         */
        private ImageLoader loader = GlideImageLoader.getInstance(); // 默认实现
        private String url;
        private ImageView imageView;
        private int placeholderResId;
        private int errorResId;

        /**
         * The constructor is private, so builder() is the only way to get a Builder from outside
         * the class.
         */
        private Builder() {
        }

        // 设置加载库
        public Builder setLoader(ImageLoader loader) {
            this.loader = loader;
            return this;
        }

        // 设置图片URL
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        // 设置目标ImageView
        public Builder setImageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        // 设置占位图
        public Builder setPlaceholderResId(int resId) {
            this.placeholderResId = resId;
            return this;
        }

        // 设置错误图
        public Builder setErrorResId(int resId) {
            this.errorResId = resId;
            return this;
        }

        // 构建ImageRequest实例
        public ImageRequest build() {
            return new ImageRequest(this);
        }
    }
}
