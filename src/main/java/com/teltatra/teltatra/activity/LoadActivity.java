/*
 * Shows a three-page introduction in a ViewPager, with a row of dot indicators and one animation
 * per page. initViewPager inflates the pages and must run first, because initPoint sizes the dot
 * array from views and initOnePage looks up images inside v1 to v3. When a page is selected, the
 * focused dot moves, all three animations are cancelled and only that page's animation starts. The
 * button on the last page opens IndexActivity and finishes this activity.
 */
package com.teltatra.teltatra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.adpter.LoadViewPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class LoadActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private List<View> views;
    private ViewPager vp;
    private LoadViewPageAdapter vpAdapter;
    Button bt_index;
    ImageView iv1,iv2,iv3;
    private ViewGroup vg;
    private ImageView[] ivPointArray;
    private ImageView iv_point;
    private View v1,v2,v3;
    Animation animation1,animation2,animation3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load);
        // Order matters: initPoint reads views and initOnePage reads v1 to v3, and both are set
        // only by initViewPager.
        initViewPager();
        initPoint();
        initOnePage();
    }


    public void initViewPager(){
        views= new ArrayList<View>();
        v1= LayoutInflater.from(this).inflate(R.layout.layout_load1,null);
        v2= LayoutInflater.from(this).inflate(R.layout.layout_load2,null);
        v3= LayoutInflater.from(this).inflate(R.layout.layout_load3,null);

        // Only the third layout has this button; finish() takes the intro off the back stack once
        // IndexActivity starts.
        bt_index=(Button)v3.findViewById(R.id.bt_index);
        bt_index.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoadActivity.this, IndexActivity.class);
                startActivity(intent);
                finish();
            }
        });

        views.add(v1);
        views.add(v2);
        views.add(v3);

        vp = (ViewPager) findViewById(R.id.vp_load);
        vpAdapter = new LoadViewPageAdapter(views);
        vp.setAdapter(vpAdapter);
        // This activity is the listener, so page changes drive the dots and animations in
        // onPageSelected.
        vp.setOnPageChangeListener(this);

    }

    public void initPoint(){
        vg=(ViewGroup)findViewById(R.id.ll_point);
        // One dot per page, so three pages give three dots with left margins of 0, 50 and 50
        // pixels; only dot 0 starts with the focused image.
        ivPointArray=new ImageView[views.size()];
        for(int i=0;i<views.size();i++){
            iv_point=new ImageView(this);
            LinearLayout.LayoutParams pianyiliang = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if(i>0){
                pianyiliang.leftMargin = 50;
            }
            iv_point.setLayoutParams(pianyiliang);
            ivPointArray[i]=iv_point;
            if(i==0){
                iv_point.setBackgroundResource(R.mipmap.icon_focusdot);
            }else{
                iv_point.setBackgroundResource(R.mipmap.icon_defaultdot);
            }
            vg.addView(ivPointArray[i]);
        }

    }

    public void initOnePage(){
        iv1=(ImageView)v1.findViewById(R.id.iv_load1);
        animation1 = AnimationUtils.loadAnimation(LoadActivity.this, R.anim.test_animator);
        iv2=(ImageView)v2.findViewById(R.id.iv_load2);
        animation2 = AnimationUtils.loadAnimation(LoadActivity.this, R.anim.test_rotate);
        iv3=(ImageView)v3.findViewById(R.id.iv_load3);
        animation3 = AnimationUtils.loadAnimation(LoadActivity.this, R.anim.test_translate);
        // The first page is already showing with no page change, so its animation is started here
        // directly.
        startOnePage();
    }

    public void startOnePage(){
        iv1.startAnimation(animation1);
    }
    public void stopOnePage(){
        animation1.cancel();
    }

    public void startTwePage(){
        iv2.startAnimation(animation2);
    }
    public void stopTwePage(){
        animation2.cancel();
    }

    public void startThreePage(){
        iv3.startAnimation(animation3);
    }
    public void stopThreePage(){
        animation3.cancel();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Every dot is reset to the default image and then only the selected index gets the
        // focused one, so exactly one dot is highlighted.
        for(int position=0;position<views.size();position++){
            ivPointArray[position].setBackgroundResource(R.mipmap.icon_defaultdot);
            if(i==position){
                ivPointArray[i].setBackgroundResource(R.mipmap.icon_focusdot);
            }
        }
        // Cancelling all three animations first means only the selected page's animation keeps
        // running.
        stopOnePage();
        stopTwePage();
        stopThreePage();

        // 最后一页隐藏指示点
        vg.setVisibility(View.VISIBLE);
        // Dots are shown again before the switch, so leaving the last page restores them, and case
        // 2 hides them again; any other index starts nothing.
        switch (i){
            case 0:
                startOnePage();
                break;
            case 1:startTwePage();
                break;
            case 2:startThreePage();
                vg.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
