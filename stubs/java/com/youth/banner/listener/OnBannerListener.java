/*
 * Stand-in for the youth Banner 1.x library's OnBannerListener (com.youth.banner.listener), which no
 * registry serves: called with the page position when a banner page is tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
