/*
 * Static helpers shared across screens: they launch the main, registration and profile activities
 * with fixed extras, check whether a named service is running, and count a daily greeting quota
 * for non-VIP users. The public static flags are global state that other code sets. isVip and
 * fiveGreet decide whether fiveGreet counts anything, and isFivePlus reads whatever fiveGreetTimes
 * value fiveGreet or fiveWechat last loaded. The quota dialog keeps its context and instance in
 * static fields so the shared click listener can open purchase screens or dismiss it, which means
 * a dialog must be shown before its buttons are tapped.
 */
package com.dralevel.newutils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.dralevel.PageMainActivity;
import com.dralevel.R;
import com.dralevel.buygoods.BaoyueGoodsActivity;
import com.dralevel.buygoods.VipGoodsActivity;
import com.dralevel.register.NoPermissionOldRegisterActivity;
import com.dralevel.register.OldRegisterActivity;
import com.dralevel.ta.ZNewSnsTaActivity;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GoToTheMain {
    public static boolean isvideoopen = false;
    public static boolean isgoto = false;
    public static boolean taisgotodef = false;
    public static boolean fiveGreet = false;
    /**
     * Both fiveGreet and fiveWechat load this counter from different preference keys, so its value
     * reflects whichever of them ran last.
     */
    public static int fiveGreetTimes = 0;
    public static boolean isVip = false;
    public static boolean isMessage = false;
    /**
     * Returns true only when a running service's class name equals ServiceName exactly. Only the
     * first 30 services the system reports are checked, so a match beyond them is missed.
     */
    public static boolean isServiceRunning(Context context, String ServiceName) {
        // The empty test is written as "".equals so that a null name doesn't throw, and the null
        // check then catches it before the system is queried.
        if (("").equals(ServiceName) || ServiceName == null){
            return false;
        }

        ActivityManager myManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++) {

            if (runningService.get(i).service.getClassName()
                    .equals(ServiceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both branches build the same intent, so isgoto has no effect: the main page opens with extra
     * type=true and the clear-top and clear-task flags.
     */
    public static void inerestLaunchMainActivityWithYouYuan(Activity context){

      if(isgoto){
          Intent intent = new Intent(context, PageMainActivity.class);
          intent.putExtra("type",true);
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                  | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          context.startActivity(intent);
      }else{
        Intent intent = new Intent(context, PageMainActivity.class);
          intent.putExtra("type",true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        context.startActivity(intent);
      }


    }
    /**
     * Opens the profile screen for userid. goLetter, hasRecommend and isfromvideo are added only
     * when true, and dynamicId only when non-null, so the receiver finds them absent otherwise.
     * Both taisgotodef branches are identical.
     */
    public static void chatLaunchTaPage(Activity context,String userid,String dynamicId,boolean hasRecommend,boolean goletter,boolean isfromvideo){
        if (taisgotodef) {
            Intent intent = new Intent(context, ZNewSnsTaActivity.class);
            intent.putExtra("id", userid);
            if (goletter) {
                intent.putExtra("goLetter", goletter);
            }
            if (dynamicId != null) {
                intent.putExtra("dynamicId", dynamicId);
            }
            if (hasRecommend) {
                intent.putExtra("hasRecommend", hasRecommend);
            }
            if(isfromvideo){
                intent.putExtra("isfromvideo", isfromvideo);
            }
            context.startActivity(intent);
        } else {

            Intent intent = new Intent(context, ZNewSnsTaActivity.class);
            intent.putExtra("id", userid);
            if (goletter) {
                intent.putExtra("goLetter", goletter);
            }
            if (dynamicId != null) {
                intent.putExtra("dynamicId", dynamicId);
            }
            if (hasRecommend) {
                intent.putExtra("hasRecommend", hasRecommend);
            }
            if(isfromvideo){
                intent.putExtra("isfromvideo", isfromvideo);
            }
            context.startActivity(intent);

        }
    }

    /**
     * Starts the main page with no extras or flags, leaving the caller on the back stack,
     * whichever way isgoto is set.
     */
    public static void launchMainActivityWithYouYuan(Activity context) {
        if (isgoto) {
            Intent intent = new Intent(context, PageMainActivity.class);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, PageMainActivity.class);
            context.startActivity(intent);
        }
    }

    public static void launchRegActivityWithYouYuan(Activity context,boolean havepermission) {
        if(havepermission){
            Intent intent = new Intent(context, OldRegisterActivity.class);
            context.startActivity(intent);
        }else{
            Intent intent = new Intent(context, NoPermissionOldRegisterActivity.class);
            context.startActivity(intent);
        }

    }

    /**
     * Loads today's count from the todaytime preferences, keyed by getTodayTime's date string, so
     * each calendar day starts at 0. VIP users and a false fiveGreet flag skip counting. Example:
     * a stored 4 becomes 5, is saved, and the dialog shows. A stored 5 becomes 6 and the dialog
     * shows again. From 6 on, the early return shows the dialog without raising the count.
     */
    public static void fiveGreet(Context context) {

       SharedPreferences share = context.getSharedPreferences(
                "todaytime", 0);
        fiveGreetTimes = share.getInt(getTodayTime(), 0);
        if (!isVip&&fiveGreet) {
            if(fiveGreetTimes>5){
                showNotVIPNote(context);
                return;
            }


            fiveGreetTimes++;
            SharedPreferences.Editor edit = share.edit();
            edit.putInt(getTodayTime(), fiveGreetTimes);
            // commit writes synchronously, so the new count is stored before the dialog appears.
            edit.commit();
            if (fiveGreetTimes >= 5) {
                showNotVIPNote(context);

            }

        }
    }

    /**
     * Reads the in-memory counter, not the stored value, so it is only current after fiveGreet or
     * fiveWechat has run.
     */
    public static boolean isFivePlus() {

        if(!isVip&&fiveGreetTimes >= 5){
            return true;
        }
        return false;
    }

    /**
     * Formats the current date in the default time zone; the string is used only as a per-day
     * preference key.
     */
    static String getTodayTime(){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String teday = formatter.format(curDate);
        return teday;
    }

    private static void showNotVIPNote(Context context){

       MyVipDialogShow(context,"亲爱的用户，您今天5次打招呼机会已用完，如想继续发现附近人，请购买VIP服务");
    }
    /**
     * These are static so the shared listener can reach them, and each MyVipDialogShow call
     * replaces both.
     */
    static Context dialogContext;
    static MyDialog dialog;
    /**
     * Builds a dialog that outside touches don't close, fills mydialog_tv with the message, and
     * wires go_vip and go_cloes to the shared listener.
     */
    private static void MyVipDialogShow(Context context,String content) {
        dialogContext=context;
      dialog = new MyDialog.Builder(context)
                .cancelTouchout(false)
                .view(R.layout.mydialog)
                .heightDimenRes(R.dimen.dialog_loginerror_height)
                .widthDimenRes(R.dimen.dialog_loginerror_width)
                .style(R.style.myDialog)
                .addTextViewChar(R.id.mydialog_tv, content)
                .addViewOnclick(R.id.go_vip, listener)
                .addViewOnclick(R.id.go_cloes, listener)
                .build();
        dialog.show();

    }
    /**
     * The purchase cases start their screens without dismissing the dialog; only go_cloes closes
     * it.
     */
    static View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.go_baoyue:

                    dialogContext.startActivity(new Intent(dialogContext,
                            BaoyueGoodsActivity.class));

                    break;
                case R.id.go_vip:
                    dialogContext.startActivity(new Intent(dialogContext,
                            VipGoodsActivity.class));

                    break;
                case R.id.go_cloes:
                    dialog.dismiss();

                    break;
            }
        }
    };

    /**
     * Every message is logged at error level, whatever its importance.
     */
    public static void logger(String message) {
        Logger.e(message);
    }
    /**
     * Builds a fixed date and today's date with the year-month-day Date constructor, adding one to
     * Calendar's zero-based month, and returns true while today is before the fixed date.
     */
    public static boolean isDaytoOpen(){
        Date disDay = new Date(2019,11,19);
        Calendar c = Calendar.getInstance();
        Date now = new Date(c.get(Calendar.YEAR),c.get(Calendar.MONTH)+1,c.get(Calendar.DATE));
        return disDay.after(now);

    }

    /**
     * Returns the inverse of isvideoopen, so video counts as open while that flag is false.
     */
    public static boolean isVideoOpen() {
        boolean open = isvideoopen;
        return !open;
    }

    /**
     * Parses stringdate as epoch milliseconds and returns whole days until then, truncated toward
     * zero. For example, 36 hours ahead gives 129600000 ms, then 36 hours, then 1 day. A past time
     * gives zero or a negative number, and a non-numeric string throws NumberFormatException.
     */
    public static Long differentDaysByMillisecond(String stringdate){
        Long nowMillis = System.currentTimeMillis();
        Long days = (new Long(stringdate)-nowMillis)/3600/1000/24;
        return days;
    }

    /**
     * Counts up to five uses under one undated key in the fivewechata preferences, so the total
     * never resets here. Below 5 it increments, saves and returns the new count. Once 5 is stored
     * it returns 5 without writing, and in both cases it overwrites the shared fiveGreetTimes.
     */
    public static int fiveWechat(Context context) {
        SharedPreferences share = context.getSharedPreferences(
                "fivewechata", 0);
        GoToTheMain.fiveGreetTimes = share.getInt("cca", 0);
        if(GoToTheMain.fiveGreetTimes<5) {
            GoToTheMain.fiveGreetTimes++;
            SharedPreferences.Editor edit = share.edit();
            edit.putInt("cca", GoToTheMain.fiveGreetTimes);
            edit.commit();
            return GoToTheMain.fiveGreetTimes;
        }
        return GoToTheMain.fiveGreetTimes;
    }
}
