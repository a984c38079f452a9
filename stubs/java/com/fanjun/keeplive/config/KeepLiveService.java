// Stand-in for the keeplive library's KeepLiveService: the work kept alive, started and stopped.
package com.fanjun.keeplive.config;

public interface KeepLiveService {

	void onWorking();

	void onStop();
}
