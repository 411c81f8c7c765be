/*
 * Holds one product review in an order: the order product id, review type, product name and image,
 * the review text and time, an added follow-up review, and its list of ImgGwData items. It is a
 * plain container, and nothing checks evaluate_type or links the follow-up text to the image list.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

public class EvalItemData {
    private int order_products_id;
    private int evaluate_type;//用户标记商品是否被差评.1:普通评论, 2:差评
    private String goods_img;//商品主图地址
    private String goods_name;//商品名称
    private String eval;//用户评论内容
    private String time;//用户评论时间
    private ArrayList<ImgGwData> imgGwDatas;//用户追加评论晒图，数组如：["/uploads/evaluate/1/member1/1491186362.png"]
    private String addeval;//用户追加评论内容

    public EvalItemData() {
    }

    /**
     * Parameter order differs from field order: order_products_id, addeval, imgGwDatas, time,
     * eval, goods_name, goods_img, evaluate_type. Four Strings sit in a row, so a mix-up such as
     * passing eval where time belongs still compiles and stores the text in the wrong field.
     */
    public EvalItemData(int order_products_id, String addeval, ArrayList<ImgGwData> imgGwDatas, String time, String eval, String goods_name, String goods_img, int evaluate_type) {
        this.order_products_id = order_products_id;
        this.addeval = addeval;
        this.imgGwDatas = imgGwDatas;
        this.time = time;
        this.eval = eval;
        this.goods_name = goods_name;
        this.goods_img = goods_img;
        this.evaluate_type = evaluate_type;
    }

    public int getOrder_products_id() {
        return order_products_id;
    }

    public void setOrder_products_id(int order_products_id) {
        this.order_products_id = order_products_id;
    }

    public String getAddeval() {
        return addeval;
    }

    public void setAddeval(String addeval) {
        this.addeval = addeval;
    }

    public ArrayList<ImgGwData> getImgGwDatas() {
        return imgGwDatas;
    }

    public void setImgGwDatas(ArrayList<ImgGwData> imgGwDatas) {
        this.imgGwDatas = imgGwDatas;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getEval() {
        return eval;
    }

    public void setEval(String eval) {
        this.eval = eval;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    /**
     * Expected to be 1 or 2, but the no-argument constructor leaves it at 0, which matches
     * neither, so an unset review is neither normal nor negative.
     */
    public int getEvaluate_type() {
        return evaluate_type;
    }

    public void setEvaluate_type(int evaluate_type) {
        this.evaluate_type = evaluate_type;
    }
    /**
     * imgGwDatas is printed through ArrayList.toString, so each ImgGwData appears through its own
     * toString.
     */
    @Override
    public String toString() {
        return "EvalItemData{" +
                "order_products_id=" + order_products_id +
                ", evaluate_type=" + evaluate_type +
                ", goods_img='" + goods_img + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", eval='" + eval + '\'' +
                ", time='" + time + '\'' +
                ", imgGwDatas=" + imgGwDatas +
                ", addeval='" + addeval + '\'' +
                '}';
    }
}
