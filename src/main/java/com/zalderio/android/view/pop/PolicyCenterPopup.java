/*
 * Centered consent popup that shows the policy text with a tappable privacy-policy link plus agree
 * and disagree buttons. onCreate binds the views, wires the buttons and builds the linked text.
 * Agree reports 1 to the listener and closes the popup; disagree reports 0 and leaves it open. The
 * link opens WebActivity with a URL built from AppConfig.siteUrl.
 */
package com.zalderio.android.view.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalderio.android.R;
import com.zalderio.android.aaui.activity.WebActivity;
import com.lxj.xpopup.core.CenterPopupView;

import app.model.AppConfig;
import com.lxj.xpopup.util.XPopupUtils;

@SuppressLint("NonConstantResourceId")
public class PolicyCenterPopup extends CenterPopupView {
    @BindView(R.id.tv_content)
    public TextView tv_content;
    @BindView(R.id.tv_agree)
    public TextView tv_agree;
    @BindView(R.id.tv_disagree)
    public TextView tv_disagree;

    /**
     * May be null (one-argument constructor); both click handlers check it before calling.
     */
    private PolicySelectListener listener;
    /**
     * Receives 1 when the user agrees and 0 when they disagree.
     */
    public interface PolicySelectListener{
        void onSelect(int result);
    }

    public PolicyCenterPopup(@NonNull Context context) {
        super(context);
    }

    public PolicyCenterPopup(@NonNull Context context, PolicySelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_policy_center;
    }

    private void onAgreeClick(View view){
        if(listener!=null){
            listener.onSelect(1);
        }
        dismiss();
    }

    /**
     * Does not dismiss, so the popup stays visible and the caller decides what happens next.
     */
    private void onDisagreeClick(View view){
        if(listener!=null){
            listener.onSelect(0);
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        ButterKnife.bind(this);

        tv_agree.setOnClickListener(this::onAgreeClick);
        tv_disagree.setOnClickListener(this::onDisagreeClick);

        // The page path is appended to the configured site URL, so siteUrl needs its trailing
        // slash.
        String url = AppConfig.siteUrl + "html/sy_agreement.html";
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(buildPolicyText(getContext(), url));
        tv_content.setText(ssb);
        // Without LinkMovementMethod the TextView does not route taps to the ClickableSpan.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private SpannableString buildPolicyText(Context context, String loadUrl) {
        // String.format with no arguments still parses the text, so a literal "%" in the resource
        // must be written "%%", and a specifier such as "%s" throws.
        String content = String.format(context.getResources().getString(R.string.term_policy_content));
        SpannableString ss = new SpannableString(content);
        ss.setSpan(new ClickableSpan() {
                       @Override
                       public void onClick(@NonNull View widget) {
                           Intent intent = new Intent();
                           // Title and URL travel to WebActivity as intent extras under these
                           // keys.
                           intent.putExtra("toolbarTitle", "隐私权政策");
                           intent.putExtra("loadUrl", loadUrl);
                           intent.setClass(getContext(), WebActivity.class);
                           getContext().startActivity(intent);
                       }

                       @Override
                       public void updateDrawState(TextPaint ds) {
                           // Draws the link in a fixed blue without an underline.
                           ds.setColor(Color.parseColor("#507DB0"));
                           ds.setUnderlineText(false);
                       }
                   },
                content.indexOf("《隐私权政策》"), content.lastIndexOf("《隐私权政策》") + 7,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    @Override
    public int getMaxWidth(){
        // Caps the popup at 80% of the value from XPopupUtils.getAppWidth, e.g. 1080 gives 864.
        return (int)(XPopupUtils.getAppWidth(getContext())*0.80f);
    }
}
