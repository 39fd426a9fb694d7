/*
 * Runs the home screen: shows a native ad view, routes four buttons and the back key to FanManager
 * calls, and drives the runtime permission flow. The FanManager calls take ad placement key names
 * and, for three buttons, a target activity class name. initPermission fills permissionList and
 * either proceeds or requests the permissions with request code 200. onRequestPermissionsResult
 * keeps only the denied permissions and opens either a retry dialog or a go-to-settings dialog,
 * with isOpenSetting recording which one. onGrant acts on that flag, and onResume checks the
 * permissions again after the user returns from the settings screen.
 */
package com.camera.function.main.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.ultra.oppocamera.ads.FanManager;
import com.ultra.oppocamera.permission.PermissionCompat;
import com.ultra.oppocamera.permission.PermissionDialog;
import com.ultra.oppocamera.permission.PermissionDialogListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends AppCompatActivity implements PermissionDialogListener {
    /**
     * True while the go-to-settings dialog is the current one. It is set true only together with
     * appMinixOpenSettingDialog, so onResume never finds it true with that dialog still null.
     */
    private boolean isOpenSetting = false;
    /**
     * Holds the permissions to request; after a result it holds only the denied ones, and onResume
     * rechecks that narrowed list.
     */
    private List<String> permissionList = new ArrayList<>();
    private PermissionDialog appMinixOpenSettingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);//hide status bar
        }

        // The layout is looked up by name. getIdentifier returns 0 when no such resource exists,
        // and setContentView would then fail.
        setContentView(getResources().getIdentifier("activity_homepage",
                "layout", getPackageName()));
        FanManager.showNativeWithNameView(this,
                "FAN_PLACEMENT_ID_NATIVE_MAIN", "ADMOB_AD_UNIT_ID_NATIVE_MAIN",
                "rl_native_main");
        initPermission();
    }

    /**
     * The public void name(View) form is what an XML android:onClick attribute needs. The target
     * activity is passed as a class-name string.
     */
    public void OpenCamera(View v) {
        FanManager.ShowAndNext(this, "FAN_PLACEMENT_ID_OPEN_CAMERA", "ADMOB_AD_UNIT_ID_OPEN_CAMERA", "com.camera.function.main.ui.CameraMainActivity",
                0);
    }

    public void OpenGallery(View v) {
        FanManager.ShowAndNext(this, "FAN_PLACEMENT_ID_OPEN_GALLERY", "ADMOB_AD_UNIT_ID_OPEN_GALLERY", "com.image.singleselector.ImageProductionActivity",
                0);
    }


    public void OpenSetting(View v){
        FanManager.ShowAndNext(this, "FAN_PLACEMENT_ID_OPEN_SETTING", "ADMOB_AD_UNIT_ID_OPEN_SETTING", "com.camera.function.main.ui.CameraSettingsActivity",
                0);
    }

    public void OpenAds(View v){
        FanManager.ShowFullAds(this, "FAN_PLACEMENT_ID_FULL", "ADMOB_AD_UNIT_ID_FULL");
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so whether back leaves this screen depends on
        // FanManager.ShowExitAds.
        FanManager.ShowExitAds(this, "FAN_PLACEMENT_ID_EXIT", "ADMOB_AD_UNIT_ID_EXIT", "rl_exit");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Handles the return from the app settings screen. If every permission left in
        // permissionList is now granted, the settings dialog, which onGrant leaves open, is closed
        // and the flow goes on.
        if (this.isOpenSetting && PermissionCompat.isGrantedPermission(this, this.permissionList)) {
            this.appMinixOpenSettingDialog.dismiss();
            nextPage();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 200 is the request code used in openAcceptPermissions; results for other codes are
        // ignored.
        if (requestCode == 200) {
            // The list is rebuilt to hold only the denied entries.
            this.permissionList.clear();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    this.permissionList.add(permissions[i]);
                }
            }
            if (this.permissionList.isEmpty()) {
                nextPage();
            } else if (PermissionCompat.shouldShowRequestPermissionRationale(this, this.permissionList)) {
                // false makes the dialog's grant button re-request the permissions instead of
                // opening settings.
                this.isOpenSetting = false;
                new PermissionDialog(this).setListener(this).show();
            } else {
                this.isOpenSetting = true;
                this.appMinixOpenSettingDialog = new PermissionDialog(this).setListener(this);
                this.appMinixOpenSettingDialog.show();
                this.appMinixOpenSettingDialog.setTextMessage("If you reject permission, you cannot use this function \n Please turn on permissions at [Setting] > [Permission]").setGrantButtonMessage("Go to Setting");
            }
        }
    }

    private void nextPage() {

    }


    private void initPermission() {
        this.permissionList.clear();
        this.permissionList.addAll(Arrays.asList(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.CAMERA"}));
        // Below API 23 permissions are granted at install time, so no runtime request is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionCompat.isGrantedPermission(this, this.permissionList)) {
            nextPage();
        } else {
            openAcceptPermissions();
        }
    }

    private void openAcceptPermissions() {
        try {
            if (this.permissionList == null || this.permissionList.isEmpty()) {
                nextPage();
            } else {
                PermissionCompat.requestPermissions(this, this.permissionList.toArray(new String[this.permissionList.size()]), 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
            nextPage();
        }
    }

    @Override
    public void onGrant(Dialog dialog) {
        // Opens this app's details screen in system settings and leaves the dialog showing so
        // onResume can close it. FLAG_ACTIVITY_NO_HISTORY keeps that settings screen out of the
        // back stack once the user leaves it.
        if (this.isOpenSetting) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
        } else {
            // The retry dialog closes and the request repeats with the current list, which now
            // holds only the denied permissions.
            dialog.dismiss();
            openAcceptPermissions();
        }
    }


    @Override
    public void onLater(Dialog dialog) {
        // Only the dialog closes; isOpenSetting keeps its value. A later onResume with all
        // permissions granted still calls dismiss on the settings dialog and proceeds.
        dialog.dismiss();
    }
}
