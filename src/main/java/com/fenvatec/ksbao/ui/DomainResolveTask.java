/*
 * Checks in the background whether the server host name resolves and publishes the result in the
 * static NetworkState.domainResolved flag. StartAnimationListener submits it to BackgroundExecutor
 * when the start animation begins, because DNS lookups block.
 */
package com.fenvatec.ksbao.ui;

import android.net.Uri;
import android.util.Log;

import com.fenvatec.ksbao.siliuji.R;
import com.fenvatec.ksbao.util.NetworkState;

import java.net.InetAddress;
import java.net.UnknownHostException;

class DomainResolveTask implements Runnable {

    final StartAnimationListener outer;

    DomainResolveTask(com.fenvatec.ksbao.ui.StartAnimationListener animationListener) {
        outer = animationListener;
    }

    public void run() {
        try {
            // Both lookups use the host part of the server_host string. Only whether resolution
            // succeeds counts; the addresses are just logged.
            InetAddress addressApi = InetAddress.getByName(Uri.parse(outer.activity.getString(R.string.server_host)).getHost());
            InetAddress addressUpdateApi = InetAddress
                    .getByName(Uri.parse(outer.activity.getString(R.string.server_host)).getHost());

            Log.i(UIStart.TAG, "域名Api解析域名成功：" + addressApi.getHostAddress());
            Log.i(UIStart.TAG, "域名UpdateApi解析域名成功："
                    + addressUpdateApi.getHostAddress());

            NetworkState.domainResolved = true;
        } catch (UnknownHostException e) {
            // An UnknownHostException from either lookup sets the flag to false.
            NetworkState.domainResolved = false;
            Log.e(UIStart.TAG, "解析域名失败", e);
        }
    }
}
