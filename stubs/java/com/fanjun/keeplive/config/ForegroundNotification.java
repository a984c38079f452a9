// Stand-in for the keeplive library's ForegroundNotification: the look of the keep-alive
// service's notification (title, description, icon) and its click listener.
package com.fanjun.keeplive.config;

public class ForegroundNotification {

	private final String title;
	private final String description;
	private final int iconRes;
	private final ForegroundNotificationClickListener foregroundNotificationClickListener;

	public ForegroundNotification(String title, String description, int iconRes,
			ForegroundNotificationClickListener foregroundNotificationClickListener) {
		this.title = title;
		this.description = description;
		this.iconRes = iconRes;
		this.foregroundNotificationClickListener = foregroundNotificationClickListener;
	}
}
