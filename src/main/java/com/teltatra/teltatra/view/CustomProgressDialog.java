/*
 * A centred dialog that shows either a spinning progress bar or a status image, with an optional
 * message line. The static factory sets the layout, hides the message and image, and configures
 * cancelling and a light background dim. The setters then switch between the progress and image
 * states and update the text. The setters look views up lazily by id, so they depend on the
 * content view having been set first, as the factory does.
 */
package com.teltatra.teltatra.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teltatra.teltatra.R;

public class CustomProgressDialog extends Dialog {
    private ImageView imgView;
    private TextView messageTv;
    private ProgressBar progressBar;

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Private, so outside code must go through the themed constructor or the factory.
     */
    private CustomProgressDialog(Context context) {
        super(context);
    }

    /**
     * A null or empty message hides the text view with GONE, so it takes no space, rather than
     * showing a blank line.
     */
    public void setMessage(CharSequence message) {
        if (messageTv == null) {
            messageTv = (TextView) findViewById(R.id.dialog_message);
        }
        if (!TextUtils.isEmpty(message)) {
            messageTv.setVisibility(View.VISIBLE);
            messageTv.setText(message);
        } else {
            messageTv.setVisibility(View.GONE);
        }
        messageTv.invalidate();
    }

    /**
     * Hides the progress bar before showing the image, so only one of the two indicators is
     * visible at a time.
     */
    public void setImageStatue(int resid) {
        if (progressBar == null) {
            progressBar = (ProgressBar) findViewById(R.id.dialog_progress);
        }
        progressBar.setVisibility(View.GONE);
        if (imgView == null) {
            imgView = (ImageView) findViewById(R.id.dialog_statue);
        }
        imgView.setVisibility(View.VISIBLE);
        imgView.setImageResource(resid);
        imgView.invalidate();
    }

    /**
     * Uses imgView without a lookup, so it relies on imgView already being assigned, as the
     * factory does; passing false leaves neither indicator visible.
     */
    public void setProgress(boolean isShow) {
        imgView.setVisibility(View.GONE);
        if (progressBar == null) {
            progressBar = (ProgressBar) findViewById(R.id.dialog_progress);
        }
        if (isShow) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Touches outside the dialog never cancel it; back-key cancelling follows isCancelable and is
     * reported to cancelListener.
     */
    public synchronized static CustomProgressDialog createCustomProgressDialog(Context context,
                                                                               boolean isCancelable,
                                                                               DialogInterface.OnCancelListener cancelListener) {
        CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.Custom_ProgressDialog);
        dialog.setContentView(R.layout.layout_dialog_progress);
        dialog.messageTv = (TextView) dialog.findViewById(R.id.dialog_message);
        dialog.messageTv.setVisibility(View.GONE);
        dialog.imgView = (ImageView) dialog.findViewById(R.id.dialog_statue);
        dialog.imgView.setVisibility(View.GONE);
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        Window window = dialog.getWindow();
        if (window != null) {
            window.getAttributes().gravity = Gravity.CENTER;
        }
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // A dim of 0.2 darkens the content behind the dialog only slightly, on the 0 (none) to 1
        // (fully dark) scale.
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }
}
