/*
 * Base activity that, each time it is created, asks for whichever of its four runtime permissions
 * are still ungranted. It checks each permission on its own and sends one request with only the
 * missing ones, so a user who granted some earlier is asked only about the rest. A subclass that
 * wants the answer gets it in onRequestPermissionsResult, under the REQUEST_PERMISSIONS code.
 */
package com.dralevel;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册界面的基类：进入时申请尚未授予的运行时权限（相机、存储、手机状态、定位）。
 */
public class YouYuanCheckPermissionsActivity extends AppCompatActivity {
    private static final int REQUEST_PERMISSIONS = 0x100;
    private static final String[] NEED_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> missing = new ArrayList<>();
        for (String permission : NEED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When everything is already granted, no dialog appears. Before runtime permissions
        // existed, manifest permissions report as granted, so the list stays empty there.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }
}
