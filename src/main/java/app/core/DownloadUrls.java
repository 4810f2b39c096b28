/*
 * Turns a file record or a path into a full download URL. Absolute http or https paths pass
 * through unchanged. Relative paths are prefixed with one download server, picked at random from
 * the server configuration, and the result of buildSuffix is appended. getDownloadUrl returns a
 * local file URI for an existing static resource and otherwise builds the same network URL.
 */
package app.core;

import android.text.TextUtils;

import java.util.Random;

/**
 * 文件下载帮助类
 */
public class DownloadUrls {

    private static Logger log = Logs.getLogger(DownloadUrls.class);

    /**
     * Uses the record's url, falling back to its path when url is empty; a null record yields
     * null.
     */
    public static String getImageDownloadUrl(FileInfo fileData) {
        log.debug("[subscribe_test] [getImageDownloadUrl] fileData:{}", fileData);
        if (fileData == null) {
            return null;
        }
        String url = fileData.getUrl();

        log.debug("[subscribe_test] [getImageDownloadUrl] url:{}", url);
        url = TextUtils.isEmpty(url) ? fileData.getPath() : url;
        return getImageDownloadUrl(url);
    }

    public static String getImageDownloadUrl(String path) {
        log.debug("[subscribe_test] [getImageDownloadUrl] [path] url:{}", path);
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        String userId = AppContext.getAccount().getUserId();
        log.debug("[subscribe_test] [getImageDownloadUrl] userId:{}", userId);
        String[] downloadServerArray = AppContext.getServerConfig().getAddress(AddressConfig.ServerType.download);

        String tempDownloadUrl = "";
        SubPathConfig config = new SubPathConfig();
        // The index stays -1 when no download server is configured, which skips both prefixing
        // branches below.
        int randomIndex = -1;
        // 随机选取一个下载服务器
        if (downloadServerArray != null && downloadServerArray.length != 0) {
            if (downloadServerArray.length == 1) {
                randomIndex = 0;
            } else {
                randomIndex = new Random().nextInt(downloadServerArray.length);
            }
        }
        if (path.startsWith("http://") || path.startsWith("https://")) {
            tempDownloadUrl = path;
        } else if (path.startsWith("./") && randomIndex != -1) {
            StringBuilder subBuilder = buildSuffix(path, userId);
            tempDownloadUrl = downloadServerArray[randomIndex] + path.substring(2) + subBuilder.toString();
            config.setSubPathFront(downloadServerArray[randomIndex]);
        } else if (randomIndex != -1) {
            StringBuilder subBuilder = buildSuffix(path, userId);
            tempDownloadUrl = downloadServerArray[randomIndex] + path + subBuilder.toString();
            config.setSubPathFront(downloadServerArray[randomIndex]);

        }

        // Reached only when a relative path found no server; the prefix then comes from a
        // SubPathConfig whose front was never set in this method.
        if (TextUtils.isEmpty(tempDownloadUrl)) {
            StringBuilder subBuilder = buildSuffix(path, userId);
            String front = config.getSubPathFront();
            log.debug("[subscribe_test] front:{}", front);
            tempDownloadUrl = front + path + subBuilder.toString();
        }

        log.debug("[subscribe_test] downloadUrl:{}", tempDownloadUrl);

        return tempDownloadUrl;
    }

    /**
     * Always returns an empty builder, so the appended suffix adds nothing to any URL.
     */
    private static StringBuilder buildSuffix(String path, String userId) {
        return new StringBuilder("");
    }

    /**
     * Returns a local file URI only when the file at path exists and resource is "static"; every
     * other case builds a network URL from url.
     */
    public static String getDownloadUrl(String resource, String url, String path) {
        return FileUtils.exists(path)
                ? "static".equals(resource)
                ? UriUtils.getUri(path)
                : getImageDownloadUrl(url)
                : getImageDownloadUrl(url);
    }

}
