// Stand-in for the ConvenientBanner library (not served by any registry): banner page click.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    /**
     * @param position 数据列表中的位置
     */
    void onItemClick(int position);
}
