package com.netease.loginapi.expose.vo;

import com.netease.loginapi.annotation.SerializedKey;
import com.netease.loginapi.library.ResponseBody;

/**
 * A web page address that logs the account in through a ticket.
 */
public class WebTicket extends ResponseBody {

    @SerializedKey("url")
    private String recommendUrl;

    public String getRecommendUrl() {
        return recommendUrl;
    }
}
