package cn.braletor.ott.jni;

/**
 * Receives the bean an EPG request parsed, or why it failed; called on a worker thread.
 * handleResult is where a listener may take the bean as its own type.
 */
public abstract class SimpleHttpResponseListener<T> {
    public abstract void onSuccess(Object o);

    public abstract void onError(String msg);

    public void handleResult(T t) {
    }
}
