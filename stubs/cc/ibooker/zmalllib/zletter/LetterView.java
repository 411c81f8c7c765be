// Stand-in for the cc.ibooker zmalllib library (not served by any registry): letter index view with the default letters.
package cc.ibooker.zmalllib.zletter;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 字母为“热”、A~Z、“#”的索引条
 */
public class LetterView extends LetterBar {

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
