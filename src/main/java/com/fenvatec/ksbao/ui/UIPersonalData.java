/*
 * Shows an editable personal-profile screen with nickname, gender buttons, birth date and a
 * head-portrait image. onCreate binds the views, opens a loading dialog, wires listeners and
 * requests the profile through NoticeService and the avatar through AvatarPresenter.
 * showAvatarDialog offers a local image or a photo. The chosen image goes through onActivityResult
 * and cropImage to saveCroppedBitmap, which writes it to private storage and asks AvatarPresenter
 * to refresh the avatar. The reply reaches handleMessage, which shows and caches the new image and
 * closes whichever dialog progressDialog holds at that moment.
 */
package com.fenvatec.ksbao.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class UIPersonalData extends BaseActivity {
    ImageView headImageView;
    EditText nicknameEdit;
    private TextView saveView;
    TextView accountText;
    EditText birthEdit;
    TextView nicknameWarningLabel;

    /**
     * Gender code written by selectMale ("1") and selectFemale ("0"); it stays null until one of
     * them runs.
     */
    String genderValue;
    /**
     * headDrawable and headBitmap are filled in saveCroppedBitmap and read by handleMessage on
     * STATE_OK, so both must be set before a success message is handled.
     */
    private Drawable headDrawable;
    private Bitmap headBitmap;
    private static final String HEAD_IMAGE_FILE = "headImage.jpg";
    /**
     * Request codes that onActivityResult switches on. REQUEST_PICK expects the chosen image as
     * data.getData(), REQUEST_CAMERA expects headImage.jpg in the public DCIM folder, and
     * REQUEST_CROP is the code cropImage starts with.
     */
    private static final int REQUEST_PICK = 0;
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_CROP = 2;

    /**
     * Default birth date handed to the picker by onCreateDialog; birthMonth counts from 1, so 1 is
     * January.
     */
    int birthYear = 2011;
    int birthMonth = 1;
    int birthDay = 1;
    String email = null;
    String phone = null;

    ProgressDialog progressDialog;
    private AvatarPresenter accountService;
    NoticeService userService;
    private Button maleButton;
    private Button femaleButton;

    /**
     * Labels for the avatar chooser: index 0 is choosing a local image, index 1 is taking a photo.
     */
    private String[] genderOptions = new String[]{"选择本地图片", "拍照"};
    private Handler handler = new MessageHandler(this);
    boolean nicknameValid = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ui_personal_data);

        userService = (NoticeService) getAppContext().getService(NoticeService.class);
        accountService = (AvatarPresenter) getAppContext().getService(AvatarPresenter.class);

        headImageView = (ImageView) findViewById(R.id.image_headportrait);
        nicknameEdit = (EditText) findViewById(R.id.edtNickname);
        saveView = (TextView) findViewById(R.id.textView_save);
        accountText = (TextView) findViewById(R.id.tvAccount);
        birthEdit = (EditText) findViewById(R.id.edtBirthTime);
        maleButton = (Button) findViewById(R.id.btnMan);
        femaleButton = (Button) findViewById(R.id.btnWoman);
        nicknameWarningLabel = (TextView) this.findViewById(R.id.textView4);
        nicknameWarningLabel.setVisibility(View.GONE);
        // Opened before any request starts; handleMessage later cancels whatever dialog
        // progressDialog refers to when it runs.
        progressDialog = CommonUtils.showLoadingDialog(this, null);

        // initListeners uses userService and the gender buttons, and loadAccount uses
        // accountService, so both calls must come after the lookups above.
        initListeners();
        loadAccount();
        headImageView.setOnClickListener(new PersonalDataClickListener(this));
        nicknameEdit.addTextChangedListener(new NicknameTextWatcher(this));
    }


    /**
     * Requests the avatar for the user name stored under the "username" property;
     * PersonalDataAvatarHandler receives the result.
     */
    public void loadAccount() {
        accountService.loadAvatar(getAppContext().getProperty("username"),
                new PersonalDataAvatarHandler(this));
    }

    /**
     * 初始化各个监听器
     */
    public void initListeners() {
        maleButton.setOnClickListener(new PersonalDataActionListener(this));
        femaleButton.setOnClickListener(new PersonalDataRefreshListener(this));
        // The profile fetch starts here, so it runs once per onCreate, after the gender buttons
        // have their listeners.
        PersonalDataHandler personalDataHandler = new PersonalDataHandler(this);
        userService.fetchProfile(personalDataHandler);
        bindSaveButton();
    }

    /**
     * 选择男性
     */
    public void selectMale() {
        // One button is painted sex_true and the other sex_false, so exactly one of the pair looks
        // selected.
        maleButton.setBackgroundResource(R.color.sex_true);
        femaleButton.setBackgroundResource(R.color.sex_false);
        genderValue = "1";
    }

    /**
     * 选择女性
     */
    public void selectFemale() {
        femaleButton.setBackgroundResource(R.color.sex_true);
        maleButton.setBackgroundResource(R.color.sex_false);
        genderValue = "0";
    }

    /**
     * Handles avatar-upload results. STATE_OK shows headDrawable and writes headBitmap as a
     * quality-100 JPEG into the per-user cache file "1.jpg". STATE_EXCEPTION expects a
     * ResultCallback in message.obj, and any other code expects a String to toast. In all three
     * cases the loading dialog is then closed.
     */
    @Override
    public void handleMessage(Message message) {
        if (message.what == BaseApiController.STATE_OK) {
            this.headImageView.setImageDrawable(headDrawable);

            FileOutputStream outStream = null;
            try {
                File out = AppUtils
                        .resolveFile(CacheUtils.getCacheFile(getAppContext(),
                                "1.jpg", getAppContext().getProperty(
                                        "username")), false);

                outStream = new FileOutputStream(out);
                headBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                // The timestamp is set 30 hours ahead: 30 * 60 * 60 * 1000 = 108,000,000 ms.
                out.setLastModified(System.currentTimeMillis() + 30 * 60
                        * 60 * 1000);
            } catch (FileNotFoundException e) {

            } finally {
                // Errors while opening or closing the stream are swallowed, so the on-screen image
                // still changes even when caching fails.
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
        // Cancelling only a showing dialog leaves an already dismissed one untouched.
        if (progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * Builds a two-item chooser from genderOptions. AvatarPickClickListener receives the tapped
     * item, and PersonalDataDismissListener handles the cancel button.
     */
    final void showAvatarDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("设置头像")
                .setItems(genderOptions, new AvatarPickClickListener(this))
                .setNegativeButton("取消", (new PersonalDataDismissListener(this))).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result code except RESULT_CANCELED is handled, custom codes included.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_PICK:
                    cropImage(data.getData());
                    break;
                case REQUEST_CAMERA:
                    if (StorageUtils.isExternalStorageAvailable()) {
                        // The camera result Intent is not read; the photo is taken from
                        // headImage.jpg in the public DCIM directory and that file is cropped.
                        File path = Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                        File file = new File(path, HEAD_IMAGE_FILE);
                        cropImage(Uri.fromFile(file));
                    } else {
                        CommonUtils.showToast(getAppContext(), "未找到存储卡，无法存储照片！");
                    }
                    break;
                case REQUEST_CROP:
                    // A crop result without an Intent is ignored.
                    if (data != null) {
                        saveCroppedBitmap(data);
                    }
                    break;
                default:
                    break;
            }
        }
        // super runs for every request, cancelled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪图片
     */
    public void cropImage(Uri uri) {
        // Asks for a 1:1 crop box and a 90 x 90 output. Because return-data is true, the cropped
        // Bitmap comes back inline under "data", where saveCroppedBitmap reads it, and the result
        // arrives as REQUEST_CROP.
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
     * Does nothing when the Intent has no extras. Otherwise it saves the Bitmap as headImage.jpg
     * with MODE_PRIVATE, starts the avatar refresh and replaces progressDialog with a new loading
     * dialog.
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
            // headBitmap is already set at this point; headDrawable is built just after the call,
            // and handleMessage needs both once STATE_OK is handled.
            accountService.refreshAvatar(handler);
            progressDialog = CommonUtils.showLoadingDialog(this,
                    null);
            headDrawable = new BitmapDrawable(getResources(), headBitmap);

        }
    }

    public void bindSaveButton() {
        saveView.setOnClickListener(new PersonalDataSaveListener(this));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // id is ignored, so every managed dialog is this date picker. DatePickerDialog months run
        // from 0 to 11, hence birthMonth - 1: the defaults open on January 1, 2011.
        return new DatePickerDialog(UIPersonalData.this, dateSetListener, birthYear, birthMonth - 1, birthDay);
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new PersonalDataDateSetListener(this);

    /**
     * Hides the soft keyboard for v's window. A view not attached to a window has no token, and
     * then nothing is done; any exception is swallowed.
     */
    private void hideKeyboard(View v) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            IBinder token = v.getWindowToken();
            if (null != token) {
                imm.hideSoftInputFromWindow(token, 0);
            }
        } catch (Exception e) {
        }
    }


}
