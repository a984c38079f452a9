// Stand-in for the keeplive library's KeepLive: a plain stand-in. The real library keeps a
// foreground service alive through the OS (a device matter); here startWork runs the work at once.
package com.fanjun.keeplive;

import android.app.Application;

import com.fanjun.keeplive.config.ForegroundNotification;
import com.fanjun.keeplive.config.KeepLiveService;

public final class KeepLive {

	public enum RunMode {
		ROGUE
	}

	public static void startWork(Application application, RunMode runMode,
			ForegroundNotification foregroundNotification, KeepLiveService keepLiveService) {
		keepLiveService.onWorking();
	}
}
