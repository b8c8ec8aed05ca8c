/*
 * Callback contract for reporting play-state toggles and a close request.
 */
package com.util;

public interface NotificaListener {
	void changePlayState(boolean playState);

	void colseNotifica();
}
