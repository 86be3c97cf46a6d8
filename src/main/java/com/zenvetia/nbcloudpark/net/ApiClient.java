/*
 * Builds the single Retrofit client for the JSON service and wraps each call's parameters in the
 * signed, encrypted envelope the server expects. getInstance creates the client once, through a
 * holder class, from the last context passed in; the constructor resolves the host from AppGlobals
 * or preferences, sets timeouts and creates ApiService. buildRequest turns a parameter map into
 * the route JSON, choosing the fixed key or the session key that KeyManager stores in
 * AppGlobals.key. The multipart helpers wrap files for the upload endpoints.
 */
package com.zenvetia.nbcloudpark.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenvetia.nbcloudpark.app2.AppConstants;
import com.zenvetia.nbcloudpark.app2.AppGlobals;
import com.zenvetia.nbcloudpark.utils.CryptoUtils;
import com.zenvetia.nbcloudpark.utils.Md5Utils;
import com.zenvetia.nbcloudpark.utils.PreferenceHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit网络请求封装.
 */
public class ApiClient {
    /**
     * Set by the constructor; getApiService returns this shared instance.
     */
    private static Retrofit retrofit;
    private static ApiService apiService;
    private static ApiClient instance = null;

    /**
     * Last non-null context given to getInstance; used only when ClientHolder first initialises.
     */
    private static Context appContext;

    private ApiClient(Context context) {
        this(context, null);
    }

    private ApiClient(Context context, String host) {
        if (TextUtils.isEmpty(host)) {
            // Preferences are read only when AppGlobals.ip is empty; otherwise the current
            // AppGlobals ip and port are used as they are.
            if (AppGlobals.ip == null || AppGlobals.ip.isEmpty()) {
                AppGlobals.ip = PreferenceHelper.getInstance(context).getString("ip", AppConstants.DEFAULT_IP);
                AppGlobals.port = PreferenceHelper.getInstance(context).getString("port", AppConstants.DEFAULT_PORT);
            }
            host = String.format("https://%s:%s/", AppGlobals.ip, AppGlobals.port);
        }

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Connection retries are off, so a dropped connection reaches the caller's onFailure at
        // once; all three timeouts use AppConstants.TIME_OUT seconds.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addNetworkInterceptor(new HeaderInterceptor())
                .retryOnConnectionFailure(false)
                .connectTimeout(AppConstants.TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(AppConstants.TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(AppConstants.TIME_OUT, TimeUnit.SECONDS)
                .build();

        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:s")
                .create();

        retrofit = new Retrofit.Builder()
                .baseUrl(host)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient)
                .build();

        apiService = retrofit.create(ApiService.class);
    }

    /**
     * The client is built once, when ClientHolder is first touched; later contexts are remembered
     * but do not rebuild it, so host changes after that do not reach the client.
     */
    public static ApiClient getInstance(Context context) {
        if (context != null) {
            appContext = context;
        }
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = ClientHolder.instance;
                }
            }
        }
        return instance;
    }

    private static class ClientHolder {
        private static ApiClient instance = new ApiClient(appContext);
    }

    public ApiService getApiService() {
        return apiService;
    }

    /**
     * Example: method saveAccountInfo with {nickname: a} yields {session, from "1", name
     * "saveAccountInfo", data as the encrypted JSON, md5 of that ciphertext}, encrypted with
     * AppGlobals.key.
     */
    public static String buildRequest(int session, String method, Map<String, String> params) throws JSONException {
        JSONObject data = new JSONObject();
        List<Map.Entry<String, String>> entries = new ArrayList<>(params.entrySet());
        for (int i = 0; i < entries.size(); i++) {
            // org.json drops a key whose value is null, so unset parameters are left out of data.
            data.put(entries.get(i).getKey(), entries.get(i).getValue());
        }
        JSONObject route = new JSONObject();
        route.put("session", session);
        route.put("from", "1");
        route.put("name", method);
        String key;
        // 这些接口使用默认密钥加密，其余接口使用会话密钥
        if (method.equals("getKey") || method.equals("getCarouselList") || method.equals("getParkpotListByGps")
                || method.equals("getParkpotFreeCountList") || method.equals("versionCheck") || method.equals("isRegedit")) {
            key = "DEFAULT_KEY_PLACEHOLDER";
        } else {
            // AppGlobals.key comes from a successful getKey in KeyManager, so every other method
            // depends on that call having completed.
            key = AppGlobals.key;
        }
        String encryptedData = CryptoUtils.encrypt(data.toString(), key);
        // The digest covers the ciphertext, not the plain parameters.
        String md5Str = Md5Utils.md5(encryptedData);

        route.put("data", encryptedData);
        route.put("md5", md5Str);
        return route.toString();
    }

    /**
     * Each file becomes one part under the same part name with its own file name; an empty list
     * gives no parts.
     */
    public static List<MultipartBody.Part> buildMultipartParts(String partName, List<File> files) {
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData(partName, file.getName(), requestBody);
            parts.add(part);
        }
        return parts;
    }

    public static MultipartBody.Part buildMultipartPart(String partName, File file) {
        MultipartBody.Part part = null;
        // A null file still yields a part, with an empty file name and body, so the multipart
        // field is always present.
        if (file != null) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            part = MultipartBody.Part.createFormData(partName, file.getName(), requestBody);
        } else {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), "");
            part = MultipartBody.Part.createFormData(partName, "", requestBody);
        }
        return part;
    }

    /**
     * Passes each request on unchanged; it is added as a network interceptor in the constructor.
     */
    public static class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            return chain.proceed(chain.request());
        }
    }
}
