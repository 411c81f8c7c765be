/*
 * Pairs a review id with an isOpenKey flag, both set by the two-argument constructor or the
 * setters. The no-argument constructor leaves them at 0 and false.
 */
package com.teltatra.teltatra.event;

public class CheckArticleReplyEvent {
 private int review_id;
 private boolean isOpenKey;

 public CheckArticleReplyEvent(){}

 public CheckArticleReplyEvent(int review_id, boolean isOpenKey) {
  this.review_id = review_id;
  this.isOpenKey = isOpenKey;
 }

 public int getReview_id() {
  return review_id;
 }

 public void setReview_id(int review_id) {
  this.review_id = review_id;
 }

 public boolean isOpenKey() {
  return isOpenKey;
 }

 public void setOpenKey(boolean openKey) {
  isOpenKey = openKey;
 }
}
