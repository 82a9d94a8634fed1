// Stand-in for the LeanCloud SDK's GetCallback: receives one object (fetch, getFirst).
package com.avos.avoscloud;

public abstract class GetCallback<T extends AVObject> extends AVCallback<T> {
    public abstract void done(T object, AVException e);

    @Override
    protected final void internalDone0(T t, AVException e) {
        done(t, e);
    }
}
