/*
 * Dialog button handler that starts a phone call to the number it was built with, launched through
 * the owner's owner.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallPhoneListener implements DialogInterface.OnClickListener {
    final AboutUsCallListener owner;
    private final String phoneNumber;

    CallPhoneListener(AboutUsCallListener owner, String str) {
        this.owner = owner;
        this.phoneNumber = str;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ACTION_CALL places the call directly rather than opening a dialer, and the number is
        // appended without encoding, e.g. 12345 becomes tel:12345.
        this.owner.owner.startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + this.phoneNumber)));
    }
}
