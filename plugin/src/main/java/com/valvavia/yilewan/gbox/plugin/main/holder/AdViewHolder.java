/*
 * Banner page holder that inflates one ad image view and loads a HotAd's image into it with Glide,
 * as an animation when the URL ends in .gif.
 */
package com.valvavia.yilewan.gbox.plugin.main.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ms.banner.holder.BannerViewHolder;
import com.valvavia.yilewan.gbox.plugin.R;
import com.valvavia.yilewan.gbox.plugin.main.modle.HotAd;

public class AdViewHolder implements BannerViewHolder<HotAd> {

    /**
     * Set by createView and read by onBind, so createView must run first; the holder keeps only
     * the last view it created.
     */
    ImageView imageView;

    @Override
    public View createView(Context context) {
        // Inflated with a null parent, so the layout_* attributes on the layout's root are
        // ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.view_viewpager_item, null);
        imageView = view.findViewById(R.id.ad_image);
        return view;
    }

    @Override
    public void onBind(Context context, int i, HotAd ad) {
        // A null or empty image leaves the view untouched, so it keeps whatever it showed before;
        // ad itself must not be null.
        if(!TextUtils.isEmpty(ad.getImg())) {
            if(ad.getImg().endsWith(".gif")) {
                Glide.with(context).load(ad.getImg()).asGif().skipMemoryCache(false).placeholder(R.drawable.load_image_banner_default).into(imageView);
            } else {
                Glide.with(context).load(ad.getImg()).skipMemoryCache(false).placeholder(R.drawable.load_image_banner_default).into(imageView);
            }

        }
    }

}
