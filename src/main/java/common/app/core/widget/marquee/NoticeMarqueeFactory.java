/*
 * Builds a new 13sp, vertically centred TextView for each notice the marquee library hands to
 * generateMarqueeItemView. setText receives the SpannableString itself, so its spans show. A
 * notice too long for one line is cut with an ellipsis at the end.
 */
package common.app.core.widget.marquee;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.xuexiang.xui.widget.textview.marqueen.MarqueeFactory;

/**
 * Makes one single-line TextView per paid notice for the VIP screen's marquee.
 */
public class NoticeMarqueeFactory extends MarqueeFactory<TextView, SpannableString> {

    public NoticeMarqueeFactory(Context context) {
        super(context);
    }

    @Override
    public TextView generateMarqueeItemView(SpannableString data) {
        TextView textView = new TextView(mContext);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setText(data);
        return textView;
    }
}
