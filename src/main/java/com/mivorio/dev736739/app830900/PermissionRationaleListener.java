package com.mivorio.dev736739.app830900;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRationaleListener implements DialogInterface.OnClickListener {

    final Gallery199134 owner;

    PermissionRationaleListener(Gallery199134 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The request code comes from the owner, which sets it to 2 before showing the dialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ActivityCompat.requestPermissions(owner,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    owner.pendingPermissionRequestCode);
        }
    }
}
