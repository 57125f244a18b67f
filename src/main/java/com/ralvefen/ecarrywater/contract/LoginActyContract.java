/*
 * The login view supplies phone and code and shows the result; the presenter sends both requests.
 */
package com.ralvefen.ecarrywater.contract;

public interface LoginActyContract {

    interface View {
        String getPhone();

        String getSmsCode();

        void loginSuccess();

        void loginError(String errorMsg);
    }

    interface Presenter {
        void requestCode();

        void requestLogin();
    }
}
