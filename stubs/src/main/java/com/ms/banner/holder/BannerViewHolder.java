// Stand-in for the com.ms.banner Banner library: a page of the banner, made by createView and filled by onBind.
package com.ms.banner.holder;

import android.content.Context;
import android.view.View;

public interface BannerViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
