/*
 * Resolves user avatars to files in the cache directory and, when a file is absent, asks
 * AvatarRepository to fetch it. The result reaches the caller's Handler as what 1 with the File.
 * loadAvatar reports download failures through AvatarDownloadCallback. downloadAvatar uses
 * QuietAvatarDownloadCallback and records requested ids in pendingAvatars, so each id is fetched
 * at most once until release clears the set. setContext must be called first because it obtains
 * avatarApi.
 */
package com.fenvatec.ksbao.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.request.AvatarRepository;
import com.fenvatec.ksbao.util.AppUtils;
import com.fenvatec.ksbao.util.CacheUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * 用户头像接入层，根据业务逻辑和需求实现
 */
public class AvatarPresenter extends BaseApiController {

    private static final long serialVersionUID = -5916743917952813028L;
    static final String TAG = AvatarPresenter.class.getName();

    private AvatarRepository avatarApi;
    /**
     * Image ids already passed to requestUserAvatar; only downloadAvatar reads or fills this set.
     */
    private Set<String> pendingAvatars = new HashSet<String>();

    @Override
    public void setContext(Context context) {
        super.setContext(context);

        avatarApi = (AvatarRepository) getAppContext().getService(AvatarRepository.class);
    }

    @Override
    public void release(Context context) {
        super.release(context);

        // Clearing here lets later downloadAvatar calls request ids that were still pending.
        pendingAvatars.clear();
    }

    /**
     * 刷新头像
     *
     * @param handler 回调渠道
     */
    public void refreshAvatar(Handler handler) {
        avatarApi.refreshAvatar(new AvatarRefreshCallback(this, handler));
    }

    /**
     * 加载头像
     *
     * @param image 用户头像标识
     * @param handler 回调渠道
     */
    public void loadAvatar(String image, Handler handler) {
        AppContext context = getAppContext();
        CacheUtils.initCacheDir(context);
        File avatarFile = CacheUtils.getCacheFile(context, "1.jpg", image);
        // The same resolved File is handed to the download callback, so the bytes land where the
        // next call checks for them.
        File tempFile = AppUtils.resolveFile(avatarFile, false);

        if (tempFile.exists()) {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = tempFile;
            handler.sendMessage(msg);
            Log.d(TAG, "载入用户头像：" + tempFile.getAbsolutePath());
        } else {
            // Nothing is sent to the handler here; the reply comes from AvatarDownloadCallback
            // once the bytes arrive.
            avatarApi.requestAvatar(new AvatarDownloadCallback(this, tempFile, handler));
        }
    }

    /**
     * 加载已缓存头像
     *
     * @param image 用户头像标识
     * @param handler 回调渠道
     */
    public void loadCachedAvatar(String image, Handler handler) {
        AppContext context = getAppContext();
        CacheUtils.initCacheDir(context);

        Message msg = Message.obtain();
        File avatarFile = CacheUtils.getCacheFile(context, "1.jpg", image);
        File tempFile = AppUtils.resolveFile(avatarFile, false);

        if (tempFile.exists()) {
            msg.what = 1;
            msg.obj = tempFile;
            Log.d(TAG, "载入用户头像：" + tempFile.getAbsolutePath());
        } else {
            // A cache-only lookup: an absent file is reported as what -4 and no download starts.
            msg.what = -4;
        }

        handler.sendMessage(msg);
    }

    /**
     * 获取用户头像文件
     *
     * @param image 用户头像标识
     */
    public File getAvatarFile(String image) {
        AppContext context = getAppContext();
        // Unlike loadAvatar, the file name is built from the image id itself, and initCacheDir is
        // not called. The method returns null when the resolved file does not exist.
        File avatarFile = CacheUtils.getCacheFile(context, image + ".jpg", true);
        File tempFile = AppUtils.resolveFile(avatarFile, false);

        if (!tempFile.exists()) {
            tempFile = null;
        }

        return tempFile;
    }

    /**
     * 下载用户头像
     *
     * @param image 用户头像标识
     * @param handler 回调渠道
     */
    public void downloadAvatar(String image, Handler handler) {
        AppContext context = getAppContext();
        CacheUtils.initCacheDir(context);

        File avatarFile = CacheUtils.getCacheFile(context, image + ".jpg", true);
        File tempFile = AppUtils.resolveFile(avatarFile, false);

        if (tempFile.exists()) {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = tempFile;
            handler.sendMessage(msg);
            Log.d(TAG, "载入用户头像：" + tempFile.getAbsolutePath());
        } else if (!pendingAvatars.contains(image)) {
            pendingAvatars.add(image);
            avatarApi.requestUserAvatar(image, new QuietAvatarDownloadCallback(this, tempFile, handler));
        }
    }
}
