/*
 * Sends form POST requests through one shared OkHttp client and turns each JSON reply into a bean
 * of the caller's class. A reply must be an object whose "code" is 0. Any other code is raised
 * with the server's code and "msg". post() runs the request asynchronously and always reports the
 * result on the main thread through Callback. rxPost() runs the request on whatever thread
 * subscribes and reports through an Observable. Both routes build the request with buildRequest,
 * parse the reply with parse, and wrap transport failures with networkError. Every failure
 * therefore arrives as an ErrorMsgException whose code is either the server's code or CODE_LOCAL.
 */
package cn.ralvefen.commonlibrary.http.protocol;

import android.os.Handler;
import android.os.Looper;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpProtocol {

    /**
     * Exactly one of these methods is called per request, and always on the main thread. The code
     * passed to onFailed equals e.getCode().
     */
    public interface Callback<T> {
        void onSuccess(T data);

        void onFailed(int code, ErrorMsgException e);
    }

    /**
     * Applies separately to connecting, reading and writing.
     */
    private static final int TIMEOUT_SECONDS = 10;
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private static final String MSG_NETWORK = "网络连接失败";
    private static final String MSG_PARSE = "数据解析失败";
    private static final String MSG_FAILED = "请求失败";

    /**
     * Holder idiom: the client is built the first time ClientHolder is touched. JVM class
     * initialisation makes that build happen once even if several threads race. All requests then
     * share its connection pool.
     */
    private static final class ClientHolder {
        private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
    }

    private static final Gson GSON = new Gson();

    protected <T> void post(String url, HttpParams params, final Class<T> clazz, final Callback<T> cb) {
        final Call call;
        // buildRequest can throw unchecked exceptions, for example when Request.Builder rejects a
        // malformed URL. Those are reported through the callback instead of escaping to the
        // caller.
        try {
            call = ClientHolder.CLIENT.newCall(buildRequest(url, params));
        } catch (RuntimeException e) {
            deliverFailure(cb, networkError(e));
            return;
        }
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliverFailure(cb, networkError(e));
            }

            @Override
            public void onResponse(Call c, Response response) {
                // This runs on OkHttp's background thread, so the JSON parsing stays off the main
                // thread. Only the finished bean is posted to the main thread.
                final T bean;
                try {
                    bean = parse(response, clazz);
                } catch (ErrorMsgException e) {
                    deliverFailure(cb, e);
                    return;
                }
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (cb != null) {
                            cb.onSuccess(bean);
                        }
                    }
                });
            }
        });
    }

    /**
     * call.execute() blocks the subscribing thread until the reply is read or the timeouts expire.
     * A cold Observable sends a new request for each subscription.
     */
    protected <T> Observable<T> rxPost(final String url, final HttpParams params, final Class<T> clazz) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                T bean;
                try {
                    final Call call = ClientHolder.CLIENT.newCall(buildRequest(url, params));
                    // Disposing the subscription cancels the call, which makes execute() throw an
                    // IOException. tryOnError then drops that error, because the emitter is
                    // already disposed.
                    emitter.setCancellable(new Cancellable() {
                        @Override
                        public void cancel() throws Exception {
                            call.cancel();
                        }
                    });
                    bean = parse(call.execute(), clazz);
                } catch (ErrorMsgException e) {
                    emitter.tryOnError(e);
                    return;
                } catch (IOException | RuntimeException e) {
                    emitter.tryOnError(networkError(e));
                    return;
                }
                // A subscriber that disposed while the reply was being parsed receives nothing.
                if (!emitter.isDisposed()) {
                    emitter.onNext(bean);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Uses multipart only when at least one file is present; otherwise it builds a URL-encoded
     * form. For example, params {name:[a,b]} with no files produce the form "name=a&name=b".
     * Adding one file turns every text value into its own form-data part, followed by the file
     * parts. A null params sends an empty form.
     */
    private static Request buildRequest(String url, HttpParams params) {
        RequestBody body;
        if (params != null && !params.fileParamsMap.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    builder.addFormDataPart(entry.getKey(), value);
                }
            }
            for (Map.Entry<String, List<File>> entry : params.fileParamsMap.entrySet()) {
                for (File file : entry.getValue()) {
                    builder.addFormDataPart(entry.getKey(), file.getName(),
                            RequestBody.create(mediaTypeOf(file), file));
                }
            }
            body = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                    for (String value : entry.getValue()) {
                        builder.add(entry.getKey(), value);
                    }
                }
            }
            body = builder.build();
        }
        return new Request.Builder().url(url).post(body).build();
    }

    /**
     * Guesses the type from the file extension. For example, "a.png" normally gives image/png. An
     * unknown extension, or a type OkHttp cannot parse, falls back to application/octet-stream.
     */
    private static MediaType mediaTypeOf(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        MediaType mediaType = type == null ? null : MediaType.parse(type);
        return mediaType == null ? OCTET_STREAM : mediaType;
    }

    private static <T> T parse(Response response, Class<T> clazz) throws ErrorMsgException {
        String json;
        boolean httpOk;
        // The body is read completely, and the response is closed in finally on every path. The
        // HTTP status is kept only to word the error when the envelope cannot be read.
        try {
            httpOk = response.isSuccessful();
            ResponseBody body = response.body();
            json = body == null ? "" : body.string();
        } catch (IOException e) {
            throw networkError(e);
        } finally {
            response.close();
        }

        JsonObject envelope;
        int code;
        // A missing, non-object or non-numeric "code" becomes a CODE_LOCAL error. If the HTTP
        // status was 2xx, the message is MSG_PARSE. Otherwise the status is appended, so a 500
        // page of HTML gives MSG_NETWORK followed by "(500)".
        try {
            envelope = GSON.fromJson(json, JsonObject.class);
            JsonElement codeElement = envelope == null ? null : envelope.get("code");
            if (codeElement == null || !codeElement.isJsonPrimitive()) {
                throw new IllegalStateException("no code in answer");
            }
            code = codeElement.getAsInt();
        } catch (RuntimeException e) {
            ErrorMsgException error = new ErrorMsgException(ErrorMsgException.CODE_LOCAL,
                    httpOk ? MSG_PARSE : MSG_NETWORK + "(" + response.code() + ")");
            error.initCause(e);
            throw error;
        }

        // A readable envelope decides the outcome even when the HTTP status was not 2xx. For
        // example, {"code":1001,"msg":"x"} throws ErrorMsgException(1001, "x"), and an empty or
        // non-primitive msg becomes MSG_FAILED.
        if (code != 0) {
            JsonElement msgElement = envelope.get("msg");
            String msg = msgElement != null && msgElement.isJsonPrimitive() ? msgElement.getAsString() : null;
            throw new ErrorMsgException(code, msg == null || msg.isEmpty() ? MSG_FAILED : msg);
        }

        // The whole envelope, including code and msg, is mapped onto clazz. Bean fields therefore
        // mirror the top-level keys. A mapping failure or a null result is reported as a local
        // parse error.
        try {
            T bean = GSON.fromJson(envelope, clazz);
            if (bean == null) {
                throw new IllegalStateException("empty bean");
            }
            return bean;
        } catch (RuntimeException e) {
            ErrorMsgException error = new ErrorMsgException(ErrorMsgException.CODE_LOCAL, MSG_PARSE);
            error.initCause(e);
            throw error;
        }
    }

    private static ErrorMsgException networkError(Exception cause) {
        ErrorMsgException error = new ErrorMsgException(ErrorMsgException.CODE_LOCAL, MSG_NETWORK);
        error.initCause(cause);
        return error;
    }

    /**
     * The null check runs on the main thread, so a null callback simply drops the result.
     */
    private static <T> void deliverFailure(final Callback<T> cb, final ErrorMsgException e) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onFailed(e.getCode(), e);
                }
            }
        });
    }

    /**
     * Always posts, even when called from the main thread. Because of this, post() never calls the
     * callback before it returns, even when building the request fails.
     */
    private static void runOnMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
