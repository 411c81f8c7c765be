/*
 * Holds an article's body as two two-level lists, one of content entries and one of goods items,
 * with each outer list holding one inner list per group. It only stores the references it is
 * given, returns them, and prints them in toString.
 */
package com.teltatra.teltatra.bean;

import java.util.ArrayList;

public class ArticleContentData {
    /**
     * The outer list has one entry per group and each inner list holds that group's entries; the
     * field stays null after the no-arg constructor until a setter fills it.
     */
    private ArrayList<ArrayList<ArticleContentEntity>> groupContent;
    private ArrayList<ArrayList<ArticleContentItemEntity>> groupItemsContent;

    public ArticleContentData() {
    }

    public ArticleContentData(ArrayList<ArrayList<ArticleContentEntity>> groupContent, ArrayList<ArrayList<ArticleContentItemEntity>> groupItemsContent) {
        this.groupContent = groupContent;
        this.groupItemsContent = groupItemsContent;
    }

    public ArrayList<ArrayList<ArticleContentEntity>> getGroupContent() {
        return groupContent;
    }

    public void setGroupContent(ArrayList<ArrayList<ArticleContentEntity>> groupContent) {
        this.groupContent = groupContent;
    }

    public ArrayList<ArrayList<ArticleContentItemEntity>> getGroupItemsContent() {
        return groupItemsContent;
    }

    public void setGroupItemsContent(ArrayList<ArrayList<ArticleContentItemEntity>> groupItemsContent) {
        this.groupItemsContent = groupItemsContent;
    }

    @Override
    public String toString() {
        return "ArticleContentData{" +
                "groupContent=" + groupContent +
                ", groupItemsContent=" + groupItemsContent +
                '}';
    }
}
