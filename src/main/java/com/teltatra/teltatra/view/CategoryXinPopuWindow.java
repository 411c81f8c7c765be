/*
 * Shows a popup list of second-level categories and reports the one tapped. The ListView's rows
 * come from an inner BaseAdapter that reads the outer mDatas list directly, so the adapter and the
 * click handler always see the same list. A tapped row in range posts a sticky
 * CategoryXinSwitchEvent carrying that category, and every tap then dismisses the window.
 * dismiss() first notifies the optional CategoryPwDismissListener and then closes the window. Rows
 * enter with a staggered slide-in layout animation each time setAdapter runs.
 */
package com.teltatra.teltatra.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.TopCategories;
import com.teltatra.teltatra.event.CategoryXinSwitchEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 分类二级页面二级分类信息
 */
public class CategoryXinPopuWindow extends MPopupWindow {

    private Context context;
    private ListView listView;
    private CategoryXinPwAdapter adapter;
    private ArrayList<TopCategories> mDatas = new ArrayList<>();
    LayoutAnimationController incontroller;
    LayoutAnimationController outcontroller;
    private Animation outanimation;
    /**
     * Optional; when null, dismiss() closes the window without a callback.
     */
    private CategoryPwDismissListener categoryPwDismissListener;

    public CategoryXinPopuWindow(Context context) {
        this(context, null);
    }

    /**
     * setAdapter uses listView and context, both set in generateCustomView, so it relies on the
     * content view being built during super(context). With null datas it does nothing, which is
     * the path the one-argument constructor takes.
     */
    public CategoryXinPopuWindow(Context context, ArrayList<TopCategories> datas) {
        super(context);
        mDatas = datas;
        setAdapter();
    }

    @Override
    protected View generateCustomView(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.layout_categoryxin, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        listView = view.findViewById(R.id.listview);
        // The range check on position keeps a tap outside the list from reading past mDatas. The
        // window still closes in that case.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 0 && position < mDatas.size()) {
                    // Posting sticky keeps the event available to a subscriber that registers
                    // after this popup has closed.
                    EventBus.getDefault().postSticky(new CategoryXinSwitchEvent(mDatas.get(position)));
                }
                dismiss();
            }
        });
        // The delay is a fraction of the animation's duration between children. 0.8 starts each
        // row when the previous one is 80% through, top row first.
        Animation animationset = AnimationUtils.loadAnimation(context, R.anim.bottom_list_in);
        incontroller = new LayoutAnimationController(animationset);
        incontroller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        incontroller.setDelay(0.8f);

        outanimation = AnimationUtils.loadAnimation(context, R.anim.bottom_list_out);
        // Setting fillAfter keeps each row at the end state of the out animation. The out
        // controller plays rows bottom to top with the same 0.8 stagger.
        outanimation.setFillAfter(true);
        outcontroller = new LayoutAnimationController(outanimation);
        outcontroller.setOrder(LayoutAnimationController.ORDER_REVERSE);
        outcontroller.setDelay(0.8f);
    }

    /**
     * The adapter is created once and later calls only refresh it. Each call shows the list and
     * restarts the in-animation, so rows slide in again whenever the data is reapplied.
     */
    private void setAdapter() {
        if (mDatas != null) {
            if (adapter == null) {
                adapter = new CategoryXinPwAdapter(context);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            listView.setVisibility(View.VISIBLE);
            listView.setLayoutAnimation(incontroller);
            listView.startLayoutAnimation();
        }
    }

    // 设置无动画效果
    @Override
    public void setAnimationStyle(int animationStyle) {
    }

    /**
     * The listener runs before the window closes, so it fires on every dismiss() call, including
     * the one after an item tap.
     */
    @Override
    public void dismiss() {
        if (categoryPwDismissListener != null) {
            categoryPwDismissListener.onCategoryPwDismiss();
        }
        super.dismiss();
    }

    /**
     * Has no list of its own. Count, items and row text all come from the enclosing mDatas, so a
     * changed mDatas appears after notifyDataSetChanged.
     */
    private class CategoryXinPwAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public CategoryXinPwAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, since the items carry no stable id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A recycled row already holds its ViewHolder as a tag, so findViewById runs only for
            // newly inflated rows.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.layout_categoryxin_item, parent, false);
                viewHolder.textView = convertView.findViewById(R.id.textView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            TopCategories categoryThirdData = mDatas.get(position);
            viewHolder.textView.setText(categoryThirdData.getGc_name());
            return convertView;
        }

        class ViewHolder {
            TextView textView;
        }
    }


    //弹出窗口消失时的回调
    public interface CategoryPwDismissListener {
        void onCategoryPwDismiss();
    }

    /**
     * Replaces any earlier listener; passing null turns the dismiss callback off.
     */
    public void setCategoryPwDismissListener(CategoryPwDismissListener categoryPwDismissListener) {
        this.categoryPwDismissListener = categoryPwDismissListener;
    }
}
