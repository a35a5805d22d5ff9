/*
 * Tests the menu flow: category pages in a ViewFlow, the list of one category and the detail of
 * one dish, against the test backend. swipe sends down, an optional move and up at y 50 and then
 * idles the main looper; text reads a TextView by id. Both helpers are static and used by the
 * other tests here.
 */
package com.beldelix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beldelix.app.activity.CategoryDetailActivity;
import com.beldelix.app.activity.CategoryListItemActivity;
import com.beldelix.app.activity.CategoryTabActivity;
import com.beldelix.app.framework.AppUtil;
import com.beldelix.app.ui.adapters.ViewFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/** A finger moving from fromX to toX across the view; the same x twice is a tap. */
	static void swipe(View view, float fromX, float toX) {
		// All events share one down time; the move goes through the midpoint, so a swipe from 300
		// to 20 moves through 160.
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, 50, 0));
		// A tap skips the move so no motion lies between down and up.
		if (fromX != toX) {
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, toX, 50, 0));
		// Idling runs anything the touch posted, such as a page change or a started activity,
		// before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	static String text(View page, int id) {
		// The id must name a TextView under the given view; a missing view gives a
		// NullPointerException and another widget a ClassCastException.
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	@Test
	public void menuPagesListAndDetail() throws Exception {
		TestSupport.backend();
		AppUtil.setSubscriberId(RuntimeEnvironment.getApplication(), "1001");
		ActivityController<CategoryTabActivity> screen = Robolectric.buildActivity(CategoryTabActivity.class).setup();
		CategoryTabActivity menu = screen.get();
		ViewFlow flow = menu.findViewById(R.id.viewflow);
		// The adapter appears once data arrives, and one child in the flow means a page is laid
		// out.
		TestSupport.waitUntil(() -> flow.getAdapter() != null && flow.getChildCount() == 1);
		assertEquals(2, flow.getAdapter().getCount());
		assertEquals("Varmrätter", text(flow.getChildAt(0), R.id.header_text));

		// A leftward swipe from x 300 to 20 moves from Varmrätter to the next page.
		swipe(flow, 300, 20);
		assertEquals("Sallader", text(flow.getChildAt(0), R.id.header_text));
		// Back from a list, a tap opens one list.
		screen.pause().resume();
		// After the pause and resume, a single tap must start exactly one activity, which the null
		// check below confirms.
		swipe(flow, 100, 100);
		Intent list = shadowOf(menu).getNextStartedActivity();
		assertEquals("2", list.getStringExtra("categoryListId"));
		assertNull(shadowOf(menu).getNextStartedActivity());

		CategoryListItemActivity salads = Robolectric.buildActivity(CategoryListItemActivity.class, list).setup().get();
		ListView entries = salads.findViewById(R.id.listView);
		TestSupport.waitUntil(() -> entries.getAdapter() != null && entries.getAdapter().getCount() == 2);
		// Item 1 is the second of the two salad entries.
		shadowOf(entries).performItemClick(1);
		Intent entry = shadowOf(salads).getNextStartedActivity();
		CategoryDetailActivity detail = Robolectric.buildActivity(CategoryDetailActivity.class, entry).setup().get();
		assertEquals("72 kr", text(detail.getWindow().getDecorView(), R.id.price));
		assertEquals("Stekt halloumi, quinoa, granatäpple och mynta.", text(detail.getWindow().getDecorView(), R.id.description));

		// A broadcast asking for category index 2 must start no activity.
		menu.sendBroadcast(new Intent("SEND_CATEGORY").putExtra("INDEX_CATEGORY", 2));
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(menu).getNextStartedActivity());
	}
}
