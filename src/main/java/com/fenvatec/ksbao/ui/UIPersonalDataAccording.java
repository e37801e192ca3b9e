/*
 * Shows a personal-profile screen whose name, gender and area rows open editors through listener
 * objects. The head portrait is replaced through the same pick, crop and upload chain as
 * UIPersonalData. onCreate opens a loading dialog, sets loadState to 1 and calls bindViews, which
 * looks up the views, wires the listeners and starts the avatar and profile requests; onResume
 * calls bindViews again. After a crop, saveCroppedBitmap stores the image, asks AvatarPresenter to
 * refresh it and reloads the profile, and handleMessage shows and caches the result. loadNickname
 * takes the address saved in the session profile and submits it through saveProfile.
 */
package com.fenvatec.ksbao.ui;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatec.ksbao.ResultCallback;
import com.fenvatec.ksbao.StorageUtils;
import com.fenvatec.ksbao.api.AvatarPresenter;
import com.fenvatec.ksbao.api.BaseApiController;
import com.fenvatec.ksbao.api.NoticeService;
import com.fenvatec.ksbao.bean.UserProfile;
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

public class UIPersonalDataAccording extends BaseActivity {
    private static final String HEAD_IMAGE_FILE = "headImage.jpg";
    private static final int REQUEST_PICK = 0;
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_CROP = 2;
    NoticeService userService;

    ImageView avatarView;
    TextView nicknameText;
    TextView accountText;
    TextView birthText;
    TextView genderText;

    private Drawable headDrawable;
    private Bitmap headBitmap;
    ProgressDialog progressDialog;
    private AvatarPresenter accountService;
    /**
     * Chooser items for showAvatarDialog: a local image first, a photo second.
     */
    private String[] pickerItems = new String[]{"选择本地图片", "拍照"};
    private Handler handler = new MessageHandler(this);
    String phoneValue;
    /**
     * Holds the last non-empty address taken by loadNickname.
     */
    String regionValue;
    String emailValue;
    private View genderLayout;
    private View nameLayout;
    private View areaLayout;
    boolean profileLoaded = true;
    /**
     * Set to 1 in onCreate. loadProfile opens its own loading dialog only when loadState is
     * something else, because onCreate has already shown one.
     */
    int loadState = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_personal_data_according);

        userService = (NoticeService) getAppContext().getService(NoticeService.class);
        accountService = (AvatarPresenter) getAppContext().getService(AvatarPresenter.class);
        // The dialog opens before bindViews starts any request.
        progressDialog = CommonUtils.showLoadingDialog(this, null);
        loadState = 1;
        bindViews();
        showHeader();
    }

    /**
     * Runs from onCreate and again from every onResume. On first launch the views are looked up,
     * the listeners set and both loads started twice, once from onCreate and once from the
     * following onResume.
     */
    private void bindViews() {
        avatarView = (ImageView) findViewById(R.id.image_headportrait);

        nicknameText = (TextView) findViewById(R.id.tvNickname);
        accountText = (TextView) findViewById(R.id.tvAccount);
        birthText = (TextView) findViewById(R.id.tvBirthTime);
        genderText = (TextView) findViewById(R.id.tvGender);

        nameLayout = findViewById(R.id.linelyUserName);
        nameLayout.setOnClickListener(nameClickListener);
        genderLayout = findViewById(R.id.linelyGender);
        genderLayout.setOnClickListener(genderClickListener);
        areaLayout = findViewById(R.id.linelyArea);
        areaLayout.setOnClickListener(areaClickListener);

        // list_selector_background gives the three rows the platform's pressed highlight.
        nameLayout
                .setBackgroundResource(android.R.drawable.list_selector_background);
        genderLayout
                .setBackgroundResource(android.R.drawable.list_selector_background);
        areaLayout
                .setBackgroundResource(android.R.drawable.list_selector_background);
        loadAccount();
        loadProfile();

        avatarView.setOnClickListener(new AccordingDialogClickListener(this));
    }

    /**
     * With loadState at 1 the current progressDialog is kept; otherwise a new loading dialog
     * replaces the reference.
     */
    private void loadProfile() {
        if (loadState != 1) {
            progressDialog = CommonUtils.showLoadingDialog(
                    this, null);
        }
        // PersonalDataUpdateHandler receives the profile result.
        userService.fetchProfile(new PersonalDataUpdateHandler(this));
    }

    final void showAvatarDialog() {
        new AlertDialog.Builder(this)
                .setTitle("设置头像")
                .setItems(pickerItems, new AvatarPickerListener(this))
                .setNegativeButton("取消", (new AccordingDismissListener(this))).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handled the same way as in UIPersonalData: a cancelled result is skipped, and super
        // always runs afterwards.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_PICK:
                    cropImage(data.getData());
                    break;
                case REQUEST_CAMERA:
                    if (StorageUtils.isExternalStorageAvailable()) {
                        // The photo is read from headImage.jpg in the public DCIM directory rather
                        // than from the result Intent.
                        File path = Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                        File file = new File(path, HEAD_IMAGE_FILE);
                        cropImage(Uri.fromFile(file));
                    } else {
                        CommonUtils.showToast(getAppContext(), "未找到存储卡，无法存储照片！");
                    }
                    break;
                case REQUEST_CROP:
                    if (data != null) {
                        saveCroppedBitmap(data);
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪图片
     */
    public void cropImage(Uri uri) {
        // Requests a square 90 x 90 crop returned inline under "data"; the answer comes back as
        // REQUEST_CROP.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 90);// 输出图片大小
        intent.putExtra("outputY", 90);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Besides storing the image and starting the refresh, this version opens a modifying dialog,
     * reloads the profile and logs an "UploadFace" statistics event.
     */
    private void saveCroppedBitmap(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            headBitmap = extras.getParcelable("data");
            FileOutputStream outStream = null;
            try {
                outStream = openFileOutput(HEAD_IMAGE_FILE, MODE_PRIVATE);
                headBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            } catch (FileNotFoundException e) {
            } finally {
                if (outStream != null) {
                    try {
                        outStream.flush();
                        outStream.close();
                    } catch (IOException e) {
                    }
                }
            }
            accountService.refreshAvatar(handler);
            // The modifying dialog replaces progressDialog. When loadState is not 1, loadProfile
            // below replaces it again, and handleMessage then cancels only the newer dialog.
            progressDialog = CommonUtils.showModifyingDialog(
                    this, null);
            headDrawable = new BitmapDrawable(getResources(), headBitmap);
            loadProfile();
            StatisticsHelper.logEvent(UIPersonalDataAccording.this, "UploadFace");

        }
    }

    /**
     * Requests the avatar for the "username" property; AvatarImageHandler receives the image.
     */
    public void loadAccount() {
        accountService.loadAvatar(getAppContext().getProperty(
                "username"), new AvatarImageHandler(this));
    }

    /**
     * On STATE_OK it shows headDrawable and caches headBitmap as "1.jpg" for the user.
     * STATE_EXCEPTION expects a ResultCallback and any other code expects a String; in every case
     * the dialog is closed afterwards.
     */
    @Override
    public void handleMessage(Message message) {
        if (message.what == BaseApiController.STATE_OK) {
            this.avatarView.setImageDrawable(headDrawable);
            FileOutputStream outStream = null;
            try {
                File out = AppUtils
                        .resolveFile(CacheUtils.getCacheFile(getAppContext(),
                                "1.jpg", getAppContext().getProperty(
                                        "username")), false);

                outStream = new FileOutputStream(out);
                headBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                // The file is stamped 30 hours ahead: 30 * 60 * 60 * 1000 = 108,000,000 ms.
                out.setLastModified(System.currentTimeMillis() + 30 * 60
                        * 60 * 1000);
            } catch (FileNotFoundException e) {

            } finally {
                if (outStream != null) {
                    try {
                        outStream.flush();
                        outStream.close();
                    } catch (IOException e) {

                    }
                }
            }
        } else if (message.what == BaseApiController.STATE_EXCEPTION) {
            ((ResultCallback) message.obj).showError(getAppContext());
        } else {
            CommonUtils.showToast(getAppContext(), (String) message.obj);
        }
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * Reads the address from the session profile, where UIRegion.saveCity writes it. An empty
     * address stops here; otherwise it is kept in regionValue, shown in birthText and submitted by
     * saveProfile. Exceptions, such as from a missing profile or address, are swallowed.
     */
    final void loadNickname() {
        try {
            String address = getAppContext().getSessionState().getProfile()
                    .getAddress();
            if (address.length() == 0) {
                return;
            }
            regionValue = address;
            birthText.setText(regionValue);
            saveProfile();
        } catch (Exception e) {

        }
    }

    /**
     * The gender label "男" maps to "1", and any other text, empty included, maps to "0". That flag
     * is passed to setMale. The address is re-read from the session, and nickname, e-mail and
     * phone are sent as null.
     */
    private void saveProfile() {
        NicknameSaveHandler saveHandler = new NicknameSaveHandler(this);
        String newGender = genderText.getText().toString();
        if (newGender.equals("男")) {
            newGender = "1";
        } else {
            newGender = "0";
        }
        // birthText is overwritten here, so afterwards it shows the session address whatever it
        // held before.
        birthText.setText(getAppContext().getSessionState().getProfile()
                .getAddress());
        UserProfile profile = new UserProfile();
        profile.setNickName(null);
        profile.setAddress(birthText.getText().toString());
        profile.setMale(newGender.equals("1"));
        profile.setEmail(null);
        profile.setPhone(null);
        // 提交修改
        userService.submit(profile, saveHandler);
    }

    // 选择籍贯事件
    View.OnClickListener areaClickListener = new RegionClickListener(this);

    // 性别选择事件
    View.OnClickListener genderClickListener = new GenderClickListener(this);


    // 昵称事件
    View.OnClickListener nameClickListener = new AccordingActionClickListener(this);

    /**
     * Builds a vertical layout (orientation 1 is LinearLayout.VERTICAL) holding an EditText filled
     * with the current nickname and a hidden TextView. The confirm button hands that EditText to
     * NicknameConfirmListener, and cancel goes to ReopenDialogListener.
     */
    final void showNicknameDialog() {

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(1);
        final EditText et = new EditText(this);
        et.setText(nicknameText.getText());
        linearLayout.addView(et);
        TextView textView = new TextView(this);
        linearLayout.addView(textView);
        textView.setVisibility(View.GONE);

        AlertDialog.Builder alerBuilder = new AlertDialog.Builder(this);
        alerBuilder.setTitle("修改昵称");
        alerBuilder.setView(linearLayout);
        alerBuilder.setPositiveButton("修改", new NicknameConfirmListener(this, et));
        alerBuilder.setNegativeButton(R.string.cancel, new ReopenDialogListener(this));
        alerBuilder.show();
    }

    /**
     * Rebinding on every resume re-reads the avatar and profile, so values changed elsewhere show
     * when this screen comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bindViews();
    }

    /**
     * Clears the title, then appends 个人资料 and sets btn_bg_effect as the title bar background.
     */
    private void showHeader() {
        getTitleView().setText("");
        getTitleView().append("个人资料");
        getTitleBar().setBackgroundResource(R.drawable.btn_bg_effect);
    }
}
