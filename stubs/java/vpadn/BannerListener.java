package vpadn;

/**
 * Plain stand-in for the Vpon ad SDK's banner listener (an ad service, not rebuilt): what an ad
 * reply sets on a banner.
 */
public interface BannerListener {
	void setRefreshTime(int seconds);

	void setBannerUrl(String url);

	void setImpressionUrl(String url);

	void setClickUrl(String url);
}
