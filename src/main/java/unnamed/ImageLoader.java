package unnamed;

public interface ImageLoader {

    void load2(ImageRequest request);
}
