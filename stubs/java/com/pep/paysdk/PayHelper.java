// Stand-in for the com.pep.paysdk payment SDK (a billing service, not served here). It answers UNPAID:
// every payment ends in PayListener.onPayError; only test code may set PayHelper.testPaid.
package com.pep.paysdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * No payment service is reached, so no payment is ever made: each request is answered, posted on the
 * main thread, with onPayError. testPaid is for test code only (nothing in the app sets it): it makes
 * the answer onPaySuccess.
 */
public class PayHelper {

    /** Set only by tests that need a paid answer. */
    public static boolean testPaid = false;

    /** Answered when no payment took place. */
    private static final int ERROR_UNPAID = -1;

    private static final String TAG = "PayHelper";

    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private PayHelper(Activity activity) {
        mActivity = activity;
    }

    public static PayHelper getInstance(Activity activity) {
        return new PayHelper(activity);
    }

    public void toAliPay(String orderInfo, PayListener listener) {
        Log.i(TAG, "AliPay asked for order info " + orderInfo);
        answer(listener, "支付宝支付未接入，订单未支付");
    }

    public void toWxPay(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp,
                        String sign, PayListener listener) {
        Log.i(TAG, "WeChat Pay asked for prepay id " + prepayId);
        answer(listener, "微信支付未接入，订单未支付");
    }

    private void answer(PayListener listener, String unpaidMessage) {
        mHandler.post(() -> {
            if (listener == null || mActivity.isFinishing()) {
                return;
            }
            if (testPaid) {
                listener.onPaySuccess();
            } else {
                listener.onPayError(ERROR_UNPAID, unpaidMessage);
            }
        });
    }
}
