/*
 * Pairs a banner image with the URL it links to; both are plain strings, null until set.
 */
package jun.jc.bean;

public class IndexBannerInfo {
	private String BannerImg;
	private String BannerUrl;
	public String getBannerImg() {
		return BannerImg;
	}
	public void setBannerImg(String bannerImg) {
		BannerImg = bannerImg;
	}
	public String getBannerUrl() {
		return BannerUrl;
	}
	public void setBannerUrl(String bannerUrl) {
		BannerUrl = bannerUrl;
	}
}
