/* Stand-in for Nexi XPay: not served by any registry; only the members this app calls. */
package it.nexi.xpay.Utils;

public class EnvironmentUtils {
    public enum Environment {
        TEST, PROD
    }
}
