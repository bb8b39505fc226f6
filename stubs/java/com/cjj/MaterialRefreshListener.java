package com.cjj;

// Stand-in for the MaterialRefreshLayout library's (com.cjj) listener, which no registry serves.
// MaterialRefreshLayout calls onRefresh for a pull down or autoRefresh, and onRefreshLoadMore for
// a pull up at the end of the list.
public abstract class MaterialRefreshListener {
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public abstract void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout);
}
