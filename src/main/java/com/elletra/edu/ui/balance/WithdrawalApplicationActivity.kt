/*
 * Lets the user ask to withdraw seeds from a balance passed in as the intent extra "balance".
 * initView shows that balance and its money value. A text watcher keeps the typed amount from
 * going above the balance. The button checks that the three inputs are filled in, then hands a
 * WithdrawalApplicationReq to the presenter. Results come back through the contract's View
 * callbacks, which show toasts; on code 1 the screen closes and a WITHDRAWAL EventBus event is
 * posted.
 */
package com.elletra.edu.ui.balance

import android.text.Editable
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.ToastUtils
import com.elletra.edu.R
import com.elletra.edu.base.BaseActivity
import com.elletra.edu.extension.toast
import com.elletra.edu.model.bean.EDUResponse
import com.elletra.edu.model.bean.EventBusEvent
import com.elletra.edu.model.bean.req.WithdrawalApplicationReq
import com.elletra.edu.model.bean.resp.UpdateUserWithdrawStatusResp
import com.elletra.edu.model.bean.resp.WithdrawalApplicationResp
import com.elletra.edu.utils.BigDecimalUtils
import com.elletra.edu.utils.SPManager
import kotlinx.android.synthetic.main.activity_withdrawa_application.*

class WithdrawalApplicationActivity : BaseActivity<WithdrawalApplicationPresenter>(), WithdrawalApplicationContract.View {

    // Divisor that turns a seed count into the money figure in the tip; with 1 the money value
    // equals the seed count.
    private val ratio = 1

    // Balance text from the intent, which may contain thousands commas; every numeric use strips
    // the commas first. It stays "" until initView runs.
    private var balance = ""

    override fun initPresener(): WithdrawalApplicationPresenter {
        return WithdrawalApplicationPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_withdrawa_application
    }

    override fun initView() {
        setCenterTitle("提现申请")
        showBack()
        balance = intent.getStringExtra("balance")
        try {
            // Example: balance "1,200" becomes 1200.0, which is divided by 1.0 and passed to
            // moneyFormat. Any parse failure falls into the catch, which shows the seed count
            // without the money part.
            number_tips?.text = "可提现种子" + balance + "个 (" + BigDecimalUtils.moneyFormat(BigDecimalUtils.divide(balance.replace(",", "").toDouble(), ratio.toDouble())) + "元)"
        } catch (ex: Exception) {
            number_tips?.text = "可提现种子" + balance + "个"
        }
    }

    override fun initListener() {


        btn_ok?.setOnClickListener {
            // Hides the keyboard before withdrawal() runs, so its validation toasts are not
            // covered by the keyboard.
            KeyboardUtils.hideSoftInput(this)
            // 交易信息 保存到后台
            withdrawal()
        }



        input_seeds?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The trimmed text is checked again on every edit, so a pasted value is capped the
                // same way as a typed one.
                val seeds = s?.trim()?.toString()


                // 限制可提现种子数
                format(seeds)

            }
        })
    }

    // Caps the input at the balance. Example: balance "1,200" and typed "1500" replace the text
    // with "1200". That setText fires onTextChanged again, but 1200 is not greater than 1200, so
    // it does not loop. Empty or null input returns at once. Input that will not parse, such as
    // ".", is caught and logged.
    private fun format(seeds: String?) {

        if (ObjectUtils.isEmpty(seeds)) {
            return
        }

        try {

            if (seeds!!.toDouble() > balance.replace(",", "").toDouble()) {
                input_seeds?.setText(balance.replace(",", ""))
                "可提现种子数已上限".toast()

                // Puts the cursor after the replaced text so that typing goes on at the end; a
                // null field gives position 0.
                Selection.setSelection(input_seeds?.text, input_seeds?.length() ?: 0)

            }

        } catch (e: NumberFormatException) {
            Log.d("NumberFormatException", "数字换算异常")
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Reads the three fields and checks them in order: name, account, seeds. It stops at the first
    // empty one with its own toast. The amount is sent as the typed string.
    private fun withdrawal() {

        val name = input_withdrawal_people?.text?.trim()?.toString() ?: ""
        val cash_account = input_cash_account?.text?.trim()?.toString() ?: ""
        val seeds = input_seeds?.text?.trim()?.toString() ?: ""

        if (TextUtils.isEmpty(name)) {
            "提现人不能为空".toast()
            return
        }

        if (TextUtils.isEmpty(cash_account)) {
            "提现账户不能为空".toast()
            return
        }

        if (TextUtils.isEmpty(seeds)) {
            "提现种子数不能为空".toast()
            return
        }


        val req = WithdrawalApplicationReq(SPManager.getUserId(), seeds, name, cash_account)

        mPresener?.withdrawalApplication(req)

    }

    // Only code 1 counts as success. It shows two toasts, closes the screen and posts WITHDRAWAL
    // with a null payload. Any other code, or a null response, shows the server message or a
    // default failure text.
    override fun withdrawalApplicationSuccess(bean: EDUResponse<WithdrawalApplicationResp>?) {
        if (bean != null && bean.code == 1) {
            "提现成功".toast()
            ToastUtils.showLong("您的提现信息平台已收到，平台将于7个工作日处理完成!")
            finish()
            EventBusEvent.sendEventBus(EventBusEvent.WITHDRAWAL, null)
        } else {
            (bean?.message ?: "提现失败").toString().toast()
        }
    }

    override fun withdrawalApplicationError(error: String?) {
        // A null error message shows nothing.
        error?.let { it.toast() }
    }

    // Uses the same rule: code 1 means the status update succeeded, and anything else, null
    // included, shows a failure toast.
    override fun updateUserWithdrawStatusSuccess(bean: EDUResponse<UpdateUserWithdrawStatusResp>?) {
        if (bean != null && bean.code == 1) {
            "提现支付完成".toast()
        } else {
            "提现支付失败".toast()
        }
    }

    override fun updateUserWithdrawStatusError(error: String?) {
        error?.let { it.toast() }
    }
}
