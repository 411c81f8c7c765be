// Stand-in for the cc.ibooker zmalllib library (not served by any registry): styled text appended to or restyled in a TextView.
package cc.ibooker.zmalllib.ztextview;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

/**
 * add*方法把text加上样式后追加到TextView当前文字之后；update*方法给TextView已有文字加样式。
 * start、end超出文字范围时截到范围之内。
 */
public class SpannableStringTextViewUtil {

    /**
     * 追加text，[start,end)字号为size（px）
     */
    public static void addFontSizeSpan(TextView textView, String text, int start, int end, int size) {
        append(textView, text, new AbsoluteSizeSpan(size), start, end);
    }

    /**
     * 追加text，[start,end)文字颜色为color（如"#FF7198"）
     */
    public static void addForeColorSpan(TextView textView, String text, int start, int end, String color) {
        append(textView, text, new ForegroundColorSpan(Color.parseColor(color)), start, end);
    }

    /**
     * 追加text，[start,end)加删除线
     */
    public static void addStrikeSpan(TextView textView, String text, int start, int end) {
        append(textView, text, new StrikethroughSpan(), start, end);
    }

    /**
     * TextView已有文字的[start,end)改为color颜色
     */
    public static void updateForeColorSpan(TextView textView, int start, int end, String color) {
        update(textView, new ForegroundColorSpan(Color.parseColor(color)), start, end);
    }

    /**
     * TextView已有文字的[start,end)加删除线
     */
    public static void updateStrikeMySelfSpan(TextView textView, int start, int end) {
        update(textView, new StrikethroughSpan(), start, end);
    }

    private static void append(TextView textView, String text, Object span, int start, int end) {
        SpannableString spannable = new SpannableString(text);
        setClampedSpan(spannable, span, start, end);
        textView.setText(new SpannableStringBuilder(textView.getText()).append(spannable));
    }

    private static void update(TextView textView, Object span, int start, int end) {
        SpannableString spannable = new SpannableString(textView.getText());
        setClampedSpan(spannable, span, start, end);
        textView.setText(spannable);
    }

    private static void setClampedSpan(SpannableString spannable, Object span, int start, int end) {
        int length = spannable.length();
        int from = Math.max(0, Math.min(start, length));
        int to = Math.max(from, Math.min(end, length));
        spannable.setSpan(span, from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
