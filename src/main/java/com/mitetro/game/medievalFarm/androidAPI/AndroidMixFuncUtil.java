/*
 * Connects the shared game code to Android: dialogs, store and web links, and the starting and
 * stopping of the action, notification and timer services all go through the launcher activity.
 * Dialogs and most link-opening methods post their work through runOnUiThread, while the service,
 * network and query methods run on the caller's thread. The activity and game given to the
 * constructor are used by these methods until releaseReference clears them. A notification
 * schedule accepted by startNotificationService is buffered so that resetNotificationService can
 * send it again later with a fresh time.
 */
package com.mitetro.game.medievalFarm.androidAPI;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;

import com.mitetro.game.medievalFarm.GameSetting;
import com.mitetro.game.medievalFarm.MedievalFarmGame;
import com.mitetro.game.medievalFarm.android.ActionService;
import com.mitetro.game.medievalFarm.android.AndroidLauncher;
import com.mitetro.game.medievalFarm.android.NotificationService;
import com.mitetro.game.medievalFarm.android.R;
import com.mitetro.game.medievalFarm.android.TimerService;
import com.mitetro.game.platformAPI.ConfirmInterface;
import com.mitetro.game.platformAPI.MixFuncUtil;
import com.mitetro.game.server.serverCommunication.SendActionHelper;
import com.mitetro.game.tool.FarmLog;
import com.mitetro.game.tutorial.TutorialAction;

public class AndroidMixFuncUtil implements MixFuncUtil {
    /**
     * Request code that directToAccountSettingPage passes to startActivityForResult, so the result
     * delivered back to the launcher carries this value.
     */
    public static final int accountSettingCode = 202461101;

    private static final String migrationConfirmKey = "confirm";

    private AndroidLauncher activity;
    private MedievalFarmGame game;
    /**
     * Set by startTimerService and cleared by stopTimerService, so a stop with no earlier start
     * does nothing.
     */
    private Intent timerServiceIntent = null;
    /**
     * Intent of the most recent notification service start; stopNotificationService sets it back
     * to null.
     */
    private Intent notificationServiceIntent = null;
    /**
     * Holds the last schedule of end times that startNotificationService accepted, with the
     * matching messages below. resetNotificationService sends them again, and resetNotiData nulls
     * the times so that a later reset sends nothing.
     */
    private long[] bufferTimes = null;
    private String[] bufferNotiMessages = null;

    /**
     * Both references are used until releaseReference; after that, any method that touches them
     * throws a NullPointerException.
     */
    public AndroidMixFuncUtil(AndroidLauncher activity, MedievalFarmGame game){
        this.activity = activity;
        this.game = game;
    }

    public void askLeaveRating(){
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(new android.view.ContextThemeWrapper(activity, R.style.AlertDialogCustom));

                builder.setTitle(game.getResourceBundleManager().getString("normalPhase.farmName"))
                        .setMessage(game.getResourceBundleManager().getString("normalPhase.storeRating"))
                        .setCancelable(false)
                        .setPositiveButton(game.getResourceBundleManager().getString("normalPhase.ok"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id){
                                // cancel() fires the OnCancelListener set below, so each button
                                // press is also logged as a cancel.
                                dialog.cancel();
                                String appPackageName = GameSetting.packageName;
                                switch (GameSetting.STORE){
                                    case 1:
                                    case 2:
                                    {
                                        try {
                                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                        } catch (android.content.ActivityNotFoundException anfe) {
                                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                        }
                                        break;
                                    }
                                    case 0:
                                    {
                                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.amazon.com/gp/mas/dl/android?p=" + appPackageName)));
                                        break;
                                    }
                                }
                            }
                        })
                        .setNegativeButton(game.getResourceBundleManager().getString("normalPhase.later"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id){
                                dialog.cancel();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            public void onCancel(DialogInterface dialog){
                                FarmLog.log("Native dialog canceled!");
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    /**
     * On API levels below 9 it returns false and queues a dialog whose only button finishes the
     * activity. The false comes back before that dialog appears, so the caller does not wait on
     * the user.
     */
    public boolean checkCanPlay(){
        if (Build.VERSION.SDK_INT < 9) {
            activity.runOnUiThread(new Runnable() {
                public void run(){
                    new AlertDialog.Builder(activity)
                            .setTitle("Let's Farm")
                            .setMessage("Android version must be 2.3 above")
                            .setCancelable(false)
                            .setPositiveButton("Exit", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    activity.finish();
                                }
                            })
                            .create().show();
                }
            });
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows no dialog: it runs confirmInterface when isConfirm is true and cancelInterface
     * otherwise, in both cases on the UI thread.
     */
    public void confirmMigrate(final ConfirmInterface confirmInterface, final ConfirmInterface cancelInterface, boolean isConfirm){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isConfirm) {
                    confirmInterface.confirm();
                } else {
                    cancelInterface.confirm();
                }
            }
        });
    }

    /**
     * Opens url in whichever app handles ACTION_VIEW and asks for a result under
     * accountSettingCode.
     */
    public void directToAccountSettingPage(final String url){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivityForResult(intent, accountSettingCode);
            }
        });
    }

    /**
     * Opens the redirect target set for the current STORE value and then exits the game. The exit
     * also happens when STORE matches no case and nothing was opened.
     */
    public void directToAppStore(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (GameSetting.STORE){
                    case 1:
                    {
                        if (GameSetting.google_redirectPackageName.equals("")) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GameSetting.google_app_redirect_url)));
                        } else {
                            try {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GameSetting.google_redirectPackageName)));
                            } catch (android.content.ActivityNotFoundException anfe) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GameSetting.google_app_redirect_url)));
                            }
                        }
                        break;
                    }
                    case 0:
                    {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GameSetting.amazon_app_redirect_url)));
                        break;
                    }
                    case 2:{
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GameSetting.mycard_app_redirect_url)));
                        break;
                    }
                }

                // Runs after startActivity has returned, so the store launch has already been
                // requested when the game exits.
                game.ExitApplication();
            }
        });
    }

    public void directToFacebookPage(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Opens a fixed web page whose link is written into the code.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplefarmgame")));
            }
        });
    }

    /**
     * Uses the same store routing as the OK button of askLeaveRating, without the prompt.
     */
    public void directToLeaveRating(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String appPackageName = GameSetting.packageName;

                switch (GameSetting.STORE){
                    case 1:
                    case 2:
                    {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (android.content.ActivityNotFoundException anfe) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                        break;
                    }
                    case 0:
                    {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.amazon.com/gp/mas/dl/android?p=" + appPackageName)));
                        break;
                    }
                }
            }
        });
    }

    /**
     * The parameter is parsed as a full URI, not as a package name. This runs on the calling
     * thread, and a URI that no app can handle is ignored.
     */
    public void directToPromoGameAppStore(final String appPackageName){
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appPackageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
        }
    }

    /**
     * Only exits the game, on the UI thread.
     */
    public void downloadMyCardVerion(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                game.ExitApplication();
            }
        });
    }

    /**
     * Delegates to ActionService's static state; no Intent is sent.
     */
    public boolean hasRunningActionService(){
        return ActionService.isServiceCreated();
    }

    /**
     * Always false, so no reconnect after a pause is asked for from here.
     */
    public boolean isNeedReconnectAfterPause(){
        return false;
    }

    public boolean isNetworkAvailable(){
        ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and the check below
        // turns that into false. A network that is still connecting already counts as available.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Shows an error dialog that cannot be cancelled. For code 100 the single button uses the same
     * routing as directToAppStore, then exits, and confirmInterface and cancelText are not used.
     * For any other code, OK closes the dialog and runs confirmInterface, and the cancel button
     * exits the game.
     */
    public void networkConfirm(final ConfirmInterface confirmInterface, int errorCode, final String title, final String errorMessage, final String okText, final String cancelText){
        // error code 100: the client must be updated from the store
        if(errorCode == 100){
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(new android.view.ContextThemeWrapper(activity, R.style.AlertDialogCustom));

                    builder.setTitle(title)
                            .setMessage(errorMessage)
                            .setCancelable(false)
                            .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id){
                                    dialog.cancel();
                                    switch (GameSetting.STORE){
                                        case 1:
                                        {
                                            if (GameSetting.google_redirectPackageName.equals("")) {
                                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GameSetting.google_app_redirect_url)));
                                            } else {
                                                try {
                                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GameSetting.google_redirectPackageName)));
                                                } catch (android.content.ActivityNotFoundException anfe) {
                                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GameSetting.google_app_redirect_url)));
                                                }
                                            }
                                            break;
                                        }
                                        case 0:
                                        {
                                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GameSetting.amazon_app_redirect_url)));
                                            break;
                                        }
                                        case 2:{
                                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GameSetting.mycard_app_redirect_url)));
                                            break;
                                        }
                                    }

                                    // The exit happens even when STORE matches no case above.
                                    game.ExitApplication();
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                public void onCancel(DialogInterface dialog){
                                    FarmLog.log("Native dialog canceled!");
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
        } else {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(new android.view.ContextThemeWrapper(activity, R.style.AlertDialogCustom));

                    builder.setTitle(title)
                            .setMessage(errorMessage)
                            .setCancelable(false)
                            .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id){
                                    dialog.cancel();
                                    confirmInterface.confirm();
                                }
                            })
                            .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    game.ExitApplication();
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                public void onCancel(DialogInterface dialog) {
                                    FarmLog.log("Native dialog canceled!");
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
        }
    }
    public void openMyCardActivity(String deepLink, int requestCode){

    }

    /**
     * Lets the shared game code run any Runnable on the Android UI thread.
     */
    public void postAction(final Runnable action){
        activity.runOnUiThread(action);
    }

    /**
     * After this, every method that uses activity or game fails with a NullPointerException.
     */
    public void releaseReference(){
        activity = null;
        game = null;
    }

    /**
     * Clears only the times. Because startNotificationService returns early when queues is null, a
     * later resetNotificationService then sends nothing.
     */
    public void resetNotiData(){
        bufferTimes = null;
    }

    public void resetNotificationService(){
        // Sends the buffered schedule again with the current game clock as the new serverTime; the
        // end times and messages are passed unchanged.
        startNotificationService(MedievalFarmGame.currentTimeMillis(), bufferTimes, bufferNotiMessages);
    }

    public void showFBIDNotSameMessgae(){

    }

    /**
     * Asks for a farm name, prefilled with the current name of user 0. Confirming sends a rename
     * action, stores the name locally and then runs the tutorial callback, if there is one.
     */
    public void showInputFarmNameDialog(final TutorialAction tutorialListener){
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(new android.view.ContextThemeWrapper(activity, R.style.AlertDialogCustom));

                final EditText input = new EditText(new android.view.ContextThemeWrapper(activity, R.style.AlertDialogCustom));
                // Limits the field to 24 characters; the confirm handler applies the same
                // 24-character cut to the cleaned text.
                input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});
                input.setText(game.getDataManager().getDynamicDataManager().getUserData(0).name);
                builder.setView(input).setTitle(game.getResourceBundleManager().getString("ui.farmNameInput"))
                        .setCancelable(false)
                        .setPositiveButton(game.getResourceBundleManager().getString("normalPhase.confirm"), new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                String name = input.getText().toString();
                                if (name == null || name.equals("")) {
                                    name = "";
                                } else {
                                    // Removes CRLF, CR and LF line breaks before the cut. For
                                    // example, two spaces, "Oak", a newline and "Farm " becomes "
                                    // OakFarm " here and "OakFarm" after the trim below.
                                    name = name.replaceAll("\\r\\n|\\r|\\n", "");
                                    if (name.length() > 24) {
                                        name = name.substring(0, 24);
                                    }
                                }
                                // Trimming comes after the cut, so text made only of spaces ends
                                // up as an empty name, and that empty name is still sent.
                                name = name.trim();

                                // The server action is queued before the local copy of the name
                                // changes.
                                game.getInsertActionHelper().insertRenameAction(name);
                                game.getDataManager().getDynamicDataManager().getUserData(0).name = name;
                                if (tutorialListener != null) {
                                    tutorialListener.callback();
                                }
                            }
                        });
                final AlertDialog dialog = builder.create();
                // Hides the confirm button while the field is empty. Text made only of spaces
                // still shows the button.
                input.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (input.getText().toString() == null || input.getText().toString().equals("")) {
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.INVISIBLE);
                        } else {
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                dialog.show();
                // Dialog buttons exist only after show(), so hiding the button for an empty
                // prefilled name has to happen here.
                if (input.getText().toString().equals("")) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * The handler is stored in the static field before the start request, so the service can reach
     * it when it runs. Stopping first ends any running instance before the new start with the
     * caller extra.
     */
    public void startActionService(SendActionHelper sendActionHelper){
        ActionService.setSendActionHandler(sendActionHelper);
        Intent actionServiceIntent = new Intent(activity.getApplicationContext(), ActionService.class);
        actionServiceIntent.putExtra("caller", "game");
        activity.stopService(actionServiceIntent);
        activity.startService(actionServiceIntent);
    }

    /**
     * Does nothing when queues is null or every entry is 0. For example, {0, 0} is ignored while
     * {0, 120} starts the service. Only an accepted schedule is buffered for
     * resetNotificationService.
     */
    public void startNotificationService(long serverTime, long[] queues, String[] messages){
        if (queues == null) {
            return;
        }
        boolean hasNonZero = false;
        for (long t : queues) {
            if (t != 0) {
                hasNonZero = true;
            }
        }
        if (!hasNonZero) {
            return;
        }
        bufferTimes = queues;
        bufferNotiMessages = messages;

        // The service receives serverTime, the end times and the messages as extras; messages is
        // not checked and may be null.
        notificationServiceIntent = new Intent(activity.getApplicationContext(), NotificationService.class);
        notificationServiceIntent.putExtra("serverTime", serverTime);
        notificationServiceIntent.putExtra("endTimes", queues);
        notificationServiceIntent.putExtra("messages", messages);

        // Stops any running instance before the start that carries the new extras.
        activity.stopService(notificationServiceIntent);
        activity.startService(notificationServiceIntent);
    }

    /**
     * Restarts the timer service and keeps its Intent so that stopTimerService can stop it.
     */
    public void startTimerService(){
        timerServiceIntent = new Intent(activity.getApplicationContext(), TimerService.class);
        activity.stopService(timerServiceIntent);
        activity.startService(timerServiceIntent);
    }

    /**
     * A service is stopped by its component, so a new Intent without extras matches the running
     * service.
     */
    public void stopActionService(){
        Intent actionServiceIntent = new Intent(activity.getApplicationContext(), ActionService.class);
        activity.stopService(actionServiceIntent);
    }

    /**
     * Builds a new Intent for the service class, so a running notification service is stopped even
     * if this object never started it.
     */
    public void stopNotificationService(){
        notificationServiceIntent = new Intent(activity.getApplicationContext(), NotificationService.class);
        if(notificationServiceIntent != null){
            activity.stopService(notificationServiceIntent);
            notificationServiceIntent = null;
        }
    }

    /**
     * Does nothing unless startTimerService has run since the last stop.
     */
    public void stopTimerService(){
        if(timerServiceIntent != null){
            activity.stopService(timerServiceIntent);
            timerServiceIntent = null;
        }
    }
}
