/*
 * Wraps a token into a single encrypted params2 value, encrypted with the SDK key.
 */
package com.netease.loginapi.library.vo;

import com.netease.base.param.core.serial.format.annotation.ParamName;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.library.BaseParam;
import com.netease.loginapi.util.ParamBuilder;

public class SignedParams extends BaseParam {

	private transient String token;
	@ParamName(name = "params2")
	private String signedParams;

	public SignedParams(String token) {
		super(true);
		this.token = token;
	}

	@Override
	public void onPreSerialize() {
		super.onPreSerialize();

		// This is rebuilt at each serialization, so ctt is the current time in milliseconds. The
		// token and ctt are encrypted together with the key from NEConfig.
		signedParams = new ParamBuilder().put("token", token).put("ctt",
				System.currentTimeMillis()).encrypt(NEConfig.getKey());
	}

}
