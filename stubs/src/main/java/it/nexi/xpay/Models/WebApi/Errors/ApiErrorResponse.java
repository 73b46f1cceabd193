/* Stand-in for Nexi XPay: not served by any registry; only the members this app calls. */
package it.nexi.xpay.Models.WebApi.Errors;

public class ApiErrorResponse {
    private final ApiError error;

    public ApiErrorResponse(ApiError error) {
        this.error = error;
    }

    public ApiError getError() {
        return error;
    }
}
