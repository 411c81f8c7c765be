/*
 * Looks up the image resource id for a label type given as an int, converted to String for
 * LabelTypeUtil. A result of 0 is turned into -1.
 */
package com.teltatra.teltatra.utils;

import com.teltatra.teltatra.bean.LabelTypeUtil;

/**
 * 商品标签
 */
public class GoodsUtil {

    /**
     * label_type（1 落单免税；2 落单免邮；3 落单免邮加免税）对应的标签图片，无图片时返回-1
     */
    public static int getGoodLabelRes(int labelType) {
        int res = LabelTypeUtil.getLabelResource(String.valueOf(labelType));
        return res == 0 ? -1 : res;
    }
}
