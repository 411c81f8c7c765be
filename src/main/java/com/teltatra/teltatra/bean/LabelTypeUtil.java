/*
 * Maps a goods label id string to the price-tag image resource for that label.
 */
package com.teltatra.teltatra.bean;

import com.teltatra.teltatra.R;

public class LabelTypeUtil {
    public static int getLabelResource(String labelType){
        // Any id other than 1, 2 or 3 returns 0, and a null id makes the string switch throw.
        int res=0;
        switch(labelType){//goods_label_id=1:落单免税；2：落单免邮；3：落单免邮加免税
            case "1":
                res = R.mipmap.pricetag_freetax;
                break;
            case "2":
                res = R.mipmap.pricetag_freedelidery;
                break;
            case "3":
                res = R.mipmap.pricetag_freedelidery_tax;
                break;

        }
        return res;
    }
}
