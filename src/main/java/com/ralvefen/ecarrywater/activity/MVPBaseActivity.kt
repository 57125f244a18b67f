/*
 * Builds the subclass's presenter in initPresenter and registers it as a lifecycle observer; the
 * presenter must implement LifecycleObserver, or the cast throws.
 */
package com.ralvefen.ecarrywater.activity

import androidx.lifecycle.LifecycleObserver
import com.garletro.typatient.presenter.BasePresenter

/**
 * 持有 Presenter 并将其绑定到生命周期的基类
 */
abstract class MVPBaseActivity<P : BasePresenter<*>> : BaseActivity() {


    protected lateinit var mvpPresenter: P

    override fun initPresenter() {
        super.initPresenter()
        mvpPresenter = createPresenter()
        lifecycle.addObserver(mvpPresenter as LifecycleObserver)
    }

    abstract fun createPresenter(): P

}
