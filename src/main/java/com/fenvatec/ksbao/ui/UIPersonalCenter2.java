/*
 * Second personal-center layout that shows the session user's nickname, account name and avatar
 * and lets the user replace the avatar; it has no notice badge. onResume shows a loading dialog
 * and calls refreshUserInfo, which fetches the avatar through AvatarPresenter. When the nickname
 * is null, it also fetches the bind type through NoticeService. An avatar change runs through
 * three activity results: the picked or captured image is cropped to 90×90, saved as the private
 * headImage.jpg, and uploaded via refreshAvatar. handleMessage then uses the state left by
 * saveCroppedImage to show and cache the image or report the error, and it always closes the
 * upload dialog.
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
public class UIPersonalCenter2 extends BaseActivity {
    /**
     * Names both the private copy of the cropped avatar and the camera photo expected in DCIM.
     */
    private static final String avatarFileName = "headImage.jpg";
	// Intent操作响应返回值常量
    private static final int REQUEST_PICK_IMAGE = 0;
    /**
     * Request codes 0, 1 and 2 select the pick, camera and crop branches of onActivityResult.
     */
    private static final int REQUEST_CAPTURE = 1;
    private static final int REQUEST_CROP = 2;
    TextView nicknameView;
    private TextView accountView;
    private TextView logoutView;
    // 菜单：我的头像，账户，昵称，密码
    private RelativeLayout headLayout;
    private RelativeLayout accountLayout;
    private RelativeLayout nicknameLayout;
    private RelativeLayout passwordLayout;

    // 菜单项点击监听器
    View.OnClickListener clickListener = new PersonalCenter2MenuListener(this);

    // 更换头像显示组件
    private Bitmap avatarBitmap;

    // 请求服务
    private AvatarPresenter userService;
    /**
     * Replaced by a new loading dialog on every onResume; package-private, unlike uploadDialog.
     */
    ProgressDialog progressDialog; // 读取个人中心显示组件
    private ProgressDialog uploadDialog; // 上传处理
    private NoticeService profileService;
    /**
     * Holds the cropped bitmap as a drawable until the upload reports STATE_OK.
     */
    private Drawable headDrawable;
    ImageView headImageView;

    @SuppressWarnings("unused")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_personal_center2);

        userService = (AvatarPresenter) getAppContext().getService(
                AvatarPresenter.class);
        profileService = (NoticeService) getAppContext().getService(
                NoticeService.class);

        initTitle();
        bindViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume opens a loading dialog and repeats the whole profile refresh.
        progressDialog = CommonUtils.showLoadingDialog(this, null);
        refreshUserInfo();
    }

    /**
     * 刷新用户资料显示内容
     */
    public void refreshUserInfo() {
        // Views are found again on each refresh, so the method works for every resume.
        headImageView = (ImageView) findViewById(R.id.user_imghead);
        nicknameView = (TextView) findViewById(R.id.user_nickname);
        accountView = (TextView) findViewById(R.id.user_account);
        nicknameView.setText(getAppContext().getSessionState().getUserInfo().getNickName());
        accountView.setText(getAppContext().getSessionState()
                .getUserInfo().getUserName());

        // Only a null nickname triggers the bind-type request, which is answered through
        // PersonalCenter2ContactHandler.
        if (getAppContext().getSessionState()
                .getUserInfo().getNickName() == null) {
            fetchProfile();
        }
        // The avatar is loaded for the stored "username" property, not the session user name shown
        // above.
        userService.loadAvatar(getAppContext().getProperty("username"),
                new PersonalCenter2AvatarHandler(this));
        headImageView.setOnClickListener(new PersonalCenter2ActionListener(this));
    }

    /** * 获取用户资料 */
    public void fetchProfile() {
        PersonalCenter2ContactHandler handler = new PersonalCenter2ContactHandler(
                this);
        profileService.fetchBindType(handler);
    }

    public void syncHeadImage(boolean isSync) {
        PersonalCenter2NicknameHandler handler = new PersonalCenter2NicknameHandler(
                this);
        // Requests the full profile, and PersonalCenter2NicknameHandler receives the reply.
        profileService.fetchProfile(handler);
    }

    /** * 绑定菜单 */
    private void bindViews() {
        headLayout = (RelativeLayout) findViewById(R.id.my_imghead);// 个人头像
        accountLayout = (RelativeLayout) findViewById(R.id.my_account);// 我的账户
        nicknameLayout = (RelativeLayout) findViewById(R.id.my_nickname);// 昵称
        passwordLayout = (RelativeLayout) findViewById(R.id.notifiypwd);// 密码
        logoutView = (TextView) findViewById(R.id.logout);// 退出登录

        // The head, nickname and password rows use the rounded gray background and share
        // clickListener with the logout text.
        headLayout.setBackgroundResource(R.drawable.bg_circular_gray_m);
        nicknameLayout.setBackgroundResource(R.drawable.bg_circular_gray_m);
        passwordLayout.setBackgroundResource(R.drawable.bg_circular_gray_m);

        headLayout.setOnClickListener(clickListener);
        nicknameLayout.setOnClickListener(clickListener);
        passwordLayout.setOnClickListener(clickListener);
        logoutView.setOnClickListener(clickListener);

    }

    /** * 更换头像 */
    final void showPickDialog() {
        // 弹出对话框
        new AlertDialog.Builder(this).setTitle("设置头像")
                // 设置对话框标题
                .setItems(pickItems,
                        new PersonalCenter2AvatarSourceListener(this))
                .setNegativeButton("取消",
                        new PersonalCenter2DismissListener2(this)).show();
    }

    /** * 选择图片处理 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, and the superclass is always called afterwards.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_PICK_IMAGE: // 从相册
                    // A picked image's URI is passed to the crop screen unchanged.
                    cropImage(data.getData());
                    break;
                case REQUEST_CAPTURE: // 从拍照
                    // The camera photo is read from DCIM/headImage.jpg on external storage;
                    // without storage, only a toast is shown.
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
                    // The crop reply holds the bitmap in its extras, and a null intent is skipped.
                    if (data != null) {
                        saveCroppedImage(data);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void cropImage(Uri uri) {
        // Requests a square crop of 90×90 pixels, returned inline under REQUEST_CROP.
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
            avatarBitmap = extras.getParcelable("data");
            FileOutputStream os = null;
            try {
                // Overwrites the private headImage.jpg at JPEG quality 100; write failures are
                // ignored and the upload goes ahead.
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
            // uploadHandler receives the result; uploadDialog and headDrawable are assigned after
            // the request is sent.
            userService.refreshAvatar(uploadHandler);

            uploadDialog = CommonUtils.showModifyingDialog(this, null);
            headDrawable = new BitmapDrawable(getResources(), avatarBitmap);
            StatisticsHelper.logEvent(this, "UploadFace");
        }
    }

    private Handler uploadHandler = new MessageHandler(this);

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == BaseApiController.STATE_OK) {
            headImageView.setImageDrawable(headDrawable);
            FileOutputStream os = null;
            try {
                File file = AppUtils.getFile(CacheUtils.getCachePath(getAppContext(),
                        "1.jpg",
                        getAppContext().getProperty("username")), false);
                os = new FileOutputStream(file);
                avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);

                // The modification time is set 108,000,000 ms (30 hours) ahead of the current
                // time.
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

            // For states other than STATE_OK and STATE_EXCEPTION, msg.obj holds the message text
            // to toast.
            CommonUtils.showToast(getAppContext(), (String) msg.obj);
        }

        // Runs for every result, so the modifying dialog never stays open.
        if (uploadDialog.isShowing()) {
            uploadDialog.cancel();
        }
    }

    /**
     * Index 0 of the dialog list is the local picture and index 1 is the camera, as passed to
     * PersonalCenter2AvatarSourceListener.
     */
    private String[] pickItems = {"选择本地图片", "拍照"};

    /** * 初始化标题栏 */
    private void initTitle() {
        TextView titleView = getTitleView();
        // The title is cleared before the name is appended, so the layout default does not remain.
        titleView.setText(""); // avoid default value
        titleView.append("个人中心");
    }
}
