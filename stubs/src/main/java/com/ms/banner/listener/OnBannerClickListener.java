// Stand-in for the com.ms.banner Banner library: told the position of the page tapped.
package com.ms.banner.listener;

public interface OnBannerClickListener {

    void onBannerClick(int position);
}
