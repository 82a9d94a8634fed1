// Stand-in for the LeanCloud SDK's FindCallback: receives the objects a query found.
package com.avos.avoscloud;

import java.util.List;

public abstract class FindCallback<T extends AVObject> extends AVCallback<List<T>> {
    public abstract void done(List<T> list, AVException e);

    @Override
    protected final void internalDone0(List<T> t, AVException e) {
        done(t, e);
    }
}
