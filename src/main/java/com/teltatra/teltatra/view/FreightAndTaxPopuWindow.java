/*
 * Fills a popup with up to three groups of order-settlement rows. Each group comes from one inner
 * list of freightAndTax and is shown in its own section of layout_freightandtax.
 * generateCustomView inflates the layout, and initView stores every section and row view in
 * fields. initData then reads those fields, so it only works once the view has been generated. It
 * hides all three sections, shows a section only when its list has entries, hides the rows that
 * list is too short to fill, and writes each entry's text, optional label and formatted value into
 * the row at the same index.
 */
package com.teltatra.teltatra.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.ibooker.zmalllib.zpopupwindow.ZPopupWindow;

import com.teltatra.teltatra.R;
import com.teltatra.teltatra.bean.OrderSettlementeEntity;

import java.util.ArrayList;

/**
 * 运费和税费
 */

public class FreightAndTaxPopuWindow extends ZPopupWindow {
    private Context context;
    /**
     * The outer index picks the section: 0 feeds the freight section (oneLayout), 1 the tax
     * section (twoLayout) and 2 the second tax section (threeLayout). Any further inner lists are
     * never read by initData. The inner index picks the row inside that section. The one-argument
     * constructor leaves this null, and then initData changes nothing.
     */
    private ArrayList<ArrayList<OrderSettlementeEntity>> freightAndTax;//运费和税费
    //运费
    private LinearLayout oneLayout;
    /**
     * Freight section views. ofTv and ofcTv show entry 0 as the section's heading text and value.
     * The One views show entry 1, and each of them is shown or hidden on its own.
     */
    private TextView ofTv, //运费
            ofcTv, //运费花费
            ofTvOne, //第1项 内容
            ofTvOneLabel,
            ofcTvOne; //第1项 花费
    /**
     * Container for freight entry 2. initData shows or hides this layout as a whole rather than
     * its text and cost views, but it still toggles the label inside it separately.
     */
    private RelativeLayout ofTwoLayout;

    private TextView ofTvTwo, //第2项 内容
            ofTvTwoLabel, ofcTvTwo;//第2项 花费
    /**
     * Container for freight entry 3, handled the same way as ofTwoLayout.
     */
    private RelativeLayout ofThreeLayout;

    private TextView ofTvThree, //第3项 内容
            ofTvThreeLabel, ofcTvThree;//第3项 花费
    //税费
    private TextView otdTv, //税费
            otdcTv, //税费花费
    tdtTvOne,
            tdTvOneLabel,
            tdcTvOne,
    tdtTvTwo,
            tdTvTwoLabel,
            tdcTvTwo,
    tdtTvFive,
            tdtTvFiveLabel,
            tdcTvFive;
    /**
     * Tax section for outer index 1, declared just above with its views. otdTv and otdcTv take
     * entry 0, and the One, Two and Five views take entries 1, 2 and 3 in that order. Unlike the
     * freight rows, there is no container per row, so every text, label and cost view is shown or
     * hidden individually.
     */
    private LinearLayout twoLayout;

    //税费设置2
    private LinearLayout threeLayout;

    /**
     * Views of the section for outer index 2 (threeLayout). The Three views take entry 0 and the
     * Four views take entry 1. Entries after index 1 have no row in this section.
     */
    private TextView tdtTvThree,
            tdtTvThreeLabel,
            tdcTvThree,
    tdtTvFour,
            tdtTvFourLabel,
            tdcTvFour;

    /**
     * Leaves freightAndTax null, so a later initData call returns without touching any view.
     */
    public FreightAndTaxPopuWindow(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so initData shows whatever the list
     * holds at the moment it is called.
     */
    public FreightAndTaxPopuWindow(Context context, ArrayList<ArrayList<OrderSettlementeEntity>> freightAndTax) {
        super(context);
        this.context = context;
        this.freightAndTax = freightAndTax;
    }

    @Override
    protected View generateCustomView(Context context) {
        // Inflates without a parent view and fills the fields through initView before the root is
        // handed back to ZPopupWindow.
        View view = View.inflate(context, R.layout.layout_freightandtax, null);
        initView(view);
        return view;
    }

    /**
     * Every id looked up here has to exist in layout_freightandtax, because initData uses these
     * fields without null checks.
     */
    private void initView(View view) {
        oneLayout = (LinearLayout) view.findViewById(R.id.layout_one);
        twoLayout = (LinearLayout) view.findViewById(R.id.layout_two);

        ofTv = (TextView) view.findViewById(R.id.tv_order_freight);
        ofcTv = (TextView) view.findViewById(R.id.tv_order_freight_cost);
        ofTvOne = (TextView) view.findViewById(R.id.tv_order_freight_one);
        ofTvOneLabel = (TextView) view.findViewById(R.id.tv_order_freight_label_one);
        ofcTvOne = (TextView) view.findViewById(R.id.tv_order_freight_cost_one);
        ofTwoLayout = (RelativeLayout) view.findViewById(R.id.layout_order_freight_two);
        ofTvTwo = (TextView) view.findViewById(R.id.tv_order_freight_two);
        ofTvTwoLabel = (TextView) view.findViewById(R.id.tv_order_freight_label_two);
        ofcTvTwo = (TextView) view.findViewById(R.id.tv_order_freight_cost_two);
        ofThreeLayout = (RelativeLayout) view.findViewById(R.id.layout_order_freight_three);
        ofTvThree = (TextView) view.findViewById(R.id.tv_order_freight_three);
        ofTvThreeLabel = (TextView) view.findViewById(R.id.tv_order_freight_label_three);
        ofcTvThree = (TextView) view.findViewById(R.id.tv_order_freight_cost_three);

        otdTv = (TextView) view.findViewById(R.id.tv_order_taxes_dues);
        otdcTv = (TextView) view.findViewById(R.id.tv_order_taxes_dues_cost);
        tdtTvOne = (TextView) view.findViewById(R.id.tv_order_taxes_dues_one);
        tdTvOneLabel = (TextView) view.findViewById(R.id.tv_order_taxes_dues_label_one);
        tdcTvOne = (TextView) view.findViewById(R.id.tv_order_taxes_dues_cost_one);
        tdtTvTwo = (TextView) view.findViewById(R.id.tv_order_taxes_dues_two);
        tdTvTwoLabel = (TextView) view.findViewById(R.id.tv_order_taxes_dues_label_two);
        tdcTvTwo = (TextView) view.findViewById(R.id.tv_order_taxes_dues_cost_two);
        tdtTvFive = (TextView) view.findViewById(R.id.tv_order_taxes_dues_five);
        tdtTvFiveLabel = (TextView) view.findViewById(R.id.tv_order_taxes_dues_label_five);
        tdcTvFive = (TextView) view.findViewById(R.id.tv_order_taxes_dues_cost_five);
        //布局2
        threeLayout = (LinearLayout) view.findViewById(R.id.layout_three);
        tdtTvThree = (TextView) view.findViewById(R.id.tv_order_taxes_dues_three);
        tdtTvThreeLabel = (TextView) view.findViewById(R.id.tv_order_taxes_dues_label_three);
        tdcTvThree = (TextView) view.findViewById(R.id.tv_order_taxes_dues_cost_three);
        tdtTvFour = (TextView) view.findViewById(R.id.tv_order_taxes_dues_four);
        tdtTvFourLabel = (TextView) view.findViewById(R.id.tv_order_taxes_dues_label_four);
        tdcTvFour = (TextView) view.findViewById(R.id.tv_order_taxes_dues_cost_four);
    }

    /**
     * Must run after generateCustomView has filled the view fields. The method only changes
     * visibility and text; it does not show the popup itself. Calling it again repaints from the
     * current contents of freightAndTax.
     */
    public void initData() {
        if (freightAndTax != null) {
            {
                // Starting with all three sections hidden means a section becomes visible only in
                // its own case below. For example, with two inner lists the third section stays
                // hidden, and a section shown by an earlier call is hidden again if its list is
                // now empty.
                oneLayout.setVisibility(View.GONE);
                twoLayout.setVisibility(View.GONE);
                threeLayout.setVisibility(View.GONE);
                // The switch has cases only for 0, 1 and 2, so a fourth or later inner list is
                // skipped without error.
                for (int i = 0; i < freightAndTax.size(); i++) {
                    ArrayList<OrderSettlementeEntity> list = freightAndTax.get(i);
                    switch (i) {
                        case 0://运费
                            // A null or empty freight list keeps the section hidden. The break
                            // leaves the outer switch before the inner loop, which would otherwise
                            // read list.size() on null.
                            if (list != null && list.size() > 0) {
                                oneLayout.setVisibility(View.VISIBLE);
                                // Rows beyond the end of the list are hidden before filling. Size
                                // 1 keeps only the heading, size 2 also keeps row One, and size 3
                                // drops only row Three. Size 4 or more hides nothing here and
                                // leaves every row to the loop. For example, size 2 hides
                                // ofTwoLayout and ofThreeLayout, and the loop then fills the
                                // heading from entry 0 and row One from entry 1.
                                if (list.size() == 1) {
                                    ofTvOne.setVisibility(View.GONE);
                                    ofTvOneLabel.setVisibility(View.GONE);
                                    ofcTvOne.setVisibility(View.GONE);
                                    ofTwoLayout.setVisibility(View.GONE);
                                    ofThreeLayout.setVisibility(View.GONE);
                                } else if (list.size() == 2) {
                                    ofTwoLayout.setVisibility(View.GONE);
                                    ofThreeLayout.setVisibility(View.GONE);
                                } else if (list.size() == 3) {
                                    ofThreeLayout.setVisibility(View.GONE);
                                }
                            } else {
                                oneLayout.setVisibility(View.GONE);
                                break;
                            }
                            // The inner index j maps straight onto a row. Entries past index 3
                            // match no case and are not shown. A null entry hides its row instead
                            // of filling it.
                            for (int j = 0; j < list.size(); j++) {
                                OrderSettlementeEntity orderSettlementeEntity = list.get(j);
                                switch (j) {
                                    // Entry 0 is the section heading. It sets only text and
                                    // formatted value, because no label view exists for it.
                                    case 0:
                                        if (orderSettlementeEntity != null) {
                                            ofTv.setVisibility(View.VISIBLE);
                                            ofTv.setText(orderSettlementeEntity.getText());
                                            ofcTv.setVisibility(View.VISIBLE);
                                            ofcTv.setText(orderSettlementeEntity.getFormatValue());

                                        } else {
                                            ofTv.setVisibility(View.GONE);
                                            ofcTv.setVisibility(View.GONE);
                                        }
                                        break;
                                    case 1:
                                        if (orderSettlementeEntity != null) {
                                            ofTvOne.setVisibility(View.VISIBLE);
                                            ofTvOne.setText(orderSettlementeEntity.getText());
                                            // The label is shown only when getLabel returns
                                            // non-empty text. TextUtils.isEmpty treats null and an
                                            // empty string alike, so either case hides the label
                                            // view.
                                            if (!TextUtils.isEmpty(orderSettlementeEntity.getLabel())) {
                                                ofTvOneLabel.setVisibility(View.VISIBLE);
                                                ofTvOneLabel.setText(orderSettlementeEntity.getLabel());
                                            } else {
                                                ofTvOneLabel.setVisibility(View.GONE);
                                            }
                                            ofcTvOne.setVisibility(View.VISIBLE);
                                            ofcTvOne.setText(orderSettlementeEntity.getFormatValue());

                                        } else {
                                            ofTvOne.setVisibility(View.GONE);
                                            ofTvOneLabel.setVisibility(View.GONE);
                                            ofcTvOne.setVisibility(View.GONE);
                                        }
                                        break;
                                    case 2:
                                        if (orderSettlementeEntity != null) {
                                            // Only the container's visibility is set here. Its
                                            // text and cost views keep the visibility they had in
                                            // the layout, while the label is still switched by its
                                            // own check below.
                                            ofTwoLayout.setVisibility(View.VISIBLE);
                                            ofTvTwo.setText(orderSettlementeEntity.getText());
                                            if (!TextUtils.isEmpty(orderSettlementeEntity.getLabel())) {
                                                ofTvTwoLabel.setVisibility(View.VISIBLE);
                                                ofTvTwoLabel.setText(orderSettlementeEntity.getLabel());
                                            } else {
                                                ofTvTwoLabel.setVisibility(View.GONE);
                                            }
                                            ofcTvTwo.setText(orderSettlementeEntity.getFormatValue());
                                        } else {
                                            ofTwoLayout.setVisibility(View.GONE);
                                        }
                                        break;
                                    case 3:
                                        // Entry 3 fills row Three inside ofThreeLayout, following
                                        // the same container-plus-label handling as entry 2.
                                        if (orderSettlementeEntity != null) {
                                            ofThreeLayout.setVisibility(View.VISIBLE);
                                            ofTvThree.setText(orderSettlementeEntity.getText());
                                            if (!TextUtils.isEmpty(orderSettlementeEntity.getLabel())) {
                                                ofTvThreeLabel.setVisibility(View.VISIBLE);
                                                ofTvThreeLabel.setText(orderSettlementeEntity.getLabel());
                                            } else {
                                                ofTvThreeLabel.setVisibility(View.GONE);
                                            }
                                            ofcTvThree.setText(orderSettlementeEntity.getFormatValue());
                                        } else {
                                            ofThreeLayout.setVisibility(View.GONE);
                                        }
                                        break;
                                }
                            }
                            // Ends the freight case. Without it, control would fall through into
                            // the tax case and reuse the freight list there.
                            break;
                        // Same flow as the freight case for the list at outer index 1. An empty or
                        // null list keeps twoLayout hidden and skips the inner loop through the
                        // break below.
                        case 1://第二种规格
                            if (list != null && list.size() > 0) {
                                twoLayout.setVisibility(View.VISIBLE);
                                // Rows past the list's end are hidden view by view. Size 1 hides
                                // One, Two and Five. Size 2 hides Two and Five. Size 3 hides only
                                // Five, which holds entry 3. For example, a list of three entries
                                // shows the heading plus rows One and Two.
                                if (list.size() == 1) {
                                    tdtTvOne.setVisibility(View.GONE);
                                    tdTvOneLabel.setVisibility(View.GONE);
                                    tdcTvOne.setVisibility(View.GONE);
                                    tdtTvTwo.setVisibility(View.GONE);
                                    tdTvTwoLabel.setVisibility(View.GONE);
                                    tdcTvTwo.setVisibility(View.GONE);
                                    tdtTvFive.setVisibility(View.GONE);
                                    tdtTvFiveLabel.setVisibility(View.GONE);
                                    tdcTvFive.setVisibility(View.GONE);
                                } else if (list.size() == 2) {
                                    tdtTvTwo.setVisibility(View.GONE);
                                    tdTvTwoLabel.setVisibility(View.GONE);
                                    tdcTvTwo.setVisibility(View.GONE);
                                    tdtTvFive.setVisibility(View.GONE);
                                    tdtTvFiveLabel.setVisibility(View.GONE);
                                    tdcTvFive.setVisibility(View.GONE);
                                } else if (list.size() == 3) {
                                    tdtTvFive.setVisibility(View.GONE);
                                    tdtTvFiveLabel.setVisibility(View.GONE);
                                    tdcTvFive.setVisibility(View.GONE);
                                }
                            } else {
                                twoLayout.setVisibility(View.GONE);
                                break;
                            }
                            // Entries 0 to 3 go to the heading, then the One, Two and Five rows in
                            // that order. Any later entry has no case and is skipped.
                            for (int j = 0; j < list.size(); j++) {
                                OrderSettlementeEntity orderSettlementeEntity = list.get(j);
                                switch (j) {
                                    // The heading row of the tax section takes text and formatted
                                    // value only, like the freight heading.
                                    case 0:
                                        if (orderSettlementeEntity != null) {
                                            otdTv.setVisibility(View.VISIBLE);
                                            otdTv.setText(orderSettlementeEntity.getText());
                                            otdcTv.setVisibility(View.VISIBLE);
                                            otdcTv.setText(orderSettlementeEntity.getFormatValue());
                                        } else {
                                            otdTv.setVisibility(View.GONE);
                                            otdcTv.setVisibility(View.GONE);
                                        }
                                        break;
                                    // Each filled row sets its text, its formatted value and, when
                                    // getLabel is non-empty, its label. A null entry hides all
                                    // three of that row's views.
                                    case 1:
                                        if (orderSettlementeEntity != null) {
                                            tdtTvOne.setVisibility(View.VISIBLE);
                                            tdtTvOne.setText(orderSettlementeEntity.getText());
                                            if (!TextUtils.isEmpty(orderSettlementeEntity.getLabel())) {
                                                tdTvOneLabel.setVisibility(View.VISIBLE);
                                                tdTvOneLabel.setText(orderSettlementeEntity.getLabel());
                                            } else {
                                                tdTvOneLabel.setVisibility(View.GONE);
                                            }
                                            tdcTvOne.setVisibility(View.VISIBLE);
                                            tdcTvOne.setText(orderSettlementeEntity.getFormatValue());
                                        } else {
                                            tdtTvOne.setVisibility(View.GONE);
                                            tdTvOneLabel.setVisibility(View.GONE);
                                            tdcTvOne.setVisibility(View.GONE);
                                        }
                                        break;
                                    case 2:
                                        if (orderSettlementeEntity != null) {
                                            tdtTvTwo.setVisibility(View.VISIBLE);
                                            tdtTvTwo.setText(orderSettlementeEntity.getText());
                                            if (!TextUtils.isEmpty(orderSettlementeEntity.getLabel())) {
                                                tdTvTwoLabel.setVisibility(View.VISIBLE);
                                                tdTvTwoLabel.setText(orderSettlementeEntity.getLabel());
                                            } else {
                                                tdTvTwoLabel.setVisibility(View.GONE);
                                            }
                                            tdcTvTwo.setVisibility(View.VISIBLE);
                                            tdcTvTwo.setText(orderSettlementeEntity.getFormatValue());
                                        } else {
                                            tdtTvTwo.setVisibility(View.GONE);
                                            tdTvTwoLabel.setVisibility(View.GONE);
                                            tdcTvTwo.setVisibility(View.GONE);
                                        }
                                        break;
                                    // Entry 3 goes to the views named Five, not Three, because the
                                    // Three and Four views belong to threeLayout.
                                    case 3:
                                        if (orderSettlementeEntity != null) {
                                            tdtTvFive.setVisibility(View.VISIBLE);
                                            tdtTvFive.setText(orderSettlementeEntity.getText());
                                            if (!TextUtils.isEmpty(orderSettlementeEntity.getLabel())) {
                                                tdtTvFiveLabel.setVisibility(View.VISIBLE);
                                                tdtTvFiveLabel.setText(orderSettlementeEntity.getLabel());
                                            } else {
                                                tdtTvFiveLabel.setVisibility(View.GONE);
                                            }
                                            tdcTvFive.setVisibility(View.VISIBLE);
                                            tdcTvFive.setText(orderSettlementeEntity.getFormatValue());
                                        } else {
                                            tdtTvFive.setVisibility(View.GONE);
                                            tdtTvFiveLabel.setVisibility(View.GONE);
                                            tdcTvFive.setVisibility(View.GONE);
                                        }
                                        break;
                                }
                            }
                            break;
                        // Section for outer index 2, which has only two rows. A null or empty list
                        // keeps threeLayout hidden.
                        case 2://第三种规格

                            if (list != null && list.size() > 0) {
                                threeLayout.setVisibility(View.VISIBLE);
                                // Size 1 hides the Four row, which holds entry 1. Size 2 or more
                                // leaves that row for the loop to fill, so a longer list shows
                                // both rows.
                                if (list.size() == 1) {
                                    tdtTvFour.setVisibility(View.GONE);
                                    tdcTvFour.setVisibility(View.GONE);
                                    tdtTvFourLabel.setVisibility(View.GONE);
                                    tdtTvFour.setVisibility(View.GONE);
                                    tdcTvFour.setVisibility(View.GONE);
                                    tdtTvFourLabel.setVisibility(View.GONE);
                                } else if (list.size() == 2) {
                                    tdtTvFour.setVisibility(View.GONE);
                                    tdcTvFour.setVisibility(View.GONE);
                                    tdtTvFourLabel.setVisibility(View.GONE);
                                }
                            } else {
                                threeLayout.setVisibility(View.GONE);
                                break;
                            }
                            // Entry 0 fills the Three views and entry 1 fills the Four views. Both
                            // use the same handling for null entries and empty labels as the other
                            // sections.
                            for (int j = 0; j < list.size(); j++) {
                                OrderSettlementeEntity orderSettlementeEntity = list.get(j);
                                switch (j) {
                                    case 0:
                                        if (orderSettlementeEntity != null) {
                                            tdtTvThree.setVisibility(View.VISIBLE);
                                            tdtTvThree.setText(orderSettlementeEntity.getText());
                                            tdcTvThree.setVisibility(View.VISIBLE);
                                            tdcTvThree.setText(orderSettlementeEntity.getFormatValue());
                                            if (!TextUtils.isEmpty(orderSettlementeEntity.getLabel())) {
                                                tdtTvThreeLabel.setVisibility(View.VISIBLE);
                                                tdtTvThreeLabel.setText(orderSettlementeEntity.getLabel());
                                            } else {
                                                tdtTvThreeLabel.setVisibility(View.GONE);
                                            }
                                        } else {
                                            tdtTvThree.setVisibility(View.GONE);
                                            tdcTvThree.setVisibility(View.GONE);
                                            tdtTvThreeLabel.setVisibility(View.GONE);
                                        }
                                        break;
                                    case 1:
                                        if (orderSettlementeEntity != null) {
                                            tdtTvFour.setVisibility(View.VISIBLE);
                                            tdtTvFour.setText(orderSettlementeEntity.getText());
                                            tdcTvFour.setVisibility(View.VISIBLE);
                                            tdcTvFour.setText(orderSettlementeEntity.getFormatValue());
                                            if (!TextUtils.isEmpty(orderSettlementeEntity.getLabel())) {
                                                tdtTvFourLabel.setVisibility(View.VISIBLE);
                                                tdtTvFourLabel.setText(orderSettlementeEntity.getLabel());
                                            } else {
                                                tdtTvFourLabel.setVisibility(View.GONE);
                                            }
                                        } else {
                                            tdtTvFour.setVisibility(View.GONE);
                                            tdcTvFour.setVisibility(View.GONE);
                                            tdtTvFourLabel.setVisibility(View.GONE);
                                        }
                                        break;
                                }
                            }
                            break;
                    }
                }
            }
        }
    }
}
