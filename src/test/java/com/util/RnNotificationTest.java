/*
 * Robolectric tests for RnNotification. The test registers itself as the listener, records the
 * callbacks in a string, and reads the shown title and play-button icon back from the
 * notification's content view.
 */
package com.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.perrystreetsoftware.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class RnNotificationTest implements NotificaListener {
	Application app = RuntimeEnvironment.getApplication();
	RnNotification rn = new RnNotification();
	/**
	 * Each callback appends to this string, so the final value shows both which callbacks fired
	 * and in what order.
	 */
	String heard = "";

	public void changePlayState(boolean playState) {
		heard += playState;
	}

	public void colseNotifica() {
		heard += "close";
	}

	View shown(int id) {
		// Inflates a fresh view from the notification posted under id 10003, so each call sees the
		// latest posted state.
		return shadowOf(rn.notificationManager).getNotification(10003).contentView.apply(app, null).findViewById(id);
	}

	void assertShown(String title, int icon) {
		assertEquals(title, ((TextView) shown(R.id.tv_title)).getText());
		assertEquals(icon, shadowOf(((ImageView) shown(R.id.btn_stop_play)).getDrawable()).getCreatedFromResId());
	}

	@Before
	public void show() {
		rn.setNotificatListener(this);
		rn.showNotifict(app);
		assertShown(" 广播标题1", R.drawable.ic_notic_stop);
	}

	@Test
	public void changeTitleAndButtons() {
		rn.changeTitle("News");
		shown(R.id.btn_stop_play).performClick();
		shown(R.id.btn_close).performClick();
		// Runs pending main-looper tasks before the assertions read state.
		shadowOf(Looper.getMainLooper()).idle();
		assertShown("News ", R.drawable.ic_notic_start);
		assertEquals("trueclose", heard);
	}

	@Test
	public void closeNotifict() {
		rn.closeNotifict();
		rn.closeNotifict();
		rn.changeTitle("x");
		// Expects no notification to remain, even after a second close and a later title change.
		assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
	}
}
