/*
 * Obtains the session key and session id from the server and keeps them in AppGlobals and
 * preferences. renewKey registers for one location fix; onLocationChanged unregisters and calls
 * requestKey, which sends device, phone and position fields encrypted with the fixed default key.
 * On success it decrypts the reply, stores the key and session id, and tells the single
 * KeyCallback. If the fix fails no request is sent, and a dialog offers the location settings when
 * location services are off.
 */
package com.zenvetia.nbcloudpark.manager;

import android.content.Context;
import android.content.DialogInterface;

import com.zenvetia.nbcloudpark.app.ParkApp;
import com.zenvetia.nbcloudpark.app2.AppGlobals;
import com.zenvetia.nbcloudpark.net.ApiClient;
import com.zenvetia.nbcloudpark.map.LocationBean;
import com.zenvetia.nbcloudpark.map.LocationHelper;
import com.zenvetia.nbcloudpark.model.BaseResponse;
import com.zenvetia.nbcloudpark.model.LogDataResponse;
import com.zenvetia.nbcloudpark.utils.CryptoUtils;
import com.zenvetia.nbcloudpark.utils.DialogUtils;
import com.zenvetia.nbcloudpark.utils.JsonUtils;
import com.zenvetia.nbcloudpark.utils.Logger;
import com.zenvetia.nbcloudpark.utils.PreferenceHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KeyManager implements LocationHelper.LocationListener {
    private ParkApp app;
    private KeyCallback callback;
    /**
     * Last fix from onLocationChanged; it stays set between requests, so a direct requestKey call
     * reuses the old position.
     */
    private LocationBean location;
    private String mobileNum;
    private String pin;
    /**
     * Kept as fields, so with no location a request sends the previous coordinates, or none on the
     * first call, since org.json drops keys put with a null value.
     */
    private String longitude, latitude;

    public KeyManager(ParkApp app) {
        this.app = app;
    }

    /**
     * Reads the key stored by saveKey; without one it returns the same constant clearKey writes
     * back.
     */
    public String getStoredKey(Context context) {
        return PreferenceHelper.getInstance(context).getString("key", "DEFAULT_KEY_PLACEHOLDER");
    }

    /**
     * The listener must be added before the request so the fix reaches onLocationChanged, which
     * then calls requestKey.
     */
    public void renewKey(){
        app.getLocationManager().addLocationListener(this);
        app.getLocationManager().requestLocation(false);
    }

    /**
     * Replaces any earlier callback, so only the most recent screen hears the result of a request.
     */
    public void setCallback(KeyCallback keyCallback) {
        this.callback = keyCallback;
    }

    /** A closed screen lets go of the callback, unless another screen has taken it since. */
    public void removeCallback(KeyCallback keyCallback) {
        if (callback == keyCallback) {
            callback = null;
        }
    }

    @Override
    public void onLocationChanged(LocationBean bean) {
        // Unregisters first so later fixes send no further key requests; one renewal gives one
        // request.
        app.getLocationManager().removeLocationListener(this);
        this.location = bean;
        requestKey();
    }

    public void saveKey(String key) {
        PreferenceHelper.getInstance(app).putString("key", key);
    }

    public void requestKey() {
        if (location != null) {
            longitude = location.getLongitude() + "";
            latitude = location.getLatitude() + "";
        }
        // MOBILE is the key UserManager.saveMobile writes; both values default to an empty string.
        mobileNum = PreferenceHelper.getInstance(app).getString("MOBILE", "");
        pin = PreferenceHelper.getInstance(app).getString("verCode", "");
        Map<String, String> params = new HashMap<>();
        params.put("imei", AppGlobals.imei);
        params.put("imsi", AppGlobals.imsi);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("mobilenum", mobileNum);
        params.put("clientid", AppGlobals.clientId);
        params.put("pin", pin);
        params.put("version", AppGlobals.version);

        try {
            // getKey is one of the method names buildRequest encrypts with the fixed default key,
            // so this works before any session key exists.
            String data = ApiClient.buildRequest(AppGlobals.sessionid, "getKey", params);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
            Call<BaseResponse> call = ApiClient.getInstance(app).getApiService().getKey(body);
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    Logger.debug("KeyManager", t.getMessage());
                    if (callback != null) {
                        // Transport failures report code 0; server errors report the server's
                        // errorcode.
                        callback.onError("请检查网络连接", 0);
                    }
                }

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // A result of 1 marks a server error: nothing is stored and only onError
                        // fires.
                        if (baseResponse.getResult() == 1) {
                            if (callback != null) {
                                callback.onError(baseResponse.getDescription(), baseResponse.getErrorcode());
                            }
                            return;
                        }
                        // A null body, null data or data that does not parse into LogDataResponse
                        // ends here with no callback at all.
                        if (baseResponse.getData() != null) {
                            // The reply is decrypted with the same fixed key the request used, not
                            // with a session key.
                            String originalData = CryptoUtils.decrypt(baseResponse.getData(), "DEFAULT_KEY_PLACEHOLDER");
                            LogDataResponse dataResponse = JsonUtils.fromJson(originalData, LogDataResponse.class);
                            if (dataResponse != null) {
                                // AppGlobals is updated before onKeySaved, so requests built from
                                // that callback already use the new session id and key in
                                // buildRequest.
                                AppGlobals.key = dataResponse.getSessionkey();
                                AppGlobals.sessionid = dataResponse.getSessionid();
                                PreferenceHelper.getInstance(app).putInt("sessionid", AppGlobals.sessionid);
                                AppGlobals.servertime = dataResponse.getServertime();
                                saveKey(AppGlobals.key);
                                if (callback != null) {
                                    callback.onKeySaved();
                                }
                            }
                        }
                    }
                }
            });
        } catch (JSONException e) {
            // A JSON error while building the request is only printed; no call is sent and the
            // callback hears nothing.
            e.printStackTrace();
        }
    }

    /**
     * Resets the stored key to the fallback getStoredKey returns; AppGlobals.key is left
     * unchanged.
     */
    public void clearKey() {
        PreferenceHelper.getInstance(app).putString("key", "DEFAULT_KEY_PLACEHOLDER");
    }

    @Override
    public void onLocationFailed() {
        // Unregisters like onLocationChanged, but no key request follows a failed fix.
        app.getLocationManager().removeLocationListener(this);

        // The dialog appears only when location services are off; the positive button opens the
        // settings and the negative one just closes it.
        if (!LocationHelper.isLocationServiceEnabled(app)) {
            DialogUtils.createChoiceBuilder(app, "提示", "请开启定位服务", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LocationHelper.openLocationSettings(app);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        }
    }

    /**
     * onError receives the server's description and errorcode, or a fixed network message with
     * code 0 when the call itself fails.
     */
    public interface KeyCallback {
        void onError(String msg, int code);

        void onKeySaved();
    }
}
