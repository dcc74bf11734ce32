// Stand-in for the com.ms.banner Banner library: makes one holder for each banner page.
package com.ms.banner.holder;

public interface HolderCreator<VH extends BannerViewHolder> {

    VH createViewHolder();
}
