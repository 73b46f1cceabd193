/* Stand-in for Nexi XPay: not served by any registry; only the members this app calls. */
package it.nexi.xpay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import it.nexi.xpay.CallBacks.FrontOfficeCallbackQP;
import it.nexi.xpay.Models.WebApi.Errors.ApiError;
import it.nexi.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.nexi.xpay.Models.WebApi.Requests.FrontOffice.ApiFrontOfficeQPRequest;
import it.nexi.xpay.Utils.EnvironmentUtils;
import it.nexi.xpay.Utils.Exceptions.DeviceRootedException;

public class XPay {
    public final FrontOfficeApi FrontOffice = new FrontOfficeApi();

    public XPay(Context context, String apiKey) throws DeviceRootedException {
    }

    /** Nexi's payment page can't be reached: every payment answers onError, "not paid", on the main thread. */
    public static class FrontOfficeApi {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private EnvironmentUtils.Environment environment = EnvironmentUtils.Environment.TEST;

        public void setEnvironment(EnvironmentUtils.Environment environment) {
            this.environment = environment;
        }

        public void paga(final ApiFrontOfficeQPRequest request, boolean showAnimation, final FrontOfficeCallbackQP callback) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(new ApiErrorResponse(new ApiError(503,
                            "Nexi XPay (" + environment + ") is not available: not paid")));
                }
            });
        }
    }
}
