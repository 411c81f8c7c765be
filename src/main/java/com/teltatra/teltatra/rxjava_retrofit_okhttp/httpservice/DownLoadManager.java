/*
 * Downloads a URL to a file with one shared OkHttp client, blocking the calling thread, and
 * reports success as a boolean. The body is streamed to the file in 8 KB chunks. An I/O failure or
 * a bad URL deletes the file before returning false.
 */
package com.teltatra.teltatra.rxjava_retrofit_okhttp.httpservice;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 小文件（APK、图片）下载，同步执行，需在子线程中调用
 */
public class DownLoadManager {

    /**
     * Shared by every download so that connections and threads are reused; it runs with OkHttp's
     * default timeouts.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * 下载url到path，成功返回true；失败时删除未下完的文件并返回false
     */
    public static boolean downloadSmallFile(String url, String path) {
        File file = new File(path);
        try {
            Request request = new Request.Builder().url(url).build();
            try (Response response = client.newCall(request).execute()) {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body returns before the file is opened, so no file
                // is created; try-with-resources still closes the response.
                if (!response.isSuccessful() || body == null)
                    return false;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1)
                        out.write(buffer, 0, len);
                }
            }
            // Reached only after both streams have closed without error, so the file is complete.
            return true;
        } catch (IOException | IllegalArgumentException e) {
            // IllegalArgumentException：url为空或不是http/https地址
            file.delete();
            return false;
        }
    }
}
