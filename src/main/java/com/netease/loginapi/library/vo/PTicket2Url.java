/*
 * Request object that turns a web ticket into a URL. The constructor fixes url, url2 and domain,
 * and onPreSerialize fills product from configuration just before serialization. applyTaskResult
 * copies the ticket from an earlier AQUIRE_WEB_TICKET result, so that call must happen before
 * serialization for the ticket to be set.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.Reserved;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.http.TaskResultReceiver;
import com.netease.lib.http.client.KeyValue;
import com.netease.lib.http.client.support.serialize.SerializeListener;
import com.netease.lib.http.client.support.serialize.NullValuePolicy;

import java.util.List;

public class PTicket2Url implements NullValuePolicy, SerializeListener, Reserved, TaskResultReceiver {

    private String product;
    private String url;
    private String url2;
    private String domain;
    private String ticket;

    public PTicket2Url(String url, String url2, String domain) {
        this.url = url;
        this.url2 = url2;
        this.domain = domain;
    }

    @Override
    public boolean addNullValue() {
        return false;
    }

    @Override
    public void onPreSerialize() {
        product = NEConfig.getProduct();
    }

    @Override
    public List<KeyValue> onSerialized(List<KeyValue> elements) {
        return null;
    }

    @Override
    public void applyTaskResult(URSAPI api, Object result) {
        // Results of other APIs are ignored; a null result for this API throws
        // NullPointerException at the field read.
        if (api == URSAPI.AQUIRE_WEB_TICKET) {
            WebTicketResult webTicket = (WebTicketResult) result;
            ticket = webTicket.ticket;
        }
    }
}
