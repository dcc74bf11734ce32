// Stand-in for SmartRefreshLayout 1.1.x's RefreshKernel: what a header may ask of its layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshKernel requestDrawBackgroundFor(RefreshHeader internal, int backgroundColor);
}
