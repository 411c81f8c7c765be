/*
 * Declares no fields or methods, so an instance carries nothing beyond its type.
 */
package com.teltatra.teltatra.event;

public class ArticleZanEvent {
}
