/*
 * Single-method callback through which an implementer is asked to retry loading a page.
 */
package com.app.sesapay.helper;

public interface PaginationAdapterCallback {

    void retryPageLoad();
}
