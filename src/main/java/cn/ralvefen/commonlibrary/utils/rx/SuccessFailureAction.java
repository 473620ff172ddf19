/*
 * An Observer base that reduces RxJava callbacks to onSuccess for each item and onFailure on
 * error; subscribe and complete are ignored.
 */
package cn.ralvefen.commonlibrary.utils.rx;

import cn.ralvefen.commonlibrary.http.exception.ErrorMsgException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class SuccessFailureAction<T> implements Observer<T> {
    public abstract void onSuccess(T t);

    public abstract void onFailure(ErrorMsgException e);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // An error already of type ErrorMsgException is passed unchanged, and any other Throwable
        // is wrapped, so subclasses only ever handle ErrorMsgException.
        onFailure(e instanceof ErrorMsgException ? (ErrorMsgException) e : new ErrorMsgException(e));
    }

    @Override
    public void onComplete() {
    }
}
