// Stand-in for cptr's OnLoadMoreListener: called when the list asks for its next page.
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {
    void loadMore();
}
