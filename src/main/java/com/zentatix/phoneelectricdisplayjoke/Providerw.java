/*
 * Home-screen widget provider whose only behavior is opening MainActivity when the widget layout
 * is tapped. onUpdate builds the RemoteViews, attaches a PendingIntent to the root layout and
 * pushes it to every instance of this provider. The launch Intent and PendingIntent are cached in
 * static fields, so they are built only once per process.
 */
package com.zentatix.phoneelectricdisplayjoke;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

public class Providerw extends AppWidgetProvider {
	static private Intent appIntent = null;
	private static PendingIntent configPendingIntent = null;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.providerek);
		ComponentName watchWidget = new ComponentName(context, Providerw.class);

		// The target is named as the package plus ".MainActivity" rather than by class reference.
		if (appIntent == null) {
			String app_packge_name = context.getApplicationContext()
					.getPackageName();
			appIntent = new Intent();
			appIntent.setComponent(new ComponentName(app_packge_name,
					app_packge_name + ".MainActivity"));
		}

		// The PendingIntent is created once with request code 0 and then reused on every later
		// update.
		if (configPendingIntent == null) {

			appIntent.putExtras(new Bundle());

			configPendingIntent = PendingIntent.getActivity(context, 0,
					appIntent, 0);

		}

		remoteViews.setOnClickPendingIntent(R.id.LinearLayout01,
				configPendingIntent);

		// The update goes through the provider's ComponentName, so every placed widget is
		// refreshed, not only the ids passed in.
		appWidgetManager.updateAppWidget(watchWidget, remoteViews);
	}
}
