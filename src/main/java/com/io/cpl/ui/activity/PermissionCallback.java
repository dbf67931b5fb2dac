/*
 * Forwards the mapped permission status to the activity's handlePermissionRequest, passing along
 * the dialog flag of the click listener that started the request.
 */
package com.io.cpl.ui.activity;

import reactive.functions.ActionCallback;

class PermissionCallback implements ActionCallback<Integer>{
    private final PermissionClickListener clickListener;

    PermissionCallback(PermissionClickListener listener){
        this.clickListener = listener;
    }

    @Override
    public void call(Integer integer) {
        clickListener.activity.handlePermissionRequest(integer,clickListener.showDialog);
    }
}
