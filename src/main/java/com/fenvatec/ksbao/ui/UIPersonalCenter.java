/*
 * Personal-center screen that shows the session user's nickname, user name and avatar, shows a
 * badge for pending notices, and lets the user replace the avatar. Each onResume shows a loading
 * dialog and reruns refreshUserInfo, which asks AvatarPresenter for the avatar. When the nickname
 * is missing, it also asks NoticeService for the bind type. Replacing the avatar is a chain of
 * activity results: a picked or captured image goes to the system crop screen, and the cropped
 * 90×90 bitmap is saved as the private headImage.jpg and uploaded through refreshAvatar.
 * avatarBitmap, headDrawable and uploadDialog carry that state from saveCroppedImage to
 * handleMessage, which shows and caches the image on success.
 */
package com.fenvatec.ksbao.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.StorageUtils;
import com.fenvatec.ksbao.api.AvatarPresenter;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.api.NoticeService;
import com.fenvatec.ksbao.base.SessionState;
import com.fenvatec.ksbao.common.CommonUtils;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.ui.extend.BaseActivity;
import com.fenvatec.ksbao.ui.extend.MessageHandler;
import com.fenvatec.ksbao.util.AppUtils;
import com.fenvatec.ksbao.util.CacheUtils;
import com.fenvatec.ksbao.util.StatisticsHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 个人中心
 */
public class UIPersonalCenter extends BaseActivity {
    /**
     * Names both the private file written after cropping and the camera photo looked up in the
     * DCIM folder.
     */
    private static final String avatarFileName = "headImage.jpg";
    // Intent操作响应返回值常量
    private static final int REQUEST_PICK_IMAGE = 0;
    /**
     * Each request code selects one branch of onActivityResult: 0 is pick, 1 is camera and 2 is
     * crop, so the values must stay distinct.
     */
    private static final int REQUEST_CAPTURE = 1;
    private static final int REQUEST_CROP = 2;

    TextView nameView;
    private TextView usernameView;
    private TextView labelView;
    // 菜单：我的账户，更改背景亮度，安全设置，消息通知，退出登录
    private RelativeLayout accountLayout;
    private RelativeLayout changeBackgroundLayout;
    private RelativeLayout securityLayout;
    private RelativeLayout notificationsLayout;
    private TextView quitLoginView;
    // 菜单项点击监听器
    View.OnClickListener clickListener = new PersonalCenterMenuListener(this);

    // 更换头像显示组件
    private Bitmap avatarBitmap;

    // 请求服务
    private AvatarPresenter userService;
    /**
     * Package-private, unlike uploadDialog; a new loading dialog is stored here on every onResume.
     */
    ProgressDialog progressDialog; // 读取个人中心显示组件
    private ProgressDialog uploadDialog; // 上传处理
    private NoticeService profileService;
    /**
     * Built from the cropped bitmap in saveCroppedImage and shown by handleMessage once the upload
     * reports STATE_OK.
     */
    private Drawable headDrawable;

    ImageView headImageView;

    @SuppressWarnings("unused")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_personal_center);

        userService = (AvatarPresenter) getAppContext().getService(
                AvatarPresenter.class);
        profileService = (NoticeService) getAppContext().getService(
                NoticeService.class);

        initTitle();
        bindViews();
    }

    @Override
    protected void onResume() {
        // 菜单下的通知
        super.onResume();
        SessionState ss = getAppContext().getSessionState();
        // The session may be null, but when present its user is expected to be non-null.
        // The badge shows only while the user's notice list is non-empty.
        if (ss != null && !ss.getUserInfo().getNotices().isEmpty()) {
            TextView textView = (TextView) findViewById(R.id.notice_tvIcon);
            textView.setText("有通知");
            textView.setVisibility(View.VISIBLE);
        } else {
            TextView textView = (TextView) findViewById(R.id.notice_tvIcon);
            textView.setVisibility(View.GONE);
        }
        // A fresh loading dialog is created on every resume before the refresh starts.
        progressDialog = CommonUtils.showLoadingDialog(this, null);
        refreshUserInfo();
    }

    private void bindViews() {
        accountLayout = (RelativeLayout) findViewById(R.id.my_account);// 我的账户
        changeBackgroundLayout = (RelativeLayout) findViewById(R.id.lay_chang_liang_bg);// 更改背景亮度
        securityLayout = (RelativeLayout) findViewById(R.id.security_settings);// 安全设置
        notificationsLayout = (RelativeLayout) findViewById(R.id.notifications);// 消息通知
        quitLoginView = (TextView) findViewById(R.id.quit_login);// 退出登录

        // Only three of the five entries get the list selector background; the brightness row and
        // the logout text keep their own backgrounds.
        accountLayout.setBackgroundResource(android.R.drawable.list_selector_background);
        securityLayout.setBackgroundResource(android.R.drawable.list_selector_background);
        notificationsLayout.setBackgroundResource(android.R.drawable.list_selector_background);

        accountLayout.setOnClickListener(clickListener);
        changeBackgroundLayout.setOnClickListener(clickListener);
        securityLayout.setOnClickListener(clickListener);
        notificationsLayout.setOnClickListener(clickListener);
        quitLoginView.setOnClickListener(clickListener);
    }

    /**
     * 刷新用户资料显示内容
     */
    public void refreshUserInfo() {
        // Views are looked up again on every call, so the refresh works on each resume.
        headImageView = (ImageView) findViewById(R.id.imageView_head);
        nameView = (TextView) findViewById(R.id.textView_name);
        usernameView = (TextView) findViewById(R.id.textView_username);

        nameView.setText(getAppContext().getSessionState().getUserInfo().getNickName());
        usernameView.setText(getAppContext().getSessionState()
                .getUserInfo().getUserName());

        // Only a null nickname triggers fetchProfile, which requests the bind type with
        // PersonalCenterContactHandler; an empty nickname does not.
        if (getAppContext().getSessionState()
                .getUserInfo().getNickName() == null) {
            fetchProfile();
        }
        // The avatar is requested for the stored "username" property rather than the session user
        // name shown above.
        userService.loadAvatar(getAppContext().getProperty("username"),
                new PersonalCenterAvatarHandler(this));
        headImageView.setOnClickListener(new PersonalCenterActionListener(this));
    }

    public void syncHeadImage(boolean isSync) {
        // Requests the full profile through NoticeService.fetchProfile, and
        // PersonalCenterNicknameHandler receives the reply.
        PersonalCenterNicknameHandler handler = new PersonalCenterNicknameHandler(
                this);
        profileService.fetchProfile(handler);
    }

    /** * 获取用户资料 */
    public void fetchProfile() {
        PersonalCenterContactHandler handler = new PersonalCenterContactHandler(
                this);
        profileService.fetchBindType(handler);
    }

    /** * 更换头像 */
    final void showPickDialog() {
        // 弹出对话框
        new AlertDialog.Builder(this).setTitle("设置头像")
                // 设置对话框标题
                .setItems(pickItems, new AvatarSourceListener(this))
                .setNegativeButton("取消", new PersonalCenterDismissListener(this))
                .show();
    }

    /** * 选择图片处理 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result of any request is ignored, and super.onActivityResult runs in every
        // case.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE: // 从相册
                    // The picked image's content URI goes straight to the crop screen.
                    cropImage(data.getData());
                    break;
                case REQUEST_CAPTURE: // 从拍照
                    // The camera branch reads DCIM/headImage.jpg on external storage, not the
                    // returned intent. Without storage, a toast is shown and no crop starts.
                    if (StorageUtils.isExternalStorageAvailable()) {
                        File path = Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                        File f = new File(path, avatarFileName);
                        cropImage(Uri.fromFile(f));
                    } else {
                        CommonUtils.showToast(getAppContext(), "未找到存储卡，无法存储照片！");
                    }
                    break;
                case REQUEST_CROP: // 截取图片
                    // With return-data set, the crop reply carries the bitmap in its extras; a
                    // null intent is skipped.
                    if (data != null) {
                        saveCroppedImage(data);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void cropImage(Uri uri) {
        // Asks for a 1:1 crop scaled to 90×90 pixels and returned inline. The reply therefore
        // arrives under REQUEST_CROP with the bitmap in the "data" extra.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 宽高比
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 90);
        intent.putExtra("outputY", 90);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /** * 更新头像 */
    private void saveCroppedImage(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            // The bitmap is kept in avatarBitmap so that handleMessage can cache the same image
            // after the upload.
            avatarBitmap = extras.getParcelable("data");
            FileOutputStream os = null;
            try {
                // MODE_PRIVATE replaces any earlier headImage.jpg in the app's files directory,
                // and JPEG quality 100 is the highest setting. Write errors are swallowed, so the
                // upload still starts.
                os = openFileOutput(avatarFileName, MODE_PRIVATE);
                avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            } catch (FileNotFoundException e) {
            } finally {
                if (os != null) {
                    try {
                        os.flush();
                        os.close();
                    } catch (IOException e) {
                    }
                }
            }
            // The upload result comes back through uploadHandler; the modifying dialog and
            // headDrawable are set just after this call.
            userService.refreshAvatar(uploadHandler);

            uploadDialog = CommonUtils.showModifyingDialog(this, null);
            headDrawable = new BitmapDrawable(getResources(), avatarBitmap);
            StatisticsHelper.logEvent(this, "UploadFace");
        }
    }

    private Handler uploadHandler = new MessageHandler(this);

    @Override
    public void handleMessage(Message msg) {
        // On success, the new avatar is shown and the same bitmap is written as 1.jpg under the
        // user's cache path.
        if (msg.what == BaseApiController.STATE_OK) {
            headImageView.setImageDrawable(headDrawable);
            FileOutputStream os = null;
            try {
                File file = AppUtils.getFile(CacheUtils.getCachePath(getAppContext(),
                        "1.jpg",
                        getAppContext().getProperty("username")), false);
                os = new FileOutputStream(file);
                avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);

                // Sets the file time 108,000,000 ms ahead of now, which is 108,000,000 / 3,600,000
                // = 30 hours.
                file.setLastModified(System.currentTimeMillis() + 108000000L);
            } catch (FileNotFoundException e) {
            } finally {
                if (os != null) {
                    try {
                        os.flush();
                        os.close();
                    } catch (IOException e) {
                    }
                }
            }

        } else if (msg.what == BaseApiController.STATE_EXCEPTION) {
            ((ResultCallback) msg.obj).showError(getAppContext());
        } else {
            // With STATE_EXCEPTION, msg.obj is a ResultCallback that shows its own error; any
            // other state carries a message string in msg.obj.
            CommonUtils.showToast(getAppContext(), (String) msg.obj);
        }

        // The upload dialog is closed after every outcome.
        if (uploadDialog.isShowing()) {
            uploadDialog.cancel();
        }
    }

    /**
     * The list order fixes the index the dialog passes to AvatarSourceListener: 0 for a local
     * picture and 1 for the camera.
     */
    private String[] pickItems = {"选择本地图片", "拍照"};

    /** * 初始化标题栏 */
    private void initTitle() {
        // Clearing first drops the layout's default title before the text is appended.
        TextView titleView = getTitleView();
        titleView.setText(""); // avoid default value
        titleView.append("个人中心");
    }
}
