// Stand-in for Banner 1.4 (com.youth.banner), whose API no registry serves: written from the app's callers.
package com.youth.banner.listener;

/**
 * A click on the banner's page at this position.
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
