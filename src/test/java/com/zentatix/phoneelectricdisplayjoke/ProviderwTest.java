/*
 * Checks that the widget provider pushes RemoteViews whose tile starts MainActivity when clicked.
 */
package com.zentatix.phoneelectricdisplayjoke;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProviderwTest {

	@Test
	public void widgetTileOpensMainActivity() {
		Application app = RuntimeEnvironment.getApplication();
		// A Mockito mock stands in for the widget manager, and the provider is updated for the
		// single widget id 7.
		AppWidgetManager manager = mock(AppWidgetManager.class);
		new Providerw().onUpdate(app, manager, new int[] { 7 });

		ArgumentCaptor<RemoteViews> views = ArgumentCaptor.forClass(RemoteViews.class);
		// The update must be sent for the provider's ComponentName rather than for the passed ids;
		// the captured views are then inflated into a spare FrameLayout so that their click
		// handler can run.
		verify(manager).updateAppWidget(eq(new ComponentName(app, Providerw.class)), views.capture());
		// LinearLayout01 carries the tile's click intent, so the click starts MainActivity.
		views.getValue().apply(app, new FrameLayout(app)).findViewById(R.id.LinearLayout01).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
