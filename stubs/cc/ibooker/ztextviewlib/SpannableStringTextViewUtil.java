// Stand-in for the cc.ibooker ztextviewlib library (not served by any registry): the same spans as zmalllib's.
package cc.ibooker.ztextviewlib;

public class SpannableStringTextViewUtil extends cc.ibooker.zmalllib.ztextview.SpannableStringTextViewUtil {
}
