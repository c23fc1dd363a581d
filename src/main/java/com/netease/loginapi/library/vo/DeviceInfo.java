/*
 * Collects the host app's product, version and device details into named request parameters.
 * onPreSerialize fills them just before serialization, not at construction. The object is sent
 * unencrypted and without an id, and it refuses to serialize once the SDK reports that it was
 * initialized the old way.
 */
package com.netease.loginapi.library.vo;

import android.content.Context;

import com.netease.lib.http.client.support.serialize.ParamName;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.library.BaseParam;
import com.netease.loginapi.util.NetworkUtils;

public class DeviceInfo extends BaseParam {

	@ParamName(name = "product")
	String product;
	@ParamName(name = "pdtVersion")
	String pdtVersion;
	@ParamName(name = "mac")
	String mac;
	@ParamName(name = "deviceType")
	String deviceType;

	@ParamName(name = "systemName")
	String systemName;
	@ParamName(name = "systemVersion")
	String systemVersion;
	@ParamName(name = "resolution")
	String resolution;
	@ParamName(name = "uniqueID")
	String uniqueId;

	public DeviceInfo() {
		super(false);
		// Turns off the id check and encryption and clears the id, so these parameters go out as
		// plain fields.
		disableIdCheck().setEncrypt(false)
				.setId(null);
	}

	@Override
	public void onPreSerialize() {
		super.onPreSerialize();

		// Once checkIfInit(OLD_INIT_WAY) reports initialization, serializing this object throws
		// runtime error 2030.
		if (NEConfig.checkIfInit(NEConfig.OLD_INIT_WAY))
			throw URSException.ofRuntime(2030, "已经初始化");

		// Every value is read at serialization time from the SDK context, so each serialization
		// reflects the current device state.
		Context ctx = URSdk.getContext();
		
		product = NEConfig.getProduct();
		pdtVersion = NetworkUtils.getAppVersion(ctx);
		mac = NetworkUtils.getMacAddress(ctx);

		deviceType = NetworkUtils.getDeviceType();
		systemName = NetworkUtils.getSystemName();
		systemVersion = NetworkUtils.getSystemVersion();
		resolution = NetworkUtils.getResolution(ctx);
		uniqueId = NetworkUtils.getUniqueId(ctx);
	}

}
