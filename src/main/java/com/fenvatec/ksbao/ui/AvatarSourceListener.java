/*
 * Starts the avatar source picked in the personal center's dialog: item 0 opens an image picker
 * and item 1 the camera, each with a request code equal to the item index.
 */
package com.fenvatec.ksbao.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.fenvatec.ksbao.StorageUtils;

import java.io.File;

class AvatarSourceListener implements android.content.DialogInterface.OnClickListener {
	final UIPersonalCenter owner;

	AvatarSourceListener(UIPersonalCenter uipersonalcenter) {
		owner = uipersonalcenter;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		switch (i) {
		case 0:
			Object obj = new Intent();
			((Intent) (obj)).setType("image/*");
			((Intent) (obj)).setAction("android.intent.action.GET_CONTENT");
			owner.startActivityForResult(((Intent) (obj)), 0);
			break;

		case 1:
			obj = new Intent("android.media.action.IMAGE_CAPTURE");
			// Without external storage no output file is named, so the photo is not written to
			// DCIM/headImage.jpg.
			if (StorageUtils.isExternalStorageAvailable()) {
				File file = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				((Intent) (obj)).putExtra("output", Uri.fromFile(new File(file,
						"headImage.jpg")));
			}
			owner.startActivityForResult(((Intent) (obj)), 1);
			break;
		}
	}
}
