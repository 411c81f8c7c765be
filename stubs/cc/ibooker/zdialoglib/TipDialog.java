// Stand-in for the cc.ibooker zdialoglib library (not served by any registry): title/description confirm dialog, views built in code.
package cc.ibooker.zdialoglib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示框：标题、描述、取消和确定按钮；点确定回调onEnsure，两个按钮都会关闭提示框
 */
public class TipDialog extends Dialog {
    private TextView titleTv, descTv, ensureTv, cancelTv;
    private OnTipEnsureListener onTipEnsureListener;

    public enum TipDialogGravity {
        GRAVITY_CENTER
    }

    public interface OnTipEnsureListener {
        void onEnsure();
    }

    public TipDialog(Context context) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        init(context);
    }

    public TipDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        layout.setBackground(bg);

        titleTv = newTextView(context, 17, Color.parseColor("#333333"), padding);
        titleTv.setText("提示");
        layout.addView(titleTv);
        descTv = newTextView(context, 14, Color.parseColor("#888888"), padding);
        descTv.setPadding(padding, 0, padding, padding);
        layout.addView(descTv);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        layout.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        cancelTv = newTextView(context, 16, Color.parseColor("#888888"), padding);
        cancelTv.setText("取消");
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeTipDialog();
            }
        });
        buttons.addView(cancelTv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ensureTv = newTextView(context, 16, Color.parseColor("#FF7198"), padding);
        ensureTv.setText("确定");
        ensureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeTipDialog();
                if (onTipEnsureListener != null) {
                    onTipEnsureListener.onEnsure();
                }
            }
        });
        buttons.addView(ensureTv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);

        setContentView(layout);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = context.getResources().getDisplayMetrics().widthPixels * 80 / 100;
        getWindow().setAttributes(lp);
    }

    private TextView newTextView(Context context, float sizeSp, int color, int padding) {
        TextView tv = new TextView(context);
        tv.setTextSize(sizeSp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(padding, padding, padding, padding);
        return tv;
    }

    public void setOnTipEnsureListener(OnTipEnsureListener onTipEnsureListener) {
        this.onTipEnsureListener = onTipEnsureListener;
    }

    public TipDialog setTitleText(String text) {
        titleTv.setText(text);
        return this;
    }

    public TipDialog setDescText(String text) {
        descTv.setText(text);
        return this;
    }

    public void setDescVisible(boolean visible) {
        descTv.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public TipDialog setEnsureText(String text) {
        ensureTv.setText(text);
        return this;
    }

    public TipDialog setCancelText(String text) {
        cancelTv.setText(text);
        return this;
    }

    /**
     * @param percent 占屏幕宽度的百分比
     */
    public TipDialog setTipDialogWidth(int percent) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels * percent / 100;
        getWindow().setAttributes(lp);
        return this;
    }

    public TipDialog setTipDialogGravity(TipDialogGravity gravity) {
        getWindow().setGravity(Gravity.CENTER);
        return this;
    }

    public void showTipDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void closeTipDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
