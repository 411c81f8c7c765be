/*
 * Shows a centred choice dialog with three options (pick from the local album, take a photo,
 * cancel) in a ListView driven by PhotoAdapter, and lets callers cancel it later. A single shared
 * instance keeps the most recently shown Dialog, so cancelDialog acts on that one.
 */
package com.teltatra.teltatra.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.PhotoAdapter;
import com.teltatra.teltatra.bean.PhotoData;
import cc.ibooker.zmalllib.utils.DensityUtil;

import java.util.ArrayList;

public class PhotoDialog {

    private static PhotoDialog mPhotoDialog;
    private Dialog dialog;

    /**
     * Created on the first call and reused by every later call.
     */
    public static PhotoDialog getInstance() {
        if (mPhotoDialog == null) {
            mPhotoDialog = new PhotoDialog();
        }
        return mPhotoDialog;
    }

    public void showDialog(Context mContext) {
        dialog = new Dialog(mContext, R.style.diydialog2);
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_photo, null);
        // 数据
        ArrayList<PhotoData> myDataList = new ArrayList<>();
        String album = "从本地相册中获取";
        String photo = "拍照";
        String cancel = "取消";

        // All three labels are packed into one PhotoData entry, so the list holds exactly one
        // item.
        PhotoData dialogData = new PhotoData(album,photo,cancel);
        myDataList.add(dialogData);
        // 设置ListView
        PhotoAdapter adapter = new PhotoAdapter(mContext, myDataList, dialog);
        ListView listview = (ListView) view.findViewById(R.id.listview);
        listview.setAdapter(adapter);
        // 设置参数
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Multiplying before dividing keeps integer math from truncating 3/4 to 0, so a 1080
            // px screen gives an 810 px dialog.
            lp.width = DensityUtil.getScreenW(mContext) * 3 / 4;
            window.setAttributes(lp);
        }
        dialog.show();
    }

    /**
     * Does nothing if showDialog was never called.
     */
    public void cancelDialog() {
        if (dialog != null) {
            dialog.cancel();
        }
    }
}
