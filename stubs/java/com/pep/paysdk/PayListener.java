// Stand-in for the com.pep.paysdk payment SDK (a billing service, not served here). It answers UNPAID:
// every payment ends in PayListener.onPayError; only test code may set PayHelper.testPaid.
package com.pep.paysdk;

public interface PayListener {

    void onUUPay(String dataOrg, String sign, String mode);

    void onPaySuccess();

    void onPayError(int error_code, String message);

    void onPayCancel();
}
