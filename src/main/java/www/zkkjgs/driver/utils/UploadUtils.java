/*
 * Posts one file as a multipart form to the URL resolved by HRetrofitNetHelper.serverUrl, with
 * UID, TOKEN and VER headers, and returns the response body text. The call blocks the calling
 * thread until it completes or times out.
 */
package www.zkkjgs.driver.utils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import www.zkkjgs.driver.apiutils.HRetrofitNetHelper;

/**
 * 文件上传（同步执行，调用方在子线程中调用）
 */
public class UploadUtils {

    /**
     * One client with 60-second connect, read and write timeouts, shared by every upload.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * 以 multipart 方式上传文件（表单字段 uploadedfile），带 UID、TOKEN、VER 头
     *
     * @return 服务器返回的内容，失败时为 null
     */
    public static String uploadFile(File file, String url, String uid, String token, String ver) {
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uploadedfile", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder()
                .url(HRetrofitNetHelper.serverUrl(url))
                .header("UID", uid)
                .header("TOKEN", token)
                .header("VER", ver)
                .post(body)
                .build();
        try {
            // execute blocks until a response arrives or a timeout throws IOException.
            Response response = client.newCall(request).execute();
            try {
                // Non-2xx codes or an empty body are logged with the status code and fall through
                // to return null.
                if (response.isSuccessful() && response.body() != null) {
                    return response.body().string();
                }
                SystemLog.e("UploadUtils", "上传失败：" + response.code());
            } finally {
                // The response is closed on every path, including after its body has been read.
                response.close();
            }
        } catch (IOException e) {
            SystemLog.e("UploadUtils", "上传失败：" + e);
        }
        return null;
    }
}
