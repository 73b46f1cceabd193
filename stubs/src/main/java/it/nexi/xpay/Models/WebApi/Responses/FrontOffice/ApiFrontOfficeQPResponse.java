/* Stand-in for Nexi XPay: not served by any registry; only the members this app calls. */
package it.nexi.xpay.Models.WebApi.Responses.FrontOffice;

import it.nexi.xpay.Models.WebApi.Errors.ApiError;

/** The answer of a payment page; never made here, since no payment page can be opened. */
public class ApiFrontOfficeQPResponse {
    private final boolean valid;
    private final String brand;
    private final ApiError error;

    public ApiFrontOfficeQPResponse(boolean valid, String brand, ApiError error) {
        this.valid = valid;
        this.brand = brand;
        this.error = error;
    }

    public boolean isValid() {
        return valid;
    }

    public String getBrand() {
        return brand;
    }

    public ApiError getError() {
        return error;
    }
}
