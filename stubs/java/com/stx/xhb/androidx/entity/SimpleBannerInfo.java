/*
 * Stand-in for XBanner's SimpleBannerInfo (com.stx.xhb.androidx, served only by JitPack). The app
 * uses no XBanner view, only this base class for its banner beans: the picture comes from
 * getXBannerUrl.
 */
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo {

    public abstract Object getXBannerUrl();
}
