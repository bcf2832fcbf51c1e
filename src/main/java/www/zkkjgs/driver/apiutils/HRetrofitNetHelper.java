/*
 * Builds one Retrofit per helper on a shared OkHttp client. A per-helper interceptor adds the
 * copied headers, and the base URL may be redirected by a system property. Every enqueue variant
 * goes through the private enqueue, which runs callbacks through an executor that posts to the
 * main looper. Response bodies pass EmptyBodyConverterFactory first, so an empty payload becomes
 * null instead of a Gson error. Only BaseResp bodies are checked for the logged-out status.
 */
package www.zkkjgs.driver.apiutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import www.zkkjgs.driver.LoginBaseActivity;
import www.zkkjgs.driver.utils.SystemLog;
import www.zkkjgs.driver.view.LoadingDialog;

/**
 * Retrofit 网络请求帮助类：每个实例对应一个 baseUrl，给每个请求加上传入的头部信息（UID、VER、TOKEN），
 * 并把结果交给回调：解析出的返回体 -> onSuccess，Status 为 10（被踢下线）-> 发给 handler（what = 11），
 * 网络/HTTP/解析错误 -> onFailure(提示文字)，空返回体 -> onResultFalse。回调在主线程执行，回调对象可以为 null。
 */
public class HRetrofitNetHelper {

    /**
     * 系统属性：设置后所有请求都发到这个服务器（保留原地址的路径和参数）
     */
    public static final String SERVER_PROPERTY = "driver.server";

    /**
     * 被踢下线的返回状态
     */
    public static final int STATUS_LOGGED_OUT = 10;

    /**
     * Shared by all helpers. newBuilder keeps its connection pool and dispatcher while each helper
     * adds its own header interceptor.
     */
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    private final Retrofit retrofit;
    /**
     * When null, no logged-out interception happens for this helper.
     */
    private final Handler handler;

    private HRetrofitNetHelper(String baseUrl, Map<String, String> headers, Handler handler) {
        this.handler = handler;
        // The map is copied, so later changes to the caller's map do not reach requests; a null
        // map adds no headers.
        final Map<String, String> headerMap = headers == null ? new HashMap<String, String>() : new HashMap<>(headers);
        OkHttpClient client = BASE_CLIENT.newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                            // Null values are skipped. builder.header replaces a header of the
                            // same name already on the request instead of adding a second one.
                            if (entry.getValue() != null) {
                                builder.header(entry.getKey(), entry.getValue());
                            }
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .build();
        // Retrofit runs callbacks on this executor, so onSuccess, onFailure and onResultFalse all
        // run on the main thread and may touch views.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // The server property is read once here, so setting it later does not affect a helper
        // already built.
        retrofit = new Retrofit.Builder()
                .baseUrl(serverUrl(baseUrl))
                .client(client)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .addConverterFactory(new EmptyBodyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build();
    }

    /**
     * 新建一个帮助类。两个 boolean 为调用方沿用的参数，这里不使用。
     */
    public static HRetrofitNetHelper getInstance(Context context, String baseUrl, Map<String, String> headers,
                                                 LoadingDialog loadingDialog, Handler handler, boolean flag, boolean flag2) {
        return new HRetrofitNetHelper(baseUrl, headers, handler);
    }

    /**
     * 不带 handler 的帮助类（后台请求用），Status 10 的返回直接交给 onSuccess。
     */
    public static HRetrofitNetHelper getInstance(Context context, String baseUrl, Map<String, String> headers, boolean flag) {
        return new HRetrofitNetHelper(baseUrl, headers, null);
    }

    public static HRetrofitNetHelper getInstances(Context context, String baseUrl, Map<String, String> headers,
                                                  LoadingDialog loadingDialog, Handler handler, boolean flag) {
        // Same as the first getInstance; whether Status 10 is intercepted depends only on the
        // handler passed.
        return new HRetrofitNetHelper(baseUrl, headers, handler);
    }

    /**
     * Each call creates a proxy bound to this helper's base URL, headers and converters.
     */
    public <S> S getAPIService(Class<S> service) {
        return retrofit.create(service);
    }

    /**
     * The enqueue variants differ only in body and callback types, and all share the dispatch in
     * enqueue.
     */
    public <T> void enqueueCall(Call<BaseResp<T>> call, RetrofitCallBack<T> callBack) {
        enqueue(call, callBack);
    }

    public <T> void enqueueCalls(Call<BaseResp<T>> call, RetrofitCallBack<T> callBack) {
        enqueue(call, callBack);
    }

    public void enqueueCallss(Call<PayResp> call, RetrofitCallPayBack callBack) {
        enqueue(call, callBack);
    }

    public <T> void enqueueCallScan(Call<BaseResp<T>> call, RetrofitCallScanBack<T> callBack) {
        enqueue(call, callBack);
    }

    public void enqueueCallXXScan(Call<BaseOrderResp> call, RetrofitCallXXScanBack callBack) {
        enqueue(call, callBack);
    }

    private <B> void enqueue(Call<B> call, final CallBack<B> callBack) {
        call.enqueue(new Callback<B>() {
            @Override
            public void onResponse(Call<B> call, Response<B> response) {
                B body = response.body();
                // Checked before the callback null test and before isSuccessful. A logged-out
                // reply goes to the handler even with no callback, and then no callback method
                // runs. PayResp and BaseOrderResp bodies never take this path, and without a
                // handler Status 10 reaches onSuccess.
                if (handler != null && body instanceof BaseResp && ((BaseResp) body).Status == STATUS_LOGGED_OUT) {
                    // 被踢下线，交给页面的 handler 处理
                    Message message = handler.obtainMessage(LoginBaseActivity.LOAD, body);
                    handler.sendMessage(message);
                    return;
                }
                if (callBack == null) {
                    return;
                }
                // For a non-2xx reply Retrofit leaves body null and keeps the payload in
                // errorBody, which httpErrorText reads.
                if (!response.isSuccessful()) {
                    callBack.onFailure(httpErrorText(response));
                } else if (body == null) {
                    callBack.onResultFalse();
                } else {
                    callBack.onSuccess(body);
                }
            }

            @Override
            public void onFailure(Call<B> call, Throwable t) {
                // Logs the request URL and the throwable before mapping it to text.
                SystemLog.e("HRetrofitNetHelper", call.request().url() + "----" + t);
                if (callBack != null) {
                    callBack.onFailure(failureText(t));
                }
            }
        });
    }

    /**
     * Prefers the server's own error text. For example, a 502 with an empty or unreadable error
     * body gives 服务器错误(502).
     */
    private static String httpErrorText(Response<?> response) {
        String text = "";
        try {
            ResponseBody errorBody = response.errorBody();
            if (errorBody != null) {
                // string() reads the whole error body and closes it.
                text = errorBody.string().trim();
            }
        } catch (IOException e) {
            text = "";
        }
        return text.length() > 0 ? text : "服务器错误(" + response.code() + ")";
    }

    /**
     * SocketTimeoutException, MalformedJsonException and EOFException are all IOException
     * subclasses. They are tested before the general IOException branch, so a timeout or broken
     * JSON is not reported as a connection failure.
     */
    private static String failureText(Throwable t) {
        if (t instanceof SocketTimeoutException) {
            return "网络请求超时，请稍后重试";
        }
        if (t instanceof JsonParseException || t instanceof MalformedJsonException
                || t instanceof EOFException || t instanceof IllegalStateException) {
            return "数据解析错误";
        }
        if (t instanceof IOException) {
            return "网络连接失败，请检查网络";
        }
        // Any other throwable shows its message, which may be the text "null".
        return "请求失败：" + t.getMessage();
    }

    /**
     * 设置了系统属性 driver.server 时，把地址的协议、主机和端口换成该服务器，保留路径和参数；否则原样返回。
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.trim().length() == 0 || url == null) {
            return url;
        }
        return url.replaceFirst("^\\w+://[^/?#]*/?", Matcher.quoteReplacement(server.trim().replaceFirst("/*$", "/")));
    }

    /**
     * 返回体为空时交给 onResultFalse，而不是按解析错误处理
     */
    private static class EmptyBodyConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Supplied by the converter factory registered after this one, normally Gson.
            final Converter<ResponseBody, ?> next = retrofit.nextResponseBodyConverter(this, type, annotations);
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws IOException {
                    // exhausted is true when the body has no bytes, so an empty reply yields null
                    // instead of Gson's end-of-input error. The body is closed because nothing
                    // will read it.
                    if (value.source().exhausted()) {
                        value.close();
                        return null;
                    }
                    return next.convert(value);
                }
            };
        }
    }

    /**
     * 回调的三个方法，各回调接口按返回体类型继承它
     */
    interface CallBack<B> {
        /**
         * Runs on the main thread with a body that is never null.
         */
        void onSuccess(B t);

        /**
         * Receives text ready to show: the server's error text, a fixed message per failure kind,
         * or the throwable message.
         */
        void onFailure(String error);

        /**
         * Called for a 2xx reply whose body is null.
         */
        void onResultFalse();
    }

    public interface RetrofitCallBack<T> extends CallBack<BaseResp<T>> {
    }

    public interface RetrofitCallScanBack<T> extends CallBack<BaseResp<T>> {
    }

    public interface RetrofitCallPayBack extends CallBack<PayResp> {
    }

    public interface RetrofitCallXXScanBack extends CallBack<BaseOrderResp> {
    }
}
