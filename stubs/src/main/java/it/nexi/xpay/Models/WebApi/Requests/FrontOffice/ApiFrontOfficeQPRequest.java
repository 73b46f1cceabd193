/* Stand-in for Nexi XPay: not served by any registry; only the members this app calls. */
package it.nexi.xpay.Models.WebApi.Requests.FrontOffice;

import java.io.UnsupportedEncodingException;

import it.nexi.xpay.Utils.Exceptions.MacException;

public class ApiFrontOfficeQPRequest {
    private final String alias;
    private final String codTrans;
    private final String currency;
    private final int amount;

    /** amount is in cents. The SDK signs the request here; with no key to sign with, nothing is thrown. */
    public ApiFrontOfficeQPRequest(String alias, String codTrans, String currency, int amount)
            throws UnsupportedEncodingException, MacException {
        this.alias = alias;
        this.codTrans = codTrans;
        this.currency = currency;
        this.amount = amount;
    }

    public String getCodTrans() {
        return codTrans;
    }

    public int getAmount() {
        return amount;
    }
}
