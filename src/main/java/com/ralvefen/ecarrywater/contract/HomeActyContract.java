/*
 * Empty view and presenter roles for the home screen.
 */
package com.ralvefen.ecarrywater.contract;

public interface HomeActyContract {

    interface View {
    }

    interface Presenter {
    }
}
