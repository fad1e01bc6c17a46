/*
 * Declares one no-argument callback that a class implements so that another object can signal it.
 */
package com.app.sesapay.util;

public interface OnLoadMoreListener {
    void onLoadMore();
}
