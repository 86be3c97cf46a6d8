/*
 * Creates Retrofit services for file transfers that report response progress. All services share
 * one builder bound to the file converter and to a base URL fixed when the class loads;
 * createService gives each call its own OkHttp client with a progress listener and a header
 * closing the connection after each request.
 */
package com.zenvetia.nbcloudpark.net;

import com.cm.retrofit2.converter.file.FileConverterFactory;
import com.cm.retrofit2.converter.file.body.HttpClientHelper;
import com.cm.retrofit2.converter.file.body.ProgressResponseListener;
import com.zenvetia.nbcloudpark.app2.AppGlobals;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

public class FileApiClient {
    private final static String baseUrl = String.format("https://%s:%s/", AppGlobals.ip, AppGlobals.port) + "park/";
    private static Retrofit.Builder retrofitBuilder =
            new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(FileConverterFactory.create());
    public static <T> T createService(Class<T> service, ProgressResponseListener listener) {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        // Each request asks for the connection to be closed afterwards rather than
                        // kept for reuse.
                        Request.Builder requestBuilder = chain.request().newBuilder().header("Connection", "close");
                        return chain.proceed(requestBuilder.build());
                    }
                });
        httpClientBuilder = HttpClientHelper.addProgressResponseListener(httpClientBuilder, listener);
        // client() sets the client on the shared static builder just before build, so each created
        // service carries the client made in this call.
        Retrofit retrofit = retrofitBuilder.client(httpClientBuilder.build()).build();
        return retrofit.create(service);
    }
}
