/*
 * For result code 201, check decrypts msg, parses it as a URL query into a URSAccount, and rejects
 * a null or invalid account with IO error 1023. convert returns that account. Any other code
 * leaves the account null.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.URSAccount;
import com.netease.loginapi.library.ResponseBody;
import com.netease.loginapi.library.ResponseConvertible;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.Trace;

public class SmsVerifyResult extends ResponseBody implements ResponseConvertible {

    private transient URSAccount account;

    @Override
    public Object convert(boolean genericEffective) {
        return account;
    }

    @Override
    public void check() {
        super.check();
        if (getResultCode() == 201) {
            String message = getDecryptedMessage();
            account = Commons.fromUrlQuery(message, URSAccount.class);
            if (account == null || !account.validate()) {
                // The bracketed flag tells apart a query that did not parse from an account that
                // failed validation.
                throw URSException.ofIO(1023, "Parse Code Vertify Result Fail[" + (account == null) + "]");
            }
            Trace.p(getClass(), "SmsVertifyResult:%s", message);
        }
    }

    public URSAccount getAccount() {
        return account;
    }
}
