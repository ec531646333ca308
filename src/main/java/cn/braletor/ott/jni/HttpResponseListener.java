package cn.braletor.ott.jni;

/**
 * Receives the text answer of a user request, or why it failed; called on a worker thread.
 */
public interface HttpResponseListener {
    void onSuccess(String result);

    void onError(String reason);
}
