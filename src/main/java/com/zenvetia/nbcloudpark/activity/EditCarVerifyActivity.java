/*
 * Verifies a car for the signed-in mobile number by posting the owner name plus either a frame
 * number or an SMS code, and can separately upload a picked photo. All three requests go through
 * send(), which wraps the params in a JSON body with the global session id and enqueues a call
 * whose ResultCallback remembers which request it was. On an expired-key reply the request code is
 * stored in retryType and the KeyManager renews the key; onKeySaved then reissues that request
 * from the current inputs. The key callback is registered in initData and removed in onDestroy.
 */
package com.zenvetia.nbcloudpark.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvetia.nbcloudpark.R;
import com.zenvetia.nbcloudpark.app2.AppGlobals;
import com.zenvetia.nbcloudpark.base.BaseActivity;
import com.zenvetia.nbcloudpark.manager.KeyManager;
import com.zenvetia.nbcloudpark.model.BaseResponse;
import com.zenvetia.nbcloudpark.net.ApiClient;
import com.zenvetia.nbcloudpark.net.ApiService;
import com.zenvetia.nbcloudpark.utils.Logger;

import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 车辆认证: 车主姓名加车架号或短信验证码, 可上传行驶证照片。
 * 车牌号码和号牌种类由intent的"hphm"、"cartype"传入; 视图和点击由EditCarVerifyActivity_ViewBinding绑定。
 */
public class EditCarVerifyActivity extends BaseActivity implements KeyManager.KeyCallback {

    /**
     * Used only as the startActivityForResult code, so sharing the value 1 with REQUEST_SEND_CODE
     * never collides with the network codes below.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    /**
     * Network request codes: send() picks the ApiService call from them, and any value other than
     * 1 or 2 falls through to carVerify.
     */
    private static final int REQUEST_SEND_CODE = 1;
    private static final int REQUEST_UPLOAD = 2;
    private static final int REQUEST_VERIFY = 3;

    Toolbar toolbar;
    TextView tbtitle;
    TextView carNumber;
    TextView carNumberValue;
    TextView cartype;
    TextView cartypeValue;
    TextView carowner;
    EditText etcarowner;
    TextView carframe;
    EditText etcarframe;
    Button btnNowVerify;
    Button btnUpload;
    RadioButton btnCjh;
    RadioButton btnCode;
    RadioGroup radiogroup;
    LinearLayout llCarframe;
    View lineCarframe;
    TextView vcode;
    EditText etvcode;
    ImageView ivVcodeClear;
    LinearLayout llVerifyBg;
    TextView tvSendVerify;
    LinearLayout llVcode;
    View lineVcode;
    LinearLayout llCarowner;
    View lineCarowner;

    /**
     * Plate number and type come from the intent extras and stay null if the caller omits them;
     * they are sent as hphm and hpzl.
     */
    private String mobileNum;
    private String plateNumber;
    private String plateType;
    /**
     * Cache copy of the picked photo, set in onActivityResult and attached by send() for
     * REQUEST_UPLOAD, including a retry after key renewal.
     */
    private File uploadFile;
    private KeyManager keyManager;
    /**
     * Starts at 0, which matches no branch in onKeySaved, so a key saved before any expired-key
     * reply resends nothing; only the latest expired request is kept.
     */
    private int retryType; // 密钥失效后重发的请求

    /**
     * 60 s countdown ticking each second; the label shows whole seconds by integer division, e.g.
     * 45500 ms shows 45. It starts only after a successful send-code reply and is cancelled in
     * onDestroy.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvSendVerify.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            tvSendVerify.setEnabled(true);
            tvSendVerify.setText("重新获取验证码");
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_car_verify;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mobileNum = getMobileNum();
        plateNumber = getIntent().getStringExtra("hphm");
        plateType = getIntent().getStringExtra("cartype");
        // Registering this activity routes renewKey results to onKeySaved and onError; the
        // matching removeCallback is in onDestroy.
        keyManager = getParkApp().getKeyManager();
        keyManager.setCallback(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        tbtitle.setText("车辆认证");

        carNumberValue.setText(plateNumber);
        cartypeValue.setText(plateType);

        // 车架号验证与短信验证码验证二选一
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The listener fires only on a change, so the starting visibility of both rows
                // comes from the layout; onCarVerifyNow decides by btnCjh.isChecked(), not by
                // which row is shown.
                boolean byFrame = checkedId == R.id.btn_cjh;
                llCarframe.setVisibility(byFrame ? View.VISIBLE : View.GONE);
                lineCarframe.setVisibility(byFrame ? View.VISIBLE : View.GONE);
                llVcode.setVisibility(byFrame ? View.GONE : View.VISIBLE);
                lineVcode.setVisibility(byFrame ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * 获取短信验证码, 成功后按钮倒计时
     */
    void btnSendVerify() {
        // The send view is disabled and the countdown started only in ResultCallback on success,
        // so a failed request leaves it enabled.
        Map<String, String> params = new HashMap<>();
        params.put("mobilenum", mobileNum);
        send("sendVerifyCode", params, REQUEST_SEND_CODE);
    }

    /**
     * 选择行驶证照片, 选好后在onActivityResult上传
     */
    void onBtnUpload() {
        // Any app that handles GET_CONTENT for images may answer; the chosen content uri comes
        // back to onActivityResult under REQUEST_PICK_IMAGE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    void onCarVerifyNow() {
        // Inputs are read and trimmed at call time, so a retry from onKeySaved resends the current
        // text and repeats validation; each empty field shows a toast and returns before anything
        // is sent.
        String owner = etcarowner.getText().toString().trim();
        if (TextUtils.isEmpty(owner)) {
            getLifecycleHelper().showToast("请输入车主姓名");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobilenum", mobileNum);
        params.put("hphm", plateNumber);
        params.put("hpzl", plateType);
        params.put("carowner", owner);
        // The frame number is sent when btnCjh is checked; in every other state, including no
        // radio checked, the SMS code path is taken.
        if (btnCjh.isChecked()) {
            String frame = etcarframe.getText().toString().trim();
            if (TextUtils.isEmpty(frame)) {
                getLifecycleHelper().showToast("请输入车架号");
                return;
            }
            params.put("carframe", frame);
        } else {
            String code = etvcode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                getLifecycleHelper().showToast("请输入验证码");
                return;
            }
            params.put("vcode", code);
        }
        send("carVerify", params, REQUEST_VERIFY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without a uri are ignored, so uploadFile keeps its previous
        // value.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // 选择器返回content:// uri, 先复制到缓存目录的文件再上传
            uploadFile = new File(getCacheDir(), "licence");
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(uploadFile)) {
                // Copies in 8 KB chunks; try-with-resources closes both streams even when a read
                // or write throws, and the fixed file name makes each pick overwrite the last
                // copy.
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            uploadImage();
        }
    }

    private void uploadImage() {
        // Upload params carry no plate type; the file itself is added by send() as the multipart
        // part named file.
        Map<String, String> params = new HashMap<>();
        params.put("mobilenum", mobileNum);
        params.put("hphm", plateNumber);
        send("uploadImage", params, REQUEST_UPLOAD);
    }

    private void send(String method, Map<String, String> params, int request) {
        try {
            // A JSONException while building the body is only printed, so nothing is sent and the
            // user sees no message.
            String json = ApiClient.buildRequest(AppGlobals.sessionid, method, params);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            ApiService apiService = ApiClient.getInstance(getApplicationContext()).getApiService();
            Call<BaseResponse> call;
            if (request == REQUEST_SEND_CODE) {
                call = apiService.sendVerifyCode(body);
            } else if (request == REQUEST_UPLOAD) {
                call = apiService.uploadImage(body, ApiClient.buildMultipartPart("file", uploadFile));
            } else {
                call = apiService.carVerify(body);
            }
            // Asynchronous; Retrofit on Android delivers onResponse and onFailure on the main
            // thread, so the callback can update views directly.
            call.enqueue(new ResultCallback(request));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求结果: 密钥失效时更新密钥后重发, 登录过期时提示重新登录, 其他错误提示说明
     */
    private class ResultCallback implements Callback<BaseResponse> {

        /**
         * Each call gets its own callback holding its request code, which selects the success step
         * and, on key expiry, the request to repeat.
         */
        private int request;

        ResultCallback(int request) {
            this.request = request;
        }

        @Override
        public void onFailure(Call<BaseResponse> call, Throwable t) {
            Logger.debug(className, t.getMessage());
            getLifecycleHelper().showToast("网络异常，请检查网络连接");
        }

        @Override
        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
            // Retrofit leaves body() null for unsuccessful HTTP responses; such replies are
            // dropped without any message.
            BaseResponse baseResponse = response.body();
            if (baseResponse == null) {
                return;
            }
            // result 1 marks a failure and errorcode picks the handling; any other result value is
            // treated as success.
            if (baseResponse.getResult() == 1) {
                switch (baseResponse.getErrorcode()) {
                    case 1://密钥失效，先获取密钥
                        // retryType must be set before renewKey so onKeySaved knows which request
                        // to repeat.
                        retryType = request;
                        keyManager.renewKey();
                        break;
                    case 2://用户登录信息过期，请重新登录
                        showReloginDialog(baseResponse.getDescription());
                        break;
                    default:
                        getLifecycleHelper().showToast(baseResponse.getDescription());
                        break;
                }
                return;
            }
            // Only a successful verify closes the page; send-code success also locks the send view
            // until the countdown's onFinish re-enables it.
            switch (request) {
                case REQUEST_SEND_CODE:
                    getLifecycleHelper().showToast("验证码已发送");
                    tvSendVerify.setEnabled(false);
                    countDownTimer.start();
                    break;
                case REQUEST_UPLOAD:
                    getLifecycleHelper().showToast("行驶证照片上传成功");
                    break;
                case REQUEST_VERIFY:
                    getLifecycleHelper().showToast("车辆认证成功");
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onKeySaved() {
        // Calls the original entry methods, so a retried verify re-reads and re-validates the
        // fields and a retried upload sends the current uploadFile.
        if (retryType == REQUEST_SEND_CODE) {
            btnSendVerify();
        } else if (retryType == REQUEST_UPLOAD) {
            uploadImage();
        } else if (retryType == REQUEST_VERIFY) {
            onCarVerifyNow();
        }
    }

    @Override
    public void onError(String errorMessage, int errorCode) {
        // Error code 2 gets the same relogin dialog as the server's login-expired reply; other
        // codes just show the message.
        if (errorCode == 2) {
            showReloginDialog(errorMessage);
        } else {
            getLifecycleHelper().showToast(errorMessage);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Without these, the timer would keep writing to tvSendVerify and the key manager would
        // still hold this activity as its callback.
        countDownTimer.cancel();
        keyManager.removeCallback(this);
        super.onDestroy();
    }
}
