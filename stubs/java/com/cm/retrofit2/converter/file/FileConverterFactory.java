// Stand-in for the Retrofit file converter's FileConverterFactory (com.cm.retrofit2.converter.file, not
// served by Maven Central): a Call<File> streams its response body into the file named by the request's
// @Header(SAVE_PATH) argument and answers that File. The factory learns the path through Retrofit's
// string conversion of that header argument, so one factory serves one download at a time.
package com.cm.retrofit2.converter.file;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Header;

public class FileConverterFactory extends Converter.Factory {

    public static final String SAVE_PATH = "savePath2016050433191";
    private volatile String savePath;

    public static FileConverterFactory create() {
        return new FileConverterFactory();
    }

    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof Header && SAVE_PATH.equals(((Header) annotation).value())) {
                return new Converter<Object, String>() {
                    @Override
                    public String convert(Object value) {
                        savePath = String.valueOf(value);
                        return savePath;
                    }
                };
            }
        }
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type != File.class) {
            return null;
        }
        return new Converter<ResponseBody, File>() {
            @Override
            public File convert(ResponseBody value) throws IOException {
                File file = new File(savePath);
                File dir = file.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                BufferedSink sink = Okio.buffer(Okio.sink(file));
                try {
                    sink.writeAll(value.source());
                } finally {
                    sink.close();
                    value.close();
                }
                return file;
            }
        };
    }
}
