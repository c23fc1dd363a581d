package com.netease.loginapi.library.vo;

import com.netease.loginapi.annotation.SerializedKey;
import com.netease.loginapi.library.ResponseBody;

/**
 * Answer of the ticket request: a one-time ticket for the logged-in account.
 */
public class WebTicketResult extends ResponseBody {

    @SerializedKey("ticket")
    String ticket;
}
