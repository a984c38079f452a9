// Stand-in for the keeplive library's ForegroundNotificationClickListener: a click on the
// keep-alive service's notification.
package com.fanjun.keeplive.config;

import android.content.Context;
import android.content.Intent;

public interface ForegroundNotificationClickListener {

	void foregroundNotificationClick(Context context, Intent intent);
}
