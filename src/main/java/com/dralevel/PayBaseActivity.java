/*
 * Base activity that registers each subclass instance with MyApplication, keeps the RongIMClient
 * connection in step with whether the screen is on, and offers a cancelable progress dialog. Both
 * onPause and onResume call syncRongImWithScreen. It connects when the screen is lit and logs out
 * when it is dark, so a pause with the screen still on keeps the session. If
 * setiscomevideopage(true) was called, destroying the activity tells the video page fragment to
 * start playback again. showDialog keeps the dialog in proDialog so that dismissDialog can close
 * it later.
 */
package com.dralevel;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.dralevel.online.ZPageVideoFragment;
import com.util.AbSharedUtil;
import com.util.AbStrUtil;

import io.rong.imlib.RongIMClient;

import java.util.List;

public class PayBaseActivity extends AppCompatActivity {
    ProgressDialog proDialog;
    /**
     * Set through setiscomevideopage. When true, onDestroy restarts the video page before the
     * activity is torn down.
     */
    boolean isvideopagecome=false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        if(isvideopagecome){
            // Runs before super.onDestroy, so the video page is told to play while this activity
            // is still finishing.
            ZPageVideoFragment.getZVideoPage().toStartVideo();
        }
        super.onDestroy();
    }
    private boolean isAvilible(Context context,String packageName){
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        for(int i = 0; i < pinfo.size(); i++){
            String pn = pinfo.get(i).packageName;
            if(pn.equalsIgnoreCase(packageName))
                return true;
        }
        return false;
    }

    public void setiscomevideopage(boolean iscomevideopage){
        isvideopagecome = iscomevideopage;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause with the screen still on only reconnects if needed. The session is dropped only
        // when the pause comes from the screen turning off.
        syncRongImWithScreen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        syncRongImWithScreen();
    }

    /**
     * Static so it can run without an activity instance. It reads the screen state from the
     * application's PowerManager.
     */
    public static void syncRongImWithScreen(){
        PowerManager pm = (PowerManager) MyApplication.getInstance()
                .getSystemService(POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();//如果为true，则表示屏幕正在使用，false则屏幕关闭
        if(isScreenOn){
            logRongIm();
        }else{
            exitRongIm();
        }
    }
    public static void logRongIm(){
        // With no stored token there is nothing to connect with.
        if(AbStrUtil.isEmpty(AbSharedUtil.getString(MyApplication.getInstance(), "rongim_token")))return;
        // only reconnect when disconnected
        if(RongIMClient.getInstance().getCurrentConnectionStatus().getValue() != RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED.getValue())return;
        RongIMClient.connect(AbSharedUtil.getString(MyApplication.getInstance(), "rongim_token"), new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.e("IM", "token error");
            }

            @Override
            public void onSuccess(String s) {
                Log.e("IM", "log success\t" + s);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }
    public static void exitRongIm(){
        Log.e("IM", "log out");
        // The token stays in shared preferences, so logRongIm can reconnect when the screen comes
        // back on.
        RongIMClient.getInstance().logout();
    }
    //对话框
    public  void showDialog(String title, String message) {
        // Each call replaces proDialog, so dismissDialog only closes the most recently shown
        // dialog.
        proDialog = ProgressDialog.show(this, title, message);
        proDialog.setCancelable(true);
    }
    public void dismissDialog(){
        // The null check covers a call made before any showDialog.
        if(proDialog!=null) proDialog.dismiss();
    }
}
