/*
 * Receives either the typed credentials or a failure from the demo login dialog.
 */
package com.lt.sdk.base.demo.listeners;

public interface ISDKLoginListener {
    void onSuccess(String userName, String passWord);

    void onFailed();
}
