// Stand-in for the cc.ibooker zmalllib library (not served by any registry): GeneralVpLayout page click.
package cc.ibooker.zmalllib.zviewpager;

public interface OnItemClickListener {
    /**
     * @param position 数据列表中的位置
     */
    void onItemClickListener(int position);
}
