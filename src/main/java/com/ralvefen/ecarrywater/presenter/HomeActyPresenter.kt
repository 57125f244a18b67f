/*
 * Presenter for the home screen, bound to its view, with no behaviour of its own.
 */
package com.ralvefen.ecarrywater.presenter

import com.ralvefen.ecarrywater.contract.HomeActyContract
import com.garletro.typatient.presenter.BasePresenter

class HomeActyPresenter(view: HomeActyContract.View) : BasePresenter<HomeActyContract.View>(view),HomeActyContract.Presenter{

}
