package vpadn;

/**
 * Plain stand-in for the Vpon ad SDK's banner controller (an ad service, not rebuilt): the
 * plug-in's host opens the banner web app through it.
 */
public interface BannerController {
	void openWebApp(ResultCallback callback, String containerId, String htmlContent, boolean showClose,
			boolean autoRefresh, String backgroundColor, int refreshSeconds, boolean clickable,
			boolean visibleOnLoad, boolean useOverlay);
}
