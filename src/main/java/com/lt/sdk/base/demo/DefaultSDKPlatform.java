/*
 * Shows two demo dialogs: a username and password prompt that reports to an ISDKLoginListener, and
 * an exit confirmation whose choice goes to ChannelManager.onExitResult. Each dialog reports once
 * per close: a button dismisses the dialog and reports, and a back press or outside tap goes
 * through the cancel listener.
 */
package com.lt.sdk.base.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lt.sdk.base.demo.listeners.ISDKLoginListener;
import com.lt.sdk.base.plugin.channel.ChannelManager;

/**
 * 演示渠道的登录框和退出确认框
 */
public class DefaultSDKPlatform {

    private static DefaultSDKPlatform instance;

    /**
     * The instance is created on the first call and reused on later calls.
     */
    public static DefaultSDKPlatform getInstance() {
        if (instance == null) {
            instance = new DefaultSDKPlatform();
        }
        return instance;
    }

    public void login(Activity activity, ISDKLoginListener listener) {
        // 创建一个弹出式登录框
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("登录");

        final EditText editTextUsername = new EditText(activity);
        final EditText editTextPassword = new EditText(activity);
        // The password field masks what is typed but still accepts ordinary text.
        editTextPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // 包含用户名和密码输入框的布局
        LinearLayout layout = new LinearLayout(activity) {
            {
                setOrientation(LinearLayout.VERTICAL);
                // These padding values are raw pixels, not density-scaled units.
                setPadding(16, 16, 16, 16);
                // The TextViews are added without text and act as spacers above each input.
                addView(new TextView(activity));
                addView(editTextUsername);
                addView(new TextView(activity));
                addView(editTextPassword);
            }
        };
        builder.setView(layout);

        // 设置登录按钮的操作
        builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 获取用户名和密码
                String username = editTextUsername.getText().toString();
                String password = editTextPassword.getText().toString();

                // 关闭对话框
                dialog.dismiss();
                // A button's dismiss does not fire the cancel listener, so onSuccess is the only
                // callback here. The fields are passed as typed, so empty fields still count as
                // success.
                listener.onSuccess(username, password);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                listener.onFailed();
            }
        });
        // 返回键或点击框外关闭时同样回调失败
        builder.setOnCancelListener(dialog -> listener.onFailed());

        // 显示弹出式登录框
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * 退出确认框，结果通过渠道回调通知游戏
     */
    public void exitSDK(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("退出游戏");
        builder.setMessage("确定退出游戏吗？");
        builder.setPositiveButton("退出", (dialog, which) -> {
            dialog.dismiss();
            // True tells the channel layer that the player confirmed leaving. Both other paths
            // report false.
            ChannelManager.getInstance().onExitResult(true);
        });
        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
            ChannelManager.getInstance().onExitResult(false);
        });
        // A back press or an outside tap counts as declining to exit.
        builder.setOnCancelListener(dialog -> ChannelManager.getInstance().onExitResult(false));
        builder.create().show();
    }
}
