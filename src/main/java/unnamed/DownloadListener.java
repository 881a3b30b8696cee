package unnamed;

import java.io.File;

/**
 * 下载进度和结果的回调接口
 */

public interface DownloadListener {
    // 下载进度更新
    void onProgress(int progress);

    // 下载成功
    void onComplete(File file);

    // 下载失败
    void onError(String error);
}
