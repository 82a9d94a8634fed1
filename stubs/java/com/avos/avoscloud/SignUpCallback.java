// Stand-in for the LeanCloud SDK's SignUpCallback: told when a sign-up has ended.
package com.avos.avoscloud;

public abstract class SignUpCallback extends AVCallback<Void> {
    public abstract void done(AVException e);

    @Override
    protected final void internalDone0(Void v, AVException e) {
        done(e);
    }
}
