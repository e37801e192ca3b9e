/*
 * Same avatar choice handling as for the personal-data screen, but launched on the according
 * screen, so its onActivityResult gets request code 0 for a gallery pick and 1 for a camera shot.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.fenvatec.ksbao.StorageUtils;

import java.io.File;

class AvatarPickerListener implements
        android.content.DialogInterface.OnClickListener {
    final UIPersonalDataAccording according;

    AvatarPickerListener(UIPersonalDataAccording uipersonaldataaccording) {
        according = uipersonaldataaccording;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Indexes other than 0 and 1 fall through the switch and launch nothing.
        switch (i) {
            case 0:
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction("android.intent.action.GET_CONTENT");
                according.startActivityForResult(intent, 0);
                break;

            case 1:
                Intent intent1 = new Intent(
                        "android.media.action.IMAGE_CAPTURE");
                // Only with external storage available is the camera told to write headImage.jpg
                // in the public DCIM folder.
                if (StorageUtils.isExternalStorageAvailable()) {
                    File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    Uri uri = Uri.fromFile(new File(file, "headImage.jpg"));
                    intent1.putExtra("output", uri);
                }
                according.startActivityForResult(intent1, 1);
                break;
        }
    }
}
