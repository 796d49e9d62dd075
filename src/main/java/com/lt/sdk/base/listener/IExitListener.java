/*
 * Receives whether the player chose to leave the game.
 */
package com.lt.sdk.base.listener;

/**
 * 退出游戏回调
 */
public interface IExitListener {
    void onExitResult(boolean isExit);
}
