// Stand-in for Kongzue DialogV3's com.kongzue.dialog.v3.InputDialog: an android.app.Dialog with a
// title, an optional message, an EditText and cancel/OK buttons. OK hands the text to the listener and
// closes the dialog unless the listener returns true.
package com.kongzue.dialog.v3;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.InputInfo;
import com.kongzue.dialog.util.TextInfo;

public class InputDialog extends BaseDialog {
    private final AppCompatActivity activity;
    private CharSequence title;
    private CharSequence message;
    private String inputText;
    private String hintText;
    private String okText = "确定";
    private String cancelText;
    private TextInfo buttonTextInfo;
    private TextInfo buttonPositiveTextInfo;
    private InputInfo inputInfo;
    private boolean cancelable = true;
    private OnInputDialogButtonClickListener okListener;

    private InputDialog(AppCompatActivity activity) {
        this.activity = activity;
    }

    public static InputDialog build(AppCompatActivity activity) {
        return new InputDialog(activity);
    }

    public InputDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public InputDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public InputDialog setButtonTextInfo(TextInfo textInfo) {
        this.buttonTextInfo = textInfo;
        return this;
    }

    public InputDialog setButtonPositiveTextInfo(TextInfo textInfo) {
        this.buttonPositiveTextInfo = textInfo;
        return this;
    }

    public InputDialog setInputText(String inputText) {
        this.inputText = inputText;
        return this;
    }

    public InputDialog setOkButton(String okText, OnInputDialogButtonClickListener listener) {
        this.okText = okText;
        this.okListener = listener;
        return this;
    }

    public InputDialog setCancelButton(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public InputDialog setHintText(String hintText) {
        this.hintText = hintText;
        return this;
    }

    public InputDialog setInputInfo(InputInfo inputInfo) {
        this.inputInfo = inputInfo;
        return this;
    }

    public InputDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public InputDialog show() {
        int pad = dp(20);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, dp(8));
        root.setMinimumWidth((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8f));

        TextView tvTitle = new TextView(activity);
        tvTitle.setText(title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        root.addView(tvTitle);

        TextView tvMessage = new TextView(activity);
        tvMessage.setText(message);
        tvMessage.setGravity(Gravity.CENTER);
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        root.addView(tvMessage);

        EditText editText = new EditText(activity);
        editText.setSingleLine(true);
        editText.setHint(hintText);
        if (inputInfo != null) {
            if (inputInfo.getMAX_LENGTH() > 0) {
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputInfo.getMAX_LENGTH())});
            }
            // TYPE_NULL (0) means "no particular type": keep the default text input.
            if (inputInfo.getInputType() != 0) {
                editText.setInputType(inputInfo.getInputType());
            }
        }
        editText.setText(inputText);
        root.addView(editText);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons);

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        if (cancelText != null) {
            TextView btnCancel = button(cancelText, buttonTextInfo);
            btnCancel.setOnClickListener(v -> dialog.dismiss());
            buttons.addView(btnCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        TextView btnOk = button(okText, buttonPositiveTextInfo != null ? buttonPositiveTextInfo : buttonTextInfo);
        btnOk.setOnClickListener(v -> {
            String text = editText.getText().toString();
            boolean keepOpen = okListener != null && okListener.onClick(this, v, text);
            if (!keepOpen) {
                dialog.dismiss();
            }
        });
        buttons.addView(btnOk, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        dialog.setContentView(root);
        dialog.show();
        return this;
    }

    private TextView button(String text, TextInfo textInfo) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, dp(12), 0, dp(12));
        // Only the font colour of a TextInfo is applied here, while Kongzue's dialogs also apply
        // its font size, gravity and bold setting.
        tv.setTextColor(textInfo != null ? textInfo.getFontColor() : Color.DKGRAY);
        return tv;
    }

    private int dp(float value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
