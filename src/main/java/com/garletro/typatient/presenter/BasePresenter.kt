/*
 * Holds a view, receives lifecycle callbacks, and runs Rx streams off the main thread while
 * keeping their subscribers so they can be cancelled later. The constructor attaches the view.
 * addSubscription subscribes on the io scheduler, delivers results on the main thread, and adds
 * the observer to a CompositeDisposable created on first use. onDestroy calls detachView, which
 * disposes that set and clears the view.
 */
package com.garletro.typatient.presenter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.ralvefen.ecarrywater.presenter.IPresenter
import com.ralvefen.ecarrywater.utlis.LogUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.ResourceObserver
import io.reactivex.schedulers.Schedulers

open class BasePresenter<T>(t:T): IPresenter {

    private var lifecycleOwner: LifecycleOwner? = null

    private var mCompositeDisposable: CompositeDisposable?= null

    protected var mvpView: T? = null
    init {
        this.attachView(t)
    }

    protected fun attachView(mvpView: T) {
        this.mvpView = mvpView
    }

    override fun onCreate(owner: LifecycleOwner) {
        this.lifecycleOwner=owner
        LogUtil.e(BasePresenter::class.java, "oncreat")
    }

    override fun onDestroy(owner: LifecycleOwner) {
        LogUtil.e(BasePresenter::class.java, "onDestroy")
        detachView()
    }

    fun detachView() {
        onUnsubscribe()
        this.mvpView = null
    }


     /**
      * The subscriber itself is the Disposable that gets tracked, so disposing the set cancels its
      * stream.
      */
     fun <M : Any> addSubscription(observable: Observable<M>,subscriber: ResourceObserver<M>) {
         if (mCompositeDisposable == null) {
             mCompositeDisposable=CompositeDisposable()
         }
        // Once onUnsubscribe has disposed the set, it is never recreated, so any subscriber added
        // afterwards is disposed at once by add.
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
        mCompositeDisposable?.add(subscriber)
    }

    fun onUnsubscribe() {
        mCompositeDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    override fun onLifecycleChanged(owner: LifecycleOwner, event: Lifecycle.Event) {

    }


}
