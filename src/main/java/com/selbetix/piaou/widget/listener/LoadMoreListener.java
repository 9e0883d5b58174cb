/*
 * The class body is empty; it declares no fields or methods.
 */
package com.selbetix.piaou.widget.listener;

public class LoadMoreListener {
}
