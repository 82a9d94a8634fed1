// Stand-in for the LeanCloud SDK's AVCallback: the base of the callbacks, called on the main thread.
package com.avos.avoscloud;

public abstract class AVCallback<T> {
    protected abstract void internalDone0(T t, AVException e);

    void internalDone(T t, AVException e) {
        internalDone0(t, e);
    }
}
