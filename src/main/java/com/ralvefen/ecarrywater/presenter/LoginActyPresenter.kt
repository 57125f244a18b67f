/*
 * Handles phone login in two requests: requestCode asks the server to send an SMS code, and
 * requestLogin sends the phone number with the code the user typed. Each request builds a JSON
 * body from the view's getters and posts it through Api's request service. Each then passes the
 * observable to addSubscription with a callback. A reply counts as success only with code 20000.
 * Any other reply, or a network error, ends in loginError. A successful login saves the user id,
 * mobile number and position through SpUtil, then calls loginSuccess.
 */
package com.ralvefen.ecarrywater.presenter

import android.text.TextUtils
import com.ralvefen.ecarrywater.contract.LoginActyContract
import com.ralvefen.ecarrywater.retrofit.Api
import com.ralvefen.ecarrywater.retrofit.ApiCallback
import com.ralvefen.ecarrywater.utlis.AESUtil
import com.ralvefen.ecarrywater.utlis.SpUtil
import com.garletro.typatient.presenter.BasePresenter
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject
import com.ralvefen.ecarrywater.bean.PhoneCodeBean
import com.ralvefen.ecarrywater.bean.PhoneLoginBean

class LoginActyPresenter(view: LoginActyContract.View) :
    BasePresenter<LoginActyContract.View>(view), LoginActyContract.Presenter {


    /**
     * A refused or failed request is shown to the user; a sent code shows nothing.
     */
    override fun requestCode() {
        val jsonObject = JSONObject()
        // With no view attached, the value is null and org.json drops the key, so the body has no
        // mobile field.
        jsonObject.put("mobile", mvpView?.getPhone())
        jsonObject.put("sendType", "1")
        val body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
        val requestService = Api.Builder.getRequestService()
        val observable = requestService.requestCode(body)
        addSubscription(observable, object : ApiCallback<PhoneCodeBean>() {
            override fun onSuccess(model: PhoneCodeBean) {
                // Only a code other than 20000 is reported. A blank message falls back to a fixed
                // text.
                if (model.code != 20000) {
                    mvpView?.loginError(if (TextUtils.isEmpty(model.message)) "验证码发送失败，请您稍后重试！" else model.message)
                }
            }

            override fun onFinish() {

            }

            override fun onError(errorCode: Int) {
                mvpView?.loginError("网络异常，请你稍后重试！")
            }

        })
    }

    override fun requestLogin() {
        val jsonObject = JSONObject()
        jsonObject.put("mobile", mvpView?.getPhone())
        jsonObject.put("smsCode", mvpView?.getSmsCode())
        val body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())
        val observable = Api.Builder.getRequestService().requestLogin(body)

        addSubscription(observable, object : ApiCallback<PhoneLoginBean>() {
            override fun onSuccess(model: PhoneLoginBean?) {
                // A null reply or any code other than 20000 skips saving and falls through to
                // loginError below.
                if (model != null && model.code == 20000) {
                    val userId = model.data?.emp?.userId
                    // A 20000 reply whose data, emp or userId is missing or empty also counts as a
                    // failure.
                    if (!TextUtils.isEmpty(userId)) {
                        SpUtil.putData("WATER_USER_ID", AESUtil.encodeStr(userId))
                        val mobile = model.data?.emp?.empMobile
                        SpUtil.putData("WATER_USER_NAME", AESUtil.encodeStr(mobile))
                        val empPosition = model.data?.emp?.empPosition
                        SpUtil.putData("WATER_USER_TYPE", empPosition)
                        mvpView?.loginSuccess()
                        // Returning here keeps loginError below from running after a success.
                        return
                    }
                }
                mvpView?.loginError(if (TextUtils.isEmpty(model?.message)) "用户名或密码错误，请您重新输入！" else model?.message)
            }

            override fun onError(errorCode: Int) {
                mvpView?.loginError("网络异常，请你稍后重试！")
            }

            override fun onFinish() {

            }

        })
    }
}
