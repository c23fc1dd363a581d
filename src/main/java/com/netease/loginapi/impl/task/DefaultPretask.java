package com.netease.loginapi.impl.task;

import com.netease.lib.http.client.HttpMethod;
import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.AbstractPretask;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.http.impl.DefaultURLBuilder;
import com.netease.loginapi.library.vo.SdkInitParam;
import com.netease.loginapi.library.vo.SdkInitResult;
import com.netease.loginapi.util.Commons;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK init before the first call: when NEConfig holds no id and key from the new init way, it
 * sends SdkInitParam and keeps the id and key the answer gives. Its result, {"id": id}, reaches
 * the request's BaseParam.
 */
public class DefaultPretask extends AbstractPretask {

    public static final String PATH_SDK_INIT = "/yd/sdk/init";

    @Override
    public Object execute() {
        if (!NEConfig.checkIfInit(NEConfig.NEW_INIT_WAY)) {
            DefaultURLBuilder urls = new DefaultURLBuilder();
            String url = NEConfig.https() ? urls.getHttpsURL(PATH_SDK_INIT) : urls.getURL(PATH_SDK_INIT);
            SdkInitResult result = URSHttp.sync().want(SdkInitResult.class)
                    .read(HttpMethod.POST, url, new SdkInitParam());
            if (!Commons.notEmpty(result.getSdkId(), result.getSdkKey())) {
                throw URSException.ofIO(1023, "SDK init gave no id and key");
            }
            NEConfig.setId(result.getSdkId());
            NEConfig.setKey(result.getSdkKey());
            NEConfig.newInitDone();
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", NEConfig.getId());
        return map;
    }

    @Override
    public URSAPI getId() {
        return URSAPI.SDK_INIT;
    }

    @Override
    public String getKey() {
        return URSAPI.SDK_INIT.name();
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }
}
