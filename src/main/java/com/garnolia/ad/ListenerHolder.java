/*
 * Groups show, dismiss and failure callbacks whose bodies do nothing.
 */
package com.garnolia.ad;

final class ListenerHolder {

    public final void onShow() {
    }

    public final void onDismiss() {
    }

    public final void onFail() {
    }
}
