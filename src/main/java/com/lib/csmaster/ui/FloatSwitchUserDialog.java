/*
 * Builds, entirely in code, a dialog that asks for an account and a password and reports the
 * result of a login through a callback the caller supplies. The constructor first sets up shared
 * layout params and colors, because the helper builders read them. It then stacks a title, a
 * divider, two input fields and a row of two buttons in a vertical layout. The confirm button
 * checks both inputs and hands them to LoginUtil.login2AppGame, closing the dialog before it
 * forwards success or failure. The second button skips the login and always reports a fixed error.
 */
package com.lib.csmaster.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.lib.csmaster.utils.DisplayUtil;
import com.lib.csmaster.utils.LoginUtil;

public class FloatSwitchUserDialog extends AlertDialog {
    private Context context;
    private EditText account;
    private EditText pwd;
    private Button success;
    private Button fail;
    private LinearLayout.LayoutParams llParams;
    private ViewGroup.LayoutParams vgParams;
    private int black;
    private int gray;
    private int white;

    private FloatSwitchUserDialog(final Context context, final CSMasterCallBack<CSMasterGotUserInfo> masterCallBack) {
        super(context);
        this.context = context;
        // These params and the three colors must be set before createTitle, createEditText and
        // createButton run below, because those helpers read the fields. A null params object or a
        // default color of 0 would otherwise reach the views. One vgParams object sizes the title
        // and both inputs at 45dp, converted to pixels.
        vgParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context,45));
        llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        black = context.getResources().getColor(android.R.color.black);
        gray = context.getResources().getColor(android.R.color.darker_gray);
        white = context.getResources().getColor(android.R.color.white);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(white);
        linearLayout.setLayoutParams(llParams);

        TextView title = createTitle();
        View line = new View(context);
        // A 1dp gray divider that spans the full width between the title and the inputs.
        line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context,1)));
        line.setBackgroundColor(gray);
        account = createEditText("请输入您的账号");
        pwd = createEditText("请输入您的密码");
        success = createButton("登录确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so input made only of spaces counts as empty and gets
                // the toast instead of a login call.
                String accountString = account.getText().toString().trim();
                String pwdString = pwd.getText().toString().trim();
                if (TextUtils.isEmpty(accountString) || TextUtils.isEmpty(pwdString)) {
                    Toast.makeText(context, "account or password can't empty", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog stays open until LoginUtil calls back. Both branches dismiss
                    // before forwarding, so the caller's callback runs after the dialog has
                    // closed.
                    new LoginUtil(context).login2AppGame(accountString, pwdString, new CSMasterCallBack<CSMasterGotUserInfo>() {
                        @Override
                        public void onSuccess(CSMasterGotUserInfo masterGotUserInfo) {
                            //登录成功
                            dismiss();
                            masterCallBack.onSuccess(masterGotUserInfo);
                        }

                        @Override
                        public void onFailed(CSMasterErrorInfo masterErrorInfo) {
                            //登录失败
                            dismiss();
                            masterCallBack.onFailed(masterErrorInfo);
                        }
                    });
                }
            }
        });
        fail = createButton("模拟失败", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("tag", "模拟失败");
                dismiss();
                // Reports error code -100103 with a fixed message, without contacting LoginUtil.
                masterCallBack.onFailed(new CSMasterErrorInfo(-100103,
                        "登录失败"));
            }
        });

        LinearLayout llBtn = new LinearLayout(context);
        llBtn.setOrientation(LinearLayout.HORIZONTAL);
        llBtn.setLayoutParams(llParams);
        // Each button has weight 1 (see createButton), so the two split the horizontal row evenly.
        llBtn.addView(success);
        llBtn.addView(fail);

        linearLayout.addView(title);
        linearLayout.addView(line);
        linearLayout.addView(account);
        linearLayout.addView(pwd);
        linearLayout.addView(llBtn);

        setView(linearLayout);
        // Back presses and outside touches do not close the dialog, so it closes through the
        // dismiss calls in the button handlers.
        setCancelable(false);
    }

    /**
     * The constructor is private, so this factory is the only way to get an instance. It does not
     * show the dialog.
     */
    public static FloatSwitchUserDialog createSwitchDialog(Context context, CSMasterCallBack<CSMasterGotUserInfo> masterCallBack) {
        return new FloatSwitchUserDialog(context, masterCallBack);
    }

    private TextView createTitle() {
        TextView textView = new TextView(context);
        textView.setLayoutParams(vgParams);
        textView.setText("模拟渠道悬浮窗切换账号");
        textView.setTextColor(black);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private EditText createEditText(String hintText) {
        EditText editText = new EditText(context);
        editText.setLayoutParams(vgParams);
        editText.setHintTextColor(gray);
        editText.setTextColor(black);
        editText.setHint(hintText);
        editText.setTextSize(14);
        return editText;
    }

    private Button createButton(String text, View.OnClickListener listener) {
        Button button = new Button(context);
        // Width MATCH_PARENT combined with weight 1 lets sibling buttons in the horizontal row
        // share its width equally.
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        button.setTextColor(black);
        button.setGravity(Gravity.CENTER);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * Returns this so that it chains, e.g. createSwitchDialog(ctx,
     * cb).setOnDismissListener2(l).show(). The listener also fires on the dismiss calls inside the
     * button handlers.
     */
    public FloatSwitchUserDialog setOnDismissListener2(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        return this;
    }
}
