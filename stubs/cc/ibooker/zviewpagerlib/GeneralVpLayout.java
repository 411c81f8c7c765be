// Stand-in for the cc.ibooker zviewpagerlib library (not served by any registry): the zmalllib auto-turning pager.
package cc.ibooker.zviewpagerlib;

import android.content.Context;
import android.util.AttributeSet;

public class GeneralVpLayout<T> extends cc.ibooker.zmalllib.zviewpager.GeneralVpLayout<T> {

    public GeneralVpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
