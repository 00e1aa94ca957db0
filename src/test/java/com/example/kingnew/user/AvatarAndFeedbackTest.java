/*
 * Checks that a photo picked on the avatar screen reaches the server and the drawer, and that the
 * feedback screen validates and stores a submission. The avatar test returns a PNG in the
 * photobitmap extra as the PhotoSelect result, then compares the bitmap on the screen, in
 * HomeMenuConfig and in the drawer by identity. It finally fetches the new portrait from the
 * server to check its size.
 */
package com.example.kingnew.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.Screens;
import com.example.kingnew.util.HomeMenuConfig;
import com.example.kingnew.util.PhotoSelect;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.net.URL;

/** The avatar screen the drawer's portrait opens, and the feedback screen. */
@RunWith(RobolectricTestRunner.class)
public class AvatarAndFeedbackTest {

    @Test
    public void aPickedPhotoBecomesThePortraitTheServerServes() throws Exception {
        Session account = Session.loggedIn("老孙农资");
        // The portrait URL before the change, so the test can check that the server hands out a
        // new one.
        String before = account.onServer().getString("portraitURL");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Session.pass(1000);
        MyNongZiTouXiangActivity activity = Session.follow(main.get(), R.id.usermesll, MyNongZiTouXiangActivity.class);
        assertEquals(account.phone, ((TextView) activity.findViewById(R.id.mynongzitelphone)).getText().toString());

        Session.click(activity, R.id.touxiangtext);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoSelect.class.getName(), pick.getComponent().getClassName());
        // A 48 by 48 red bitmap encoded as PNG; the width is checked again on the image the server
        // serves back.
        Bitmap photo = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photobitmap", png.toByteArray()));
        Screens.waitForToast("更新头像成功");
        // The avatar screen puts the same bitmap object into HomeMenuConfig.avatarBitmap.
        assertSame(activity.bitmap, HomeMenuConfig.avatarBitmap);
        // Pausing and resuming main, then draining the main looper, lets the drawer reload its
        // avatar from HomeMenuConfig.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView drawerAvatar = (ImageView) main.get().findViewById(R.id.id_btnusermes);
        assertSame(activity.bitmap, ((BitmapDrawable) drawerAvatar.getDrawable()).getBitmap());

        String url = HomeMenuConfig.apiClient.invoke("user", "get-portrait-url",
                new JSONObject().put("userId", account.userId)).toString();
        assertNotEquals(before, url);
        // The portrait URL is a path, fetched from the local server on port 8080.
        Bitmap served = BitmapFactory.decodeStream(new URL("http://127.0.0.1:8080" + url).openStream());
        assertEquals(48, served.getWidth());
    }

    private UserFeedbackActivity openFeedback() {
        return Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
    }

    @Test
    public void feedbackWithAPhoneNumberIsKept() throws Exception {
        Session account = Session.loggedIn("老孙农资");
        UserFeedbackActivity activity = openFeedback();
        Screens.type(activity, R.id.feedback_content, "希望增加赊账提醒");
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.phoneNumber).getVisibility());
        Screens.type(activity, R.id.phoneNumber, "13812345678");
        Session.click(activity, R.id.savedata);

        // Submitting shows a toast, finishes at once and stores the feedback under the user's id.
        assertEquals("已经提交", Screens.toast());
        assertTrue(activity.isFinishing());
        JSONObject feedback = Session.server().first("feedbacks", "userId", account.userId);
        assertEquals("希望增加赊账提醒", feedback.getString("describe"));
        assertEquals("13812345678", feedback.getString("mobilePhone"));
    }

    @Test
    public void feedbackNeedsContentAndAValidPhoneWhenOneIsOffered() throws Exception {
        Session.loggedIn("老孙农资");
        UserFeedbackActivity activity = openFeedback();
        // An empty message is refused first; with content present, a five-digit phone is refused
        // next.
        Session.click(activity, R.id.savedata);
        assertEquals("请输入反馈内容", Screens.toast());
        Screens.type(activity, R.id.feedback_content, "好用");
        ((CheckBox) activity.findViewById(R.id.checkbox)).setChecked(true);
        Screens.type(activity, R.id.phoneNumber, "12345");
        Session.click(activity, R.id.savedata);
        assertEquals("请输入正确的手机号", Screens.toast());
    }
}
