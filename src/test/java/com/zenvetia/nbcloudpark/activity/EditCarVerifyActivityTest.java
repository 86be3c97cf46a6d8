/*
 * Robolectric tests of the car verification screen. setUp starts the StubServer, stores the
 * mobile, requests a key and waits until it is saved, then launches the activity with plate and
 * car type extras. The tests tap buttons and wait for the toasts that end each network round trip
 * by polling while idling the main looper. They cover the empty-field checks, verification by
 * frame number and by SMS code with its countdown, and uploading a picked licence picture.
 */
package com.zenvetia.nbcloudpark.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.zenvetia.nbcloudpark.app.ParkApp;
import com.zenvetia.nbcloudpark.manager.KeyManager;
import com.zenvetia.nbcloudpark.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import stub.server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditCarVerifyActivityTest {
    private static final String MOBILE = "13800138000";
    private EditCarVerifyActivity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        ParkApp app = (ParkApp) RuntimeEnvironment.getApplication();
        // The same mobile is used later to ask the StubServer for the code it sent.
        PreferenceHelper.getInstance(app).putString("MOBILE", MOBILE);
        // a session, as the app holds one after start-up
        final boolean[] saved = {false};
        app.getKeyManager().setCallback(new KeyManager.KeyCallback() {
            @Override
            public void onError(String msg, int code) {
            }

            @Override
            public void onKeySaved() {
                saved[0] = true;
            }
        });
        app.getKeyManager().requestKey();
        await(() -> saved[0]);
        Intent intent = new Intent().putExtra("hphm", "浙BD5821").putExtra("cartype", "02");
        activity = Robolectric.buildActivity(EditCarVerifyActivity.class, intent).setup().get();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // At most 300 rounds of idling the main looper and sleeping 20 ms, about 6 s, so callbacks
        // posted from background threads get run. The final assertTrue fails the test if the
        // condition never held.
        for (int i = 0; i < 300 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }

    private static void awaitToast(final String text) throws Exception {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Idling after the click runs whatever the click posted before the next assertion.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void verificationNamesTheFieldLeftEmpty() {
        assertEquals("浙BD5821", activity.carNumberValue.getText().toString());
        assertEquals("02", activity.cartypeValue.getText().toString());

        // The checks run in order, name first: an empty form reports the owner name, then the
        // frame number; code mode hides the frame row, so the missing code is reported, and
        // exactly three toasts appear.
        click(activity.btnNowVerify);
        assertEquals("请输入车主姓名", ShadowToast.getTextOfLatestToast());
        activity.etcarowner.setText("李四");
        click(activity.btnNowVerify);
        assertEquals("请输入车架号", ShadowToast.getTextOfLatestToast());

        click(activity.btnCode);
        assertEquals(View.VISIBLE, activity.llVcode.getVisibility());
        assertEquals(View.GONE, activity.llCarframe.getVisibility());
        click(activity.btnNowVerify);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void verificationByFrameNumber() throws Exception {
        activity.etcarowner.setText("李四");
        activity.etcarframe.setText("LSVNV4182E2000000");
        click(activity.btnNowVerify);
        // The frame number ending 000000 is rejected and the screen stays open; the one ending
        // 654321 is accepted and the activity finishes.
        awaitToast("车架号不符");
        assertFalse(activity.isFinishing());

        activity.etcarframe.setText("LSVNV4182E2654321");
        click(activity.btnNowVerify);
        awaitToast("车辆认证成功");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void codeIsSentWithACountdownAndVerifies() throws Exception {
        click(activity.btnCode);
        click(activity.tvSendVerify);
        awaitToast("验证码已发送");
        assertFalse(activity.tvSendVerify.isEnabled());
        assertEquals("60秒后重新获取", activity.tvSendVerify.getText().toString());
        // Idling 61 s of looper time runs the whole 60 s countdown without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取验证码", activity.tvSendVerify.getText().toString());
        assertTrue(activity.tvSendVerify.isEnabled());

        activity.etcarowner.setText("李四");
        // Uses the code the StubServer reports for this mobile.
        activity.etvcode.setText(StubServer.verifyCode(MOBILE));
        click(activity.btnNowVerify);
        awaitToast("车辆认证成功");
    }

    @Test
    public void licencePictureFromThePickerIsUploaded() throws Exception {
        click(activity.btnUpload);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // Four bytes are enough: the test only compares the bytes written to cacheDir/licence with
        // those served for the picked URI.
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G'};
        Uri picked = Uri.parse("content://media/external/images/media/42");
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture));
        // Delivers the picker's result as if a file had been chosen; the content resolver shadow
        // serves the registered stream for that URI.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        awaitToast("行驶证照片上传成功");
        assertArrayEquals(picture, Files.readAllBytes(new File(activity.getCacheDir(), "licence").toPath()));
    }
}
