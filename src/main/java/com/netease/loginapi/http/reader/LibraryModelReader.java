package com.netease.loginapi.http.reader;

import com.netease.lib.http.client.HttpResponse;
import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.ResponseReader;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.library.BaseResult;
import com.netease.loginapi.library.ResponseConvertible;
import com.netease.loginapi.util.json.SJson;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * Reads a {"result", "msg", ...} answer into the wanted LibraryModel. A result code the builder
 * does not accept becomes a business error with that code and message; an accepted one is checked
 * by the model and, when convertible, handed on as what it converts to.
 */
public class LibraryModelReader implements ResponseReader {

    private int[] acceptCodes = {HttpURLConnection.HTTP_CREATED, HttpURLConnection.HTTP_OK};

    @Override
    public Object findBizError(HttpResponse response) throws URSException {
        try {
            JSONObject json = new JSONObject(response.getBodyString(DEFAULT_CHARSET));
            int code = json.optInt("result", -1);
            for (int accepted : acceptCodes) {
                if (accepted == code) {
                    return null;
                }
            }
            return URSException.ofBisuness(code, json.optString("msg"));
        } catch (Exception e) {
            return URSException.from(e);
        }
    }

    @Override
    public Object read(URSHttp.HttpCommsBuilder<?, ?> commsBuilder, HttpResponse response) throws URSException {
        acceptCodes = commsBuilder.getAcceptCode();
        Object error = findBizError(response);
        if (error != null) {
            throw (URSException) error;
        }
        Object model;
        try {
            model = SJson.fromJson(response.getBodyString(DEFAULT_CHARSET), commsBuilder.getResultClass());
        } catch (Exception e) {
            throw URSException.from(e);
        }
        if (model instanceof BaseResult) {
            ((BaseResult) model).check();
        }
        if (model instanceof ResponseConvertible) {
            return ((ResponseConvertible) model).convert(true);
        }
        return model;
    }
}
