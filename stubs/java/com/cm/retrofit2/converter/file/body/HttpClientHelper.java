// Stand-in for the Retrofit file converter's HttpClientHelper (com.cm.retrofit2.converter.file, not
// served by Maven Central): a network interceptor wraps each response body so that every read reports
// onResponseProgress(bytes read so far, content length, done at the end of the stream).
package com.cm.retrofit2.converter.file.body;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Progress counts only the bytes consumed through source(). The content length passed on is
 * whatever the wrapped body reports (OkHttp gives -1 when it is unknown), and each further read at
 * the end of the stream reports done again.
 */
public class HttpClientHelper {

    public static OkHttpClient.Builder addProgressResponseListener(OkHttpClient.Builder builder,
                                                                   final ProgressResponseListener listener) {
        return builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
            }
        });
    }

    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody body;
        private final BufferedSource source;

        ProgressResponseBody(final ResponseBody body, final ProgressResponseListener listener) {
            this.body = body;
            this.source = Okio.buffer(new ForwardingSource(body.source()) {
                private long total;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    total += read == -1 ? 0 : read;
                    if (listener != null) {
                        listener.onResponseProgress(total, body.contentLength(), read == -1);
                    }
                    return read;
                }
            });
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            return source;
        }
    }
}
