package com.fenvatec.ksbao.common;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.fenvatec.ksbao.AppContext;
import com.fenvatec.ksbao.ServiceLocator;
import com.fenvatec.ksbao.request.http.CookieHelper;
import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.util.BackgroundExecutor;
import com.fenvatec.ksbao.util.CacheUtils;
import com.fenvatec.ksbao.util.NetworkState;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Posts the crash description with the app and user names to the log endpoint on the background
 * executor, and clears the cache and exits without waiting for it.
 */
class ErrorReportListener implements DialogInterface.OnClickListener
{

    private final Context context;

    private final String description;

    ErrorReportListener(final Context context, final String description)
    {
        this.context = context;
        this.description = description;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which)
    {
        dialog.dismiss();
        final AppContext appContext = AppContext.getInstance();
        final DefaultHttpClient client = CookieHelper.getHttpClient();
        final HttpPost httpPost = new HttpPost(NetworkState.getApiUrl(context, R.string.post_log));
        httpPost.addHeader("Content-Type", "text/json");
        httpPost.addHeader("Client-Type", "android");
        // The main thread may not use the network, so the post runs on the background executor.
        BackgroundExecutor.submit(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    JSONObject json = new JSONObject();
                    json.put("AppEName", appContext.getSessionState().getSubjectInfo().getSubjectEnglishName());
                    json.put("AppVersion", appContext.getVersionName());
                    json.put("UserName", appContext.getSessionState().getUserInfo().getUserName());
                    json.put("Content", description);
                    httpPost.setEntity(new StringEntity(json.toString(), "UTF-8"));
                    // The response is ignored. Any failure, including missing session data, is
                    // only logged.
                    client.execute(httpPost);
                }
                catch (Exception e)
                {
                    Log.e("Send error.", "发送错误", e);
                }
            }
        });
        // Runs at once, whether or not the report gets sent.
        CacheUtils.clearCache(appContext);
        ServiceLocator.getInstance().exitApp(context);
    }
}
