/* Stand-in for Nexi XPay: not served by any registry; only the members this app calls. */
package it.nexi.xpay.Utils.Exceptions;

public class MacException extends Exception {
    public MacException(String message) {
        super(message);
    }
}
