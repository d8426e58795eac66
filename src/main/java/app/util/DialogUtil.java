/*
 * Wraps XPopup so screens can open confirm dialogs, the consent popup, a loading indicator and the
 * image cutter with one call. Most text-and-button variants end in showConfirmDialog, which builds
 * a plain confirm popup, and differ only in name or default texts. The not-cancelable, consent and
 * loading variants turn off some ways of dismissing. The loading and cutter variants return the
 * shown popup so the caller can close or drive it.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.zalderio.android.view.pop.ImageCutPopup;
import com.zalderio.android.view.pop.PolicyCenterPopup;

/**
 * Shows the app's popups and confirm dialogs (XPopup views in the activity window). Every listener may
 * be null; a button with a null listener only closes its dialog.
 */
public class DialogUtil {

    /**
     * Takes confirm text before cancel text, while asConfirm takes cancel first, so the two are
     * swapped when passed on; the final false keeps the cancel button visible.
     */
    public static void showConfirmDialog(Context context, String title, String content, String confirmText,
                                         String cancelText, OnConfirmListener confirmListener,
                                         OnCancelListener cancelListener) {
        new XPopup.Builder(context)
                .asConfirm(title, content, cancelText, confirmText, confirmListener, cancelListener, false)
                .show();
    }

    /**
     * Builds the same popup as showConfirmDialog, with the same argument order.
     */
    public static void showDialog(Context context, String title, String content, String confirmText,
                                  String cancelText, OnConfirmListener confirmListener,
                                  OnCancelListener cancelListener) {
        showConfirmDialog(context, title, content, confirmText, cancelText, confirmListener, cancelListener);
    }

    /**
     * Short form with the default title and buttons.
     */
    public static void showDialog(Context context, String content, OnConfirmListener confirmListener,
                                  OnCancelListener cancelListener) {
        // Uses the same default title and button texts as showMessageDialog.
        showDialog(context, "提示", content, "确定", "取消", confirmListener, cancelListener);
    }

    /**
     * Builds the same popup as showConfirmDialog; nothing here sets a position.
     */
    public static void showCenterDialog(Context context, String title, String content, String confirmText,
                                        String cancelText, OnConfirmListener confirmListener,
                                        OnCancelListener cancelListener) {
        showConfirmDialog(context, title, content, confirmText, cancelText, confirmListener, cancelListener);
    }

    /**
     * Builds the same plain confirm popup as showConfirmDialog; no custom layout is involved.
     */
    public static void showCustomLayoutDialog(Context context, String title, String content, String confirmText,
                                              String cancelText, OnConfirmListener confirmListener,
                                              OnCancelListener cancelListener) {
        showConfirmDialog(context, title, content, confirmText, cancelText, confirmListener, cancelListener);
    }

    /**
     * Offers the VIP page; neither back nor a tap outside closes it, so one of the two buttons must be
     * chosen.
     */
    public static void showDialogNotCancelable(Context context, String title, String content,
                                               OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        // Both dismiss flags are set on the builder before asConfirm, so they apply to this popup,
        // and the cancel button is the only way to decline.
        new XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asConfirm(title, content, "暂不开通", "开通会员", confirmListener, cancelListener, false)
                .show();
    }

    /**
     * Gives the same result as the short showDialog, but calls showConfirmDialog directly.
     */
    public static void showMessageDialog(Context context, String content, OnConfirmListener confirmListener,
                                         OnCancelListener cancelListener) {
        showConfirmDialog(context, "提示", content, "确定", "取消", confirmListener, cancelListener);
    }

    public static void showSpannableDialog(Context context, SpannableString title, SpannableString content,
                                           String confirmText, String cancelText, OnConfirmListener confirmListener,
                                           OnCancelListener cancelListener) {
        // Spannable title and content keep their styling because asConfirm accepts CharSequence;
        // the button texts stay plain strings.
        new XPopup.Builder(context)
                .asConfirm(title, content, cancelText, confirmText, confirmListener, cancelListener, false)
                .show();
    }

    /**
     * The consent popup must be answered: neither back nor a tap outside closes it.
     */
    public static void showPolicyCenter(Context context, PolicyCenterPopup.PolicySelectListener listener) {
        // The user's choice is reported through the listener handed to PolicyCenterPopup.
        new XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(new PolicyCenterPopup(context, listener))
                .show();
    }

    /**
     * A tap outside does not close it; the caller dismisses it when the work ends.
     */
    public static LoadingPopupView showLoadingPopup(Context context, String title) {
        // The cast holds because asLoading builds a LoadingPopupView and show() returns that same
        // popup; back is not disabled here, so it can still close it.
        return (LoadingPopupView) new XPopup.Builder(context)
                .dismissOnTouchOutside(false)
                .asLoading(title)
                .show();
    }

    public static ImageCutPopup showImageCutPopup(Context context, Activity activity, String imagePath) {
        // Returned so the caller can reach the cutter after it opens; context builds the popup and
        // activity is handed on to it.
        return (ImageCutPopup) new XPopup.Builder(context)
                .asCustom(new ImageCutPopup(context, activity, imagePath))
                .show();
    }
}
