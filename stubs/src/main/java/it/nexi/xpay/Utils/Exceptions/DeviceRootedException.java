/* Stand-in for Nexi XPay: not served by any registry; only the members this app calls. */
package it.nexi.xpay.Utils.Exceptions;

public class DeviceRootedException extends Exception {
    public DeviceRootedException(String message) {
        super(message);
    }
}
