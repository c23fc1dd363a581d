/*
 * check decrypts msg with the NEConfig key and parses the result as a JSON list of SSO tickets.
 * convert returns that list, or its JSON text when the flag is set.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.SSOTicket;
import com.netease.loginapi.library.ResponseBody;
import com.netease.loginapi.library.ResponseConvertible;
import com.netease.loginapi.util.CipherUtil;
import com.netease.loginapi.util.json.SJson;
import com.netease.loginapi.util.json.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SsoTicketList extends ResponseBody implements ResponseConvertible {

    private transient List<SSOTicket> tickets;

    @Override
    public Object convert(boolean genericRequested) {
        if (genericRequested) {
            return SJson.toJson(getTickets());
        } else {
            return getTickets();
        }
    }

    @Override
    public void check() throws URSException {
        // Decryption runs whatever the result code is.
        String content = CipherUtil.decrypt(getMessage(), NEConfig.getKey());
        tickets = SJson.fromJson(content, new TypeToken<List<SSOTicket>>() {
        });
    }

    public List<SSOTicket> getTickets() {
        // A null list yields a fresh empty list on each call, so adding to the returned list never
        // changes this object.
        if (tickets == null) {
            return new ArrayList<>(0);
        }
        return tickets;
    }

}
