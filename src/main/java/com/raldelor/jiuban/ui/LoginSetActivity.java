package com.raldelor.jiuban.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBar;
import com.raldelor.jiuban.actionbar.ActionBarActivity;
import com.raldelor.jiuban.api.request.UploadImage;
import com.raldelor.jiuban.common.util.AppFileUtil;
import com.raldelor.jiuban.common.util.ImageUtils;
import com.raldelor.jiuban.logic.callback.LoginCallback;
import com.raldelor.jiuban.logic.login.PhoneLogin;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * First-login profile after a phone login the server answered with isfirst 1 (started by
 * PhoneLogin with the number under extra "phone"): nick, gender, birthday, avatar and an optional
 * invite code. Submitting logs in through PhoneLogin; on LoginCallback.Login success this screen
 * closes and the login screen below it opens MainActivity.
 */
public class LoginSetActivity extends ActionBarActivity implements LoginCallback.Login, View.OnClickListener {

    private static final String TAG = "LoginSetActivity";

    private static final int REQUEST_PICK_AVATAR = 0x701;

    /**
     * Longest side of the avatar image that is uploaded.
     */
    private static final int AVATAR_MAX_SIDE = 640;

    private static final String AVATAR_FILE_NAME = "login_avatar.jpg";

    private static final int HTTP_TIMEOUT = 5000;

    /**
     * Gender values the server takes: 0 male, 1 female.
     */
    private static final int GENDER_MALE = 0;
    private static final int GENDER_FEMALE = 1;

    private ImageView ivAvatar;
    private EditText etNick;
    private RadioGroup rgGender;
    private TextView tvBirthday;
    private EditText etInviteCode;

    private String mPhone;

    /**
     * "yyyy-MM-dd", empty until picked.
     */
    private String mBirthday = "";

    /**
     * Address of the uploaded avatar, empty when none was chosen.
     */
    private String mAvatarFid = "";

    private UploadImage mUploadRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.info(TAG, "LoginSetActivity::onCreate");
        super.onCreate(savedInstanceState);
        mPhone = getIntent().getStringExtra("phone");
        if (TextUtils.isEmpty(mPhone)) {
            Logger.error(TAG, "LoginSetActivity::onCreate no phone");
            finish();
            return;
        }
        setContentView(R.layout.activity_login_set);
        setSupportActionBar((ActionBar) findViewById(R.id.my_action_bar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.login_set_title);

        ivAvatar = (ImageView) findViewById(R.id.login_set_avatar_iv);
        etNick = (EditText) findViewById(R.id.login_set_nick_et);
        rgGender = (RadioGroup) findViewById(R.id.login_set_gender_rg);
        tvBirthday = (TextView) findViewById(R.id.login_set_birthday_tv);
        etInviteCode = (EditText) findViewById(R.id.login_set_invite_et);
        ivAvatar.setOnClickListener(this);
        tvBirthday.setOnClickListener(this);
        findViewById(R.id.login_set_submit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_set_avatar_iv) {
            pickAvatar();
        } else if (id == R.id.login_set_birthday_tv) {
            showBirthdayPicker();
        } else if (id == R.id.login_set_submit_btn) {
            submit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    private void pickAvatar() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        if (intent.resolveActivity(getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }
        try {
            startActivityForResult(intent, REQUEST_PICK_AVATAR);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    private void showBirthdayPicker() {
        Calendar calendar = Calendar.getInstance();
        int year = 2000;
        int month = 0;
        int day = 1;
        if (!TextUtils.isEmpty(mBirthday)) {
            String[] parts = mBirthday.split("-");
            try {
                year = Integer.parseInt(parts[0]);
                month = Integer.parseInt(parts[1]) - 1;
                day = Integer.parseInt(parts[2]);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
        }
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                mBirthday = String.format(Locale.US, "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
                tvBirthday.setText(mBirthday);
            }
        }, year, month, day);
        dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        dialog.show();
    }

    private void submit() {
        String nick = etNick.getText().toString().trim();
        if (nick.length() == 0) {
            ToastHelper.toastBottom(this, R.string.login_set_nick_empty);
            return;
        }
        int checkedId = rgGender.getCheckedRadioButtonId();
        int gender;
        if (checkedId == R.id.login_set_male_rb) {
            gender = GENDER_MALE;
        } else if (checkedId == R.id.login_set_female_rb) {
            gender = GENDER_FEMALE;
        } else {
            ToastHelper.toastBottom(this, R.string.login_set_gender_empty);
            return;
        }
        if (TextUtils.isEmpty(mBirthday)) {
            ToastHelper.toastBottom(this, R.string.login_set_birthday_empty);
            return;
        }
        if (mUploadRequest != null) {
            ToastHelper.toastBottom(this, R.string.login_set_avatar_uploading);
            return;
        }
        String inviteCode = etInviteCode.getText().toString().trim();
        BasicUiUtils.hideInputMethod(etNick);
        Logger.info(TAG, "LoginSetActivity::submit gender %d birthday %s", gender, mBirthday);
        getLogic(PhoneLogin.class).userPhoneLogin(this, mPhone, nick, gender, mBirthday, mAvatarFid, inviteCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_AVATAR || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null) {
            return;
        }
        String path = saveAvatar(data.getData());
        if (path == null) {
            ToastHelper.toastBottom(this, R.string.login_set_avatar_fail);
            return;
        }
        uploadAvatar(path);
    }

    /**
     * Copies the picked image into the temp folder, scaled down to AVATAR_MAX_SIDE, and shows it.
     *
     * @return the saved JPEG's path, or null when the pick is not a readable image
     */
    private String saveAvatar(Uri uri) {
        File picked = AppFileUtil.getTempFile(this, "picked_" + AVATAR_FILE_NAME);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            File parent = picked.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(picked);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        if (!ImageUtils.isImage(picked.getPath())) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picked.getPath(), options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= AVATAR_MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(picked.getPath(), options);
        if (bitmap == null) {
            return null;
        }
        String avatarPath = AppFileUtil.getTempFile(this, AVATAR_FILE_NAME).getPath();
        if (!com.galnoro.common.commonUtils.uiUtils.ImageUtils.saveJPGE_After(bitmap, avatarPath)) {
            return null;
        }
        ivAvatar.setImageBitmap(bitmap);
        return avatarPath;
    }

    private void uploadAvatar(String path) {
        Logger.info(TAG, "LoginSetActivity::uploadAvatar");
        mAvatarFid = "";
        final UploadImage request = new UploadImage();
        request.setFileName(path);
        request.setRequestListener(new HttpSuccessEvent<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result, String url, int actionId) {
                if (request != mUploadRequest) {
                    return;
                }
                mUploadRequest = null;
                // The upload server answers {code:0,data} or {status:1,url}.
                String address = null;
                if (result != null && result.has("code") && result.optInt("code", -1) == 0) {
                    address = result.optString("data");
                } else if (result != null && result.optInt("status") == 1) {
                    address = result.optString("url");
                }
                if (TextUtils.isEmpty(address)) {
                    Logger.error(TAG, "LoginSetActivity::uploadAvatar bad reply");
                    onAvatarUploadFail();
                    return;
                }
                mAvatarFid = address;
                Logger.info(TAG, "LoginSetActivity::uploadAvatar success %s", address);
            }
        }, new HttpErrorEvent() {
            @Override
            public void onError(String errorMsg, String url, int actionId) {
                if (request != mUploadRequest) {
                    return;
                }
                mUploadRequest = null;
                Logger.error(TAG, "LoginSetActivity::uploadAvatar error " + errorMsg);
                onAvatarUploadFail();
            }
        });
        mUploadRequest = request;
        request.execute();
    }

    private void onAvatarUploadFail() {
        if (isFinishing()) {
            return;
        }
        ivAvatar.setImageResource(R.drawable.default_face);
        ToastHelper.toastBottom(this, R.string.login_set_avatar_fail);
    }

    @Override
    public void onLoginSuccess() {
        Logger.info(TAG, "LoginSetActivity::onLoginSuccess");
        // The login screen below opens MainActivity with the intent it was started with.
        finish();
    }

    @Override
    public void onLoginFail(int status) {
        Logger.info(TAG, "LoginSetActivity::onLoginFail status: %d", status);
    }

    @Override
    protected void onDestroy() {
        mUploadRequest = null;
        super.onDestroy();
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                // nothing to do
            }
        }
    }

    /**
     * Downloads and decodes the image at url; null when url is empty or the image cannot be had.
     * Network use is not allowed on the main thread, so a call from there is run on a worker
     * thread and waited for.
     */
    public static Bitmap getHttpBitmap(final String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return downloadBitmap(url);
        }
        FutureTask<Bitmap> task = new FutureTask<>(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                return downloadBitmap(url);
            }
        });
        new Thread(task, "getHttpBitmap").start();
        try {
            return task.get(HTTP_TIMEOUT * 2 + 1000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            task.cancel(true);
            Logger.error(TAG, "LoginSetActivity::getHttpBitmap " + url + " " + e);
            return null;
        }
    }

    private static Bitmap downloadBitmap(String url) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(HTTP_TIMEOUT);
            conn.setReadTimeout(HTTP_TIMEOUT);
            conn.setDoInput(true);
            conn.connect();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.error(TAG, "LoginSetActivity::getHttpBitmap http " + conn.getResponseCode() + " " + url);
                return null;
            }
            in = conn.getInputStream();
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Logger.error(TAG, "LoginSetActivity::getHttpBitmap " + url + " " + e);
            return null;
        } finally {
            closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
