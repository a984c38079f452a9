// Stand-in for the Baidu map SDK's ICloudCenter: the cloud search interface that the app's own
// CloudCenterImpl implements.
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.cloud.CloudListener;

public interface ICloudCenter {

	void setCloudListener(CloudListener listener);

	boolean searchCloud(String params);

	boolean searchDetail(String params);

	boolean searchRgc(String params);
}
