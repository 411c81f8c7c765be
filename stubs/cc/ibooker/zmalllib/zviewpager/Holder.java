// Stand-in for the cc.ibooker zmalllib library (not served by any registry): builds and fills one GeneralVpLayout page.
package cc.ibooker.zmalllib.zviewpager;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
