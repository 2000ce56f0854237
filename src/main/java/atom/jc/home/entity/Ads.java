/*
 * Holds one banner's image and link as plain strings, with no checks on the values set.
 */
package atom.jc.home.entity;

public class Ads {

	String BannerImg;
	String BannerUrl;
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
