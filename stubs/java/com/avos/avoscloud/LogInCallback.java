// Stand-in for the LeanCloud SDK's LogInCallback: receives the signed-in user.
package com.avos.avoscloud;

public abstract class LogInCallback<T extends AVUser> extends AVCallback<T> {
    public abstract void done(T user, AVException e);

    @Override
    protected final void internalDone0(T t, AVException e) {
        done(t, e);
    }
}
