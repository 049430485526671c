package com.mivorio.dev736739.app830900;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRationaleListener implements android.content.DialogInterface.OnClickListener {

    final Gallery199134 owner;

    PermissionRationaleListener(Gallery199134 paramPhotoIndexMain) {
        owner = paramPhotoIndexMain;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // -1 is DialogInterface.BUTTON_POSITIVE. The request code comes from the owner, which sets
        // it to 2 before showing the dialog.
        if (paramInt == -1) {
            ActivityCompat.requestPermissions(owner,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    owner.pendingPermissionRequestCode);
        }
    }
}
