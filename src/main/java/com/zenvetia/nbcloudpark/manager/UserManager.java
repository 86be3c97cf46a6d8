/*
 * Keeps the signed-in user in memory and as JSON in preferences, together with the account id and
 * mobile number. loadUser fills the cache at start; saveUser, updateUser, updateHeadImage and a
 * successful saveAccountInfo replace it, and clearUser empties it. Changes are broadcast to every
 * registered UserListener, while the single UserCallback hears only the outcome of saveAccountInfo
 * and updateHeadImage. saveAccountInfo sends the edited fields to the server and caches the passed
 * bean only after a success reply.
 */
package com.zenvetia.nbcloudpark.manager;

import android.content.Context;

import com.zenvetia.nbcloudpark.app.ParkApp;
import com.zenvetia.nbcloudpark.app2.AppGlobals;
import com.zenvetia.nbcloudpark.net.ApiClient;
import com.zenvetia.nbcloudpark.model.BaseResponse;
import com.zenvetia.nbcloudpark.model.UserBean;
import com.zenvetia.nbcloudpark.utils.JsonUtils;
import com.zenvetia.nbcloudpark.utils.Logger;
import com.zenvetia.nbcloudpark.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 管理并缓存用户信息
 */
public class UserManager {
    private ParkApp app;
    /**
     * Cache mirrored under USERJSON; null until loadUser or a save runs, and after clearUser.
     */
    private UserBean user;
    private ArrayList<UserListener> listeners;
    /**
     * Single result callback; setListener replaces it and passing null clears it.
     */
    private UserCallback listener;

    public UserManager(ParkApp app) {
        this.app = app;
        listeners = new ArrayList<>();
    }

    private static void saveUserId(Context context, String id) {
        PreferenceHelper.getInstance(context).putString("USERID", id);
    }

    public UserBean getUser() {
        return user;
    }

    public String getMobile(Context context) {
        return PreferenceHelper.getInstance(context).getString("MOBILE", "");
    }

    public void saveMobile(Context context, String mobile) {
        PreferenceHelper.getInstance(context).putString("MOBILE", mobile);
    }

    public void setListener(UserCallback userCallback) {
        this.listener = userCallback;
    }

    /**
     * 添加listener
     */
    public void addListener(UserListener listener) {
        // Null and already-added listeners are ignored, so each one is notified once per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Needs a non-null user, since its account id is read; it notifies listeners but not the
     * UserCallback.
     */
    public void updateUser(UserBean user) {
        saveUser(user);
        saveUserId(app, user.getAccountid() + "");
        notifyListeners(user);
    }

    /**
     * 用户头像更新后，保存用户
     */
    public void updateHeadImage(String path) {
        // Without a cached user the new path is dropped and nobody is notified.
        if (this.user != null) {
            this.user.setHeadsimgpath(path);
            saveUser(this.user);
            notifyListeners(this.user);
            if (listener != null) {
                listener.onUserSaved();
            }
        }
    }

    public void loadUser() {
        // Does not notify listeners; when the stored JSON yields no user, the id is saved as null
        // and the mobile as an empty string.
        user = JsonUtils.fromJson(PreferenceHelper.getInstance(app).getString("USERJSON", ""), UserBean.class);
        if (user == null) {
            saveUserId(app, null);
            saveMobile(app, "");
        } else {
            // Example: an account id of 42 is stored as the string "42".
            saveUserId(app, user.getAccountid() + "");
        }
    }

    /**
     * 移除listener
     */
    public void removeListener(UserListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void saveAccountInfo(final UserBean bean) {
        Map<String, String> params = new HashMap<>();
        // Only these four fields are sent, and the request uses the session key, so getKey must
        // have succeeded first.
        params.put("mobilenum", bean.getMobilenum());
        params.put("nickname", bean.getNickname());
        params.put("sex", bean.getSex() + "");
        params.put("birthday", bean.getBirthday());

        try {
            String data = ApiClient.buildRequest(AppGlobals.sessionid, "saveAccountInfo", params);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data);
            Call<BaseResponse> call = ApiClient.getInstance(app).getApiService().saveAccountInfo(body);
            call.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    Logger.debug("MyUserBeanManager", t.getMessage());
                    if (listener != null) {
                        listener.onError("修改失败，请检查网络", 3);
                    }
                }

                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getResult() == 1) {
                            if (listener != null) {
                                listener.onError(baseResponse.getDescription(), baseResponse.getErrorcode());
                            }
                        } else {
                            // The cache takes the bean passed in, not data from the reply, and
                            // listeners hear of it before the callback does.
                            user = bean;
                            saveUser(user);
                            notifyListeners(user);
                            if (listener != null) {
                                listener.onUserSaved();
                            }
                        }
                    } else if (listener != null) {
                        listener.onError("修改失败，请检查网络", 3);
                    }
                }
            });
        } catch (JSONException e) {
            // A JSON error while building the request is only printed; no callback fires.
            e.printStackTrace();
        }
    }

    public void clearUser() {
        // Listeners receive null here, so onUserChanged must accept a null user.
        user = null;
        PreferenceHelper.getInstance(app).putString("USERJSON", "");
        saveUserId(app, "");
        saveMobile(app, "");
        notifyListeners(user);
    }

    /**
     * Updates cache and preferences only; callers notify listeners themselves, as updateUser does.
     */
    public void saveUser(UserBean user) {
        this.user = user;

        PreferenceHelper.getInstance(app).putString("USERJSON", JsonUtils.toJson(user));
    }

    /**
     * 用户信息变更后，发送通知，更新变更信息到各个状态中
     */
    public void notifyListeners(UserBean user) {
        // Listeners are called in the order they were added.
        for (UserListener listener : listeners) {
            listener.onUserChanged(user);
        }
    }

    public interface UserListener {
        /**
         * 用户信息变更
         */
        void onUserChanged(UserBean bean);
    }

    /**
     * onError gets the server errorcode, or 3 for a network failure or an empty reply.
     */
    public interface UserCallback {
        void onError(String msg, int code);

        void onUserSaved();
    }
}
