/*
 * Shows brands in a ListView whose first row is a grid of hot brands and whose other rows are
 * brand names grouped under the first letter of their pinyin, with a side LetterView that jumps to
 * a letter's first row. reflashBrandFragmentData attaches pinyin to the incoming brands,
 * initAllData sorts them behind a placeholder row at position 0, and ListAdapter rebuilds the
 * shared alphaIndexer map of letter to first position that LetterListViewListener reads. Data may
 * arrive before onCreateView; the lists are then kept, and init builds the adapter from them,
 * while later calls refresh the existing adapter.
 */
package com.teltatra.teltatra.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.ibooker.zmalllib.zletter.LetterView;

import com.umeng.analytics.MobclickAgent;
import com.teltatra.teltatra.R;
import com.teltatra.teltatra.activity.BrandInfoActivity;
import com.teltatra.teltatra.activity.BrandProductActivity;
import com.teltatra.teltatra.bean.Brand;
import com.teltatra.teltatra.picasso_imgloader.PicassoUtil;
import com.teltatra.teltatra.utils.ClickUtils;
import com.teltatra.teltatra.utils.PingYinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 品牌Fragment
 */
public class BrandFragment extends BaseFragment {

    private View view;
    private ListView listView;
    private ListAdapter adapter;
    /**
     * Rows the list shows: the hot-brand placeholder at index 0 followed by the sorted brandList;
     * rebuilt in place by initAllData and handed by reference to the adapter.
     */
    private ArrayList<Brand> allBrandList = new ArrayList<>();
    private ArrayList<Brand> brandList = new ArrayList<>();
    private ArrayList<Brand> hotBrandList = new ArrayList<>();
    // 字母索引栏
    private LetterView letterListView;
    /**
     * Written by ListAdapter.reflashAlphaIndexer and read by LetterListViewListener; for row
     * pinyins "0", "baihe", "bingtang", "caoyuan" it holds 热→0, B→1, C→3.
     */
    private HashMap<String, Integer> alphaIndexer;//存放存在的汉语拼音首字母和与之对应的列表位置

    /**
     * Sized to the row count by reflashAlphaIndexer, with a letter only at each position where a
     * new letter begins and null elsewhere.
     */
    private String[] sections;

    // 品牌排序
    Comparator comparator = new Comparator<Brand>() {
        // Orders brands only by the lowercased first character of their pinyin; both branches
        // return a.compareTo(b). Collections.sort is stable, so brands with the same first letter
        // keep their incoming order: "bingtang", "caoyuan", "baihe" sorts to "bingtang", "baihe",
        // "caoyuan". Each brand needs a non-null, non-empty pinyin, since substring(0, 1) throws
        // on an empty string.
        @Override
        public int compare(Brand lhs, Brand rhs) {
            // 将两个字符串的首字母转为小写再进行比较
            String a = lhs.getPinyin().substring(0, 1).toLowerCase();
            String b = rhs.getPinyin().substring(0, 1).toLowerCase();
            // 返回正数：a > b；返回负数：a < b；返回0：a = b
            // a.compareTo(b)返回值也相同
            int flag = a.compareTo(b);
            if (flag < 0) {
                return flag;
            } else {//a >= b
                return a.compareTo(b);
            }
        }
    };

    // 刷新数据
    public void reflashBrandFragmentData(ArrayList<Brand> hotBrandList, ArrayList<Brand> brandlist) {
        // Recreated only if the field is null; the caller's list then replaces it below.
        if (this.hotBrandList == null) {
            this.hotBrandList = new ArrayList<Brand>();
        }
        // An old list other than the caller's is emptied, then replaced by the caller's own list.
        // Later changes to that list show up here, and a null argument ends up in the field and
        // the adapter.
        if (this.hotBrandList != hotBrandList) {
            this.hotBrandList.clear();
        }
        this.hotBrandList = hotBrandList;
        if (this.brandList == null) {
            this.brandList = new ArrayList<>();
        }
        // Emptied and refilled with the caller's Brand objects rather than copies, so setPinyin
        // below also changes the objects the caller holds; brandlist itself must not be null.
        this.brandList.clear();
        // 添加品牌并且转拼音
        for (int i = 0; i < brandlist.size(); i++) {
            Brand brand = brandlist.get(i);
            // 转拼音
            brand.setPinyin(PingYinUtil.getPingYin(brand.getBrand_name()));
            this.brandList.add(brand);
        }
        // 添加总集合
        initAllData();
        // The adapter exists only after onCreateView; before that the rebuilt lists wait for init,
        // which builds the adapter from them.
        if (adapter != null) {
            adapter.setReflashData(allBrandList, this.hotBrandList);
        }
    }

    /**
     * The view is inflated once and cached, and init runs on every call; with the cached view the
     * same ListView is found again, already holding the adapter, so setAdapter only refreshes it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_brand, container, false);
        }

        init();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("BrandFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BrandFragment");
    }

    /**
     * alphaIndexer is replaced with an empty map before setAdapter, whose adapter constructor or
     * refresh fills it again.
     */
    private void init() {
        listView = (ListView) view.findViewById(R.id.list_view);
        letterListView = (LetterView) view.findViewById(R.id.MyLetterListView);
        letterListView
                .setOnTouchingLetterChangedListener(new LetterListViewListener());

        alphaIndexer = new HashMap<String, Integer>();
        initAllData();
        setAdapter(allBrandList, hotBrandList);
    }

    // 添加总集合
    private void initAllData() {

        if (allBrandList == null) {
            allBrandList = new ArrayList<>();
        }
        allBrandList.clear();
        // Placeholder row for the hot-brand grid; its pinyin "0" makes getAlpha return "热", so the
        // index maps "热" to position 0. It is added before the sort and stays first because only
        // brandList is sorted.
        Brand brand = new Brand();
        brand.setBrand_name("热门品牌");
        brand.setPinyin("0");
        allBrandList.add(0, brand);
        // Sorts brandList in place, so its order also carries into later refreshes.
        Collections.sort(brandList, comparator);
        allBrandList.addAll(brandList);
    }

    /**
     * The first call creates the adapter and binds it to the list; later calls hand the new lists
     * to the existing adapter.
     */
    private void setAdapter(List<Brand> list, ArrayList<Brand> hotBrand) {
        if (adapter == null) {
            adapter = new ListAdapter(getActivity(), list, hotBrand);
            listView.setAdapter(adapter);
        } else {
            adapter.setReflashData(list, hotBrand);
        }
    }

    /**
     * Row 0 inflates the hot-brand grid, and every other row shows one brand name with a letter
     * header above the first brand of each letter.
     */
    private class ListAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        /**
         * Held by reference, normally the fragment's allBrandList, so its contents change whenever
         * initAllData rebuilds that list.
         */
        private List<Brand> brand_list = new ArrayList<Brand>();
        private ArrayList<Brand> hotbrand_list = new ArrayList<Brand>();
        private final int VIEW_TYPE = 2;

        ListAdapter(Context context, List<Brand> class_info, ArrayList<Brand> hotbrand_list) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            brand_list = class_info;
            this.hotbrand_list = hotbrand_list;
            reflashAlphaIndexer();
        }

        private void setReflashData(List<Brand> brand, ArrayList<Brand> hotbrand) {
            brand_list = brand;
            hotbrand_list = hotbrand;
            reflashAlphaIndexer();
            this.notifyDataSetChanged();
        }

        /**
         * Walks the rows and records the position where each new first letter starts. The " " used
         * before row 0 differs from every getAlpha result, so row 0 is always recorded. A letter
         * met in two separate runs keeps the start of the later run, since put overwrites.
         */
        private void reflashAlphaIndexer() {
            if (alphaIndexer == null) {
                alphaIndexer = new HashMap<String, Integer>();
            }
            alphaIndexer.clear();
            sections = new String[brand_list.size()];
            for (int i = 0; i < brand_list.size(); i++) {
                // 当前汉语拼音首字母
                String currentStr = getAlpha(brand_list.get(i).getPinyin());
                // 上一个汉语拼音首字母
                String previewStr = (i - 1) >= 0 ? getAlpha(brand_list.get(i - 1).getPinyin()) : " ";
                if (!previewStr.equals(currentStr)) {
                    String name = getAlpha(brand_list.get(i).getPinyin());
                    alphaIndexer.put(name, i);
                    sections[i] = name;
                }
            }
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE;
        }

        @Override
        public int getItemViewType(int position) {
            return position >= 1 ? 1 : position;
        }

        @Override
        public int getCount() {
            return brand_list.size();
        }

        @Override
        public Object getItem(int i) {
            return brand_list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // The hot row ignores the recycled view and inflates a fresh grid each time, with a
            // new grid adapter over the current hot list.
            if (getItemViewType(i) == 0) {
                view = inflater.inflate(R.layout.layout_brand_lv_item_hot, viewGroup, false);
                GridView gridView = (GridView) view.findViewById(R.id.gw_hot);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        if (ClickUtils.isFastClick()) return;
                        // Grid positions are checked against the current hot list before use; a
                        // tap opens BrandInfoActivity with the brand's id and name, and taps for
                        // which ClickUtils.isFastClick returns true are ignored.
                        if (i >= 0 && i < hotbrand_list.size()) {
                            Brand brand = hotbrand_list.get(i);
                            if (brand != null) {
                                Intent intent = new Intent(getActivity(), BrandInfoActivity.class);
                                intent.putExtra("brand_id", brand.getBrand_id());
                                intent.putExtra("brand_name", brand.getBrand_name());
                                startActivity(intent);
                            }
                        }
                    }
                });
                gridView.setAdapter(new HotBrandAdapter(context, hotbrand_list));
            } else {
                final ViewHolder viewHolder;
                // Brand rows reuse the recycled view through ViewHolder; the click listener and
                // header are set again on every bind, so a reused view does not keep another
                // brand's target.
                if (view == null) {
                    view = inflater.inflate(R.layout.layout_brand_lv_item, viewGroup, false);
                    viewHolder = new ViewHolder();
                    viewHolder.alphaTv = (TextView) view.findViewById(R.id.tv_alpha);
                    viewHolder.nameTv = (TextView) view.findViewById(R.id.tv_name);
                    view.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) view.getTag();
                }
                if (i >= 1) {
                    final Brand brand = brand_list.get(i);
                    viewHolder.nameTv.setText(brand.getBrand_name());
                    viewHolder.nameTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick()) return;
                            Intent intent = new Intent(getActivity(), BrandProductActivity.class);
                            intent.putExtra("brand_id", brand.getBrand_id());
                            intent.putExtra("brand_name", brand.getBrand_name());
                            startActivity(intent);
                        }
                    });

                    // 当前首字母
                    String currentStr = getAlpha(brand.getPinyin());
                    // 上一个首字母
                    String previewStr = (i - 1) >= 0 ? getAlpha(brand_list.get(i - 1).getPinyin()) : " ";
                    // A header shows only where the letter differs from the previous row's. For
                    // example, "baihe" after the placeholder ("热") shows "B", "bingtang" hides it,
                    // and "caoyuan" shows "C".
                    if (!previewStr.equals(currentStr)) {
                        viewHolder.alphaTv.setVisibility(View.VISIBLE);
                        viewHolder.alphaTv.setText(currentStr);
                    } else {
                        viewHolder.alphaTv.setVisibility(View.GONE);
                    }
                }

            }

            return view;
        }

        class ViewHolder {
            TextView alphaTv;
            TextView nameTv;
        }
    }

    private class HotBrandAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private ArrayList<Brand> hotBrand_list;

        HotBrandAdapter(Context context, ArrayList<Brand> hotBrand_list) {
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            this.hotBrand_list = hotBrand_list;
        }

        @Override
        public int getCount() {
            return hotBrand_list.size();
        }

        @Override
        public Object getItem(int i) {
            return hotBrand_list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            GwViewHolder gwViewHolder;
            if (view == null) {
                gwViewHolder = new GwViewHolder();
                view = inflater.inflate(R.layout.fragment_brandxin_ry_item_two_gw_item, viewGroup, false);
                gwViewHolder.imageView = (ImageView) view.findViewById(R.id.img_brand);
                view.setTag(gwViewHolder);
            } else {
                gwViewHolder = (GwViewHolder) view.getTag();
            }

            String url = hotBrand_list.get(i).getBrand_pic_url();
            // Empty or null URLs skip loading; otherwise Picasso shows the placeholder while
            // loading and the same drawable on error.
            if (!TextUtils.isEmpty(url)) {
                PicassoUtil.getPicasso()
                        .load(url)
                        .placeholder(R.mipmap.init_classfity_product)
                        .error(R.mipmap.init_classfity_product)
                        .into(gwViewHolder.imageView);
            }
            return view;
        }

        private class GwViewHolder {
            ImageView ivGoods;
            ImageView imageView;
        }
    }

    // 字母点击事件
    private class LetterListViewListener implements LetterView.OnTouchingLetterChangedListener {
        @Override
        public void onTouchingLetterChanged(final String s) {
            // Letters with no rows have no map entry and are ignored; otherwise the list jumps to
            // the first row of that letter.
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                listView.setSelection(position);
            }
        }
    }

    /**
     * Maps a pinyin to its index letter. Null or blank gives "#", and a leading ASCII letter gives
     * that letter in upper case ("baihe" → "B"). Otherwise the exact untrimmed string "0" gives
     * "热" and anything else gives "#", so " 0" yields "#".
     */
    private String getAlpha(String str) {
        if (str == null) {
            return "#";
        }

        if (str.trim().length() == 0) {
            return "#";
        }

        char c = str.trim().substring(0, 1).charAt(0);
        // 正则表达式，判断首字母是否是英文字母
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else {
            if (str.equals("0")) {
                return "热";
            } else {
                return "#";
            }
        }
    }

}
