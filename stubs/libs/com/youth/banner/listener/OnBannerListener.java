// Stand-in for the youth Banner 1.x (not served by any registry here): told which banner page was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
