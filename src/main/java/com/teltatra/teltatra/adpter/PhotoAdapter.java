/*
 * Backs the photo-source dialog's list: each PhotoData item supplies the texts of three buttons.
 * Every button first cancels the dialog that was passed in. It then opens the local picker, starts
 * the camera, or does nothing more. The camera path checks the CAMERA permission at click time;
 * when the permission is missing it only requests it, and nothing here starts the camera after a
 * grant.
 */
package com.teltatra.teltatra.adpter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.PhotoData;
import com.teltatra.teltatra.utils.PhotoUtil;

import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter {
    private ArrayList<PhotoData> myDataList;
    private Context context;
    private Dialog dialog;
    private LayoutInflater inflater;

    public PhotoAdapter(Context context, ArrayList<PhotoData> myDataList, Dialog dialog) {
        this.dialog = dialog;
        this.context = context;
        this.myDataList = myDataList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return myDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return myDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PhotoData dialogData = myDataList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_photo_item, parent,false);
            holder.localhostBtn = (Button) convertView.findViewById(R.id.localhost_changeimg_btn);
            holder.photoBtn = (Button) convertView.findViewById(R.id.photo_changeimg_btn);
            holder.cancelBtn = (Button) convertView.findViewById(R.id.changeimg_cancel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Getter names are used as they stand on PhotoData. All three texts are set on every bind
        // because rows can be recycled.
        holder.localhostBtn.setText(dialogData.getLacolhost());
        holder.photoBtn.setText(dialogData.getPhoto());
        holder.cancelBtn.setText(dialogData.getCancel());


        holder.localhostBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() also fires the dialog's cancel listener, if one is set, before the
                // local picker is started.
                dialog.cancel();

                PhotoUtil.startLocal(context);

            }
        });
        holder.photoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // The permission is checked on each click because it can be granted or revoked
                // between clicks.
                int hasCameraPermission = ContextCompat.checkSelfPermission(context,
                        Manifest.permission.CAMERA);
                if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                    // The cast throws ClassCastException if the adapter was built with a
                    // non-Activity context. The answer arrives in that activity's
                    // onRequestPermissionsResult with request code 222, and the camera is not
                    // started on this path.
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, 222);
                } else {
                    PhotoUtil.startPhoto3(context);
                }

            }
        });
        holder.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });


        return convertView;
    }

    /**
     * Caches the three buttons, found once per inflated row and stored as the row's tag.
     */
    static class ViewHolder {
        Button localhostBtn;
        Button photoBtn;
        Button cancelBtn;
    }
}
