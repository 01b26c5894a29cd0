/*
 * Turns the server's banner list into image path strings on the owning CriminalLawFragment and
 * starts its banner with them. This callback writes the fragment's package-private imagePaths and
 * xlawBanner fields directly, so xlawBanner must already be bound in initView when a response
 * arrives. An empty result or a failed request leaves the list holding only the text "null".
 */
package com.alnefen.archmage.ui.fragments;

import com.alnefen.archmage.http.json.BannerJson;
import com.alnefen.archmage.http.server.TestServer;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

import java.util.ArrayList;
import java.util.List;

class BannerCallback extends HttpCallback<List<BannerJson>> {
    final CriminalLawFragment fragment;

    public BannerCallback(CriminalLawFragment criminalLawFragment, OnHttpListener httpListener) {
        super(httpListener);
        fragment = criminalLawFragment;
    }

    @Override
    public void onSucceed(List<BannerJson> result) {
        super.onSucceed(result);
        if (result != null && result.size() > 0) {
            // A fresh list replaces the earlier one, so paths from a previous refresh never mix
            // with the new ones.
            fragment.imagePaths = new ArrayList<>();
            for (BannerJson bannerJson : result) {
                if (bannerJson != null && bannerJson.getIsLocal() != null) {
                    // Only the exact flag "0" gets the TestServer host put in front of the path;
                    // any other flag keeps the path unchanged.
                    if (bannerJson.getIsLocal().equals("0")) {
                        fragment.imagePaths.add(new TestServer().getHost() + bannerJson.getImgPath());
                    } else {
                        fragment.imagePaths.add(bannerJson.getImgPath() + "");
                    }
                } else {
                    // A null entry gives the text "null" too.
                    fragment.imagePaths.add((bannerJson == null ? null : bannerJson.getImgPath()) + "");
                }
            }
            fragment.xlawBanner.setImages(fragment.imagePaths).start();
        } else {
            // imagePaths is still null if no earlier response has filled it.
            if (fragment.imagePaths == null) {
                fragment.imagePaths = new ArrayList<>();
            }
            fragment.imagePaths.clear();

            fragment.imagePaths.add("null");
            fragment.xlawBanner.setImages(fragment.imagePaths).start();
        }
    }

    @Override
    public void onFail(Exception e) {
        super.onFail(e);
        if (fragment.imagePaths == null) {
            fragment.imagePaths = new ArrayList<>();
        }
        fragment.imagePaths.clear();
        fragment.imagePaths.add("null");
        fragment.xlawBanner.setImages(fragment.imagePaths).start();
    }
}
