package com.teltatra.teltatra.bean;

/**
 * 首页轮播下方的第三项（标题、链接），字段同第二项
 */
public class MainThreeThirdItemsEntity extends MainThreeSecondItemsEntity {
}
