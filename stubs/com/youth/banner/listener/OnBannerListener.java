// Stand-in for youth banner 1.x (library not served here): the click callback of Banner,
// given the position of the tapped item in the list passed to Banner.update.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
