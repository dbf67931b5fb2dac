/*
 * Click handler for the explanation dialog's grant button: it closes that dialog and starts the
 * full-screen phone-state permission request, with PermissionCallback carrying the result and
 * showDialog back to the activity.
 */
package com.io.cpl.ui.activity;

import android.Manifest;
import android.view.View;

import app.permission.PermissionChecker;
import app.dialog4.ContentDialog;

class PermissionClickListener implements View.OnClickListener{
    final CplTaskDetailActivity activity;
    private final ContentDialog dialog;
    public final boolean showDialog;

   PermissionClickListener(CplTaskDetailActivity activity, ContentDialog dialog,boolean showDialog){
       this.activity = activity;
       this.dialog = dialog;
       this.showDialog = showDialog;
   }

    @Override
    public void onClick(View v) {
        // The dialog is closed first, so a refusal can show it again through
        // handlePermissionRequest without stacking dialogs.
        dialog.dismiss();
        PermissionChecker.getInstance(activity.getBaseContext().getApplicationContext()).
                requestPermissionsFullScreen(Manifest.permission.READ_PHONE_STATE).compose(PermissionChecker.getInstance(activity.getBaseContext()).mapPermissionStatus()).
                subscribe(new PermissionCallback(this));
    }
}
