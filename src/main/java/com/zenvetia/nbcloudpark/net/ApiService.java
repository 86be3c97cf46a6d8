/*
 * Retrofit declarations for the park service. Almost every method posts a prebuilt RequestBody to
 * the same service path, so calls differ only in the route JSON from ApiClient.buildRequest, whose
 * name field the caller sets; the Retrofit method name itself is not sent. Three multipart methods
 * go to separate upload paths with a data part plus file parts. Every call returns BaseResponse,
 * whose result, errorcode, description and data fields callers such as KeyManager and UserManager
 * read.
 */
package com.zenvetia.nbcloudpark.net;

import com.zenvetia.nbcloudpark.model.BaseResponse;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiService {

    /**
     * versionCheck, getCarouselList and getParkpotListByGps are among the method names
     * buildRequest encrypts with the fixed default key.
     */
    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> versionCheck(@Body RequestBody data);

    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> getCarouselList(@Body RequestBody data);

    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> getActivityNow(@Body RequestBody data);

    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> getVehicleList(@Body RequestBody data);

    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> getParkpotListByGps(@Body RequestBody data);

    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> settingAutoPaySwitch(@Body RequestBody data);

    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> signIn(@Body RequestBody data);

    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> getAccountInfo(@Body RequestBody data);

    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> settingSwitch(@Body RequestBody data);

    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> logout(@Body RequestBody data);

    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> getBusinessListByHphm(@Body RequestBody data);

    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> getParkInfoByHphm(@Body RequestBody data);

    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> unBindVehicle(@Body RequestBody data);

    /**
     * The only declaration with fixed Content-Type and Accept headers; the others take their
     * content type from the RequestBody they are given.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> postJson(@Body RequestBody route);

    /**
     * Sends the data part with the list from ApiClient.buildMultipartParts, all parts sharing the
     * caller's part name.
     */
    @Multipart
    @POST("xdpark-api-service/v1/uploadImageMult")
    Call<BaseResponse> uploadImages(@Part("data") RequestBody data, @Part List<MultipartBody.Part> files);

    /**
     * Pairs with ApiClient.buildMultipartPart, which still sends an empty part when there is no
     * file.
     */
    @Multipart
    @POST("xdpark-api-service/v1/uploadImage")
    Call<BaseResponse> uploadImage(@Part("data") RequestBody data, @Part MultipartBody.Part file);

    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> sendVerifyCode(@Body RequestBody data);

    /**
     * Same path and parameters as uploadImage.
     */
    @Multipart
    @POST("xdpark-api-service/v1/uploadImage")
    Call<BaseResponse> uploadImageAlt(@Part("data") RequestBody data, @Part MultipartBody.Part file);

    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> carVerify(@Body RequestBody data);

    /**
     * These callApiLower methods post to the shared service path like those above, so only the
     * body passed in differs between them.
     */
    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> callApiLowerD(@Body RequestBody data);

    /**
     * Called by KeyManager.requestKey; its reply data is decrypted with the fixed default key.
     */
    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> getKey(@Body RequestBody data);

    /**
     * Called by UserManager.saveAccountInfo; its body is encrypted with the session key.
     */
    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> saveAccountInfo(@Body RequestBody data);

    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> callApiLowerG(@Body RequestBody data);

    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> callApiLowerH(@Body RequestBody data);

    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> callApiLowerI(@Body RequestBody data);

    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> callApiLowerJ(@Body RequestBody data);

    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> callApiLowerK(@Body RequestBody data);

    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> callApiLowerL(@Body RequestBody data);

    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> callApiLowerM(@Body RequestBody data);

    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> callApiLowerN(@Body RequestBody data);

    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> callApiLowerO(@Body RequestBody data);

    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> callApiLowerP(@Body RequestBody data);

    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> callApiLowerQ(@Body RequestBody data);

    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> callApiLowerR(@Body RequestBody data);

    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> callApiLowerS(@Body RequestBody data);

    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> callApiLowerT(@Body RequestBody data);

    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> callApiLowerU(@Body RequestBody data);

    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> callApiLowerV(@Body RequestBody data);

    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> callApiLowerW(@Body RequestBody data);

    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> callApiLowerX(@Body RequestBody data);

    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> callApiLowerY(@Body RequestBody data);

    @POST("xdpark-api-service/v1/service")
    Call<BaseResponse> callApiLowerZ(@Body RequestBody data);

}
