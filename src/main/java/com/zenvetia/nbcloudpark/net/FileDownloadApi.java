/*
 * Retrofit download call that streams a GET from a caller-given URL, passing the save path as a
 * request header.
 */
package com.zenvetia.nbcloudpark.net;

import java.io.File;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileDownloadApi {
    @Streaming
    @GET
    Call<File> downloadFile(@Url String url, @Header("savePath2016050433191") String savePath);
}
