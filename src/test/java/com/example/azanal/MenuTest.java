/*
 * Checks the plain navigation screens. Each of the five home buttons and the About menu item must
 * start its expected screen, dua and about must show their text, and More must survive creation
 * and destruction with its Appnext object set.
 */
package com.example.azanal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zentevan.azanal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * getNextStartedActivity removes the intent it returns, so each call sees only the start made
	 * by the click just before it.
	 */
	private static String next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void homeMenuButtonsAndAboutOpenTheirScreens() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		int[] buttons = { R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5 };
		Class<?>[] screens = { alarm_menu.class, compass.class, dua.class, json.class, More.class };
		for (int b = 0; b < buttons.length; b++) {
			main.findViewById(buttons[b]).performClick();
			assertEquals(screens[b].getName(), next(main));
		}
		assertTrue(shadowOf(main).clickMenuItem(R.id.action_about));
		assertEquals(about.class.getName(), next(main));
	}

	/**
	 * Returns the text of the layout's root view, stepping into a ScrollView first. Any other kind
	 * of root fails the cast.
	 */
	private static String shown(Activity activity) {
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		if (view instanceof ScrollView) view = ((ScrollView) view).getChildAt(0);
		return ((TextView) view).getText().toString();
	}

	@Test
	public void duaShowsTheDuaa() {
		assertTrue(shown(Robolectric.setupActivity(dua.class)).contains("O Allah"));
	}

	@Test
	public void aboutShowsTheAppName() {
		assertTrue(shown(Robolectric.setupActivity(about.class)).startsWith("Azan Alarm"));
	}

	@Test
	public void moreStartsTheBubbleAndEnds() {
		ActivityController<More> more = Robolectric.buildActivity(More.class).setup();
		assertNotNull(more.get().appnext);
		// destroy runs onDestroy, which calls hideBubble on the same Appnext object.
		more.destroy();
	}
}
