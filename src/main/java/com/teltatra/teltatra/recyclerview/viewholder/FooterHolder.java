/*
 * Renders the list footer from FooterData: either hidden, or shown with an optional spinner and a
 * message. When the message equals the load-complete string resource, part of it is styled as a
 * pink clickable link that opens FlashSaleActivity.
 */
package com.teltatra.teltatra.recyclerview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.FlashSaleActivity;
import com.teltatra.teltatra.bean.FooterData;
import com.teltatra.teltatra.utils.ClickUtils;

/**
 * Description：加载更多，无更多
 */

public class FooterHolder extends RecyclerView.ViewHolder {

    private Context context;

    private LinearLayout footerLayout;//整体布局
    private ProgressBar progressBar;//加载中
    private TextView textView;//加载更多，加载完成，无更多

    public FooterHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();

        initView(itemView);
    }

    private void initView(View itemView) {
        footerLayout = (LinearLayout) itemView.findViewById(R.id.load_layout);
        progressBar = (ProgressBar) itemView.findViewById(R.id.footer_progressbar);
        textView = (TextView) itemView.findViewById(R.id.footer_tip);
    }

    /**
     * Null data leaves the footer as it was from the previous bind.
     */
    public void bindHolder(FooterData data) {
        if(data!=null) {
            if (data.isShowFooter()) {
                footerLayout.setVisibility(View.VISIBLE);

                if (data.isShowProgressBar()) {
                    progressBar.setVisibility(View.VISIBLE);
                }else{
                    progressBar.setVisibility(View.GONE);
                }
                // The plain title is set first; it is replaced by styled text below only when it
                // is the load-complete message.
                textView.setText(data.getTitle());
                // The match is exact string equality with the resource; any other title keeps
                // plain text, though a movement method set by an earlier bind stays on the
                // TextView.
                if(context.getResources().getString(R.string.fanmi_load_more_complete).equals(data.getTitle())){
                    SpannableStringBuilder style=new SpannableStringBuilder(data.getTitle());
                    //设置文字第14到18个字符的前景色
                    style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7198")),14,18,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //设置点击事件
                    style.setSpan(new ClickableSpan(){
                        @Override
                        public void onClick(View view) {
                            if (ClickUtils.isFastClick()) {
                                return;
                            }
                            // Started as a plain activity from the footer's context, not for a
                            // result.
                            Intent intent=new Intent(context, FlashSaleActivity.class);
                            context.startActivity(intent);
                        }
                    },14,18,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // LinkMovementMethod lets the ClickableSpan receive taps; without it the pink
                    // text is not clickable.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setText(style);
                }
            } else {
                footerLayout.setVisibility(View.GONE);
            }
        }
    }
}
