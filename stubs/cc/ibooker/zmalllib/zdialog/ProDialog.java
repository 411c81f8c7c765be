// Stand-in for the cc.ibooker zmalllib library (not served by any registry): loading dialog, views built in code.
package cc.ibooker.zmalllib.zdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：圆形进度条加一行提示文字
 */
public class ProDialog extends Dialog {
    private ProgressBar progressBar;
    private TextView messageTv;

    public ProDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);

        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        layout.setBackground(bg);

        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        layout.addView(progressBar);

        messageTv = new TextView(context);
        messageTv.setTextColor(Color.WHITE);
        messageTv.setTextSize(14);
        messageTv.setText("加载中...");
        messageTv.setPadding(0, padding / 2, 0, 0);
        layout.addView(messageTv);

        setContentView(layout);
    }

    /**
     * 是否显示进度条
     */
    public ProDialog setProgressBar(boolean isShow) {
        progressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 修改提示文字，显示中也立即生效
     */
    public void setMessage(String message) {
        messageTv.setText(message);
    }

    public void showProDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void closeProDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
