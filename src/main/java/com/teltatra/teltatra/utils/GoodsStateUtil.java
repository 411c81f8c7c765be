/*
 * Reports whether a goods state string equals "1"; a null state gives false.
 */
package com.teltatra.teltatra.utils;

public class GoodsStateUtil {
    /**
     * 是否存在
     */
    public static boolean isGoodsExist(String goodsState){
        return "1" .equals(goodsState);
    }
}
