/*
 * Holds one item shown by FriendAdapter: an id sent as the newsID extra, a title, a summary, a
 * timestamp string parsed for its age, and an image URL. The adapter uses that URL both for the
 * row icon and as the newsPath extra. Fields start null, and the adapter needs the title, summary
 * and time set before a row is bound.
 */
package atom.jc.home.entity;

/**
 * 
 * @描述： 朋友bean 信息实体类
 */
public class FriendInfo {
 
 private String InfoContentPKID;
 private String InfoContentTitle;
 private String InfoContentSummary; //评论内容
 private String InfoContentTime; // 时间
 private String InfoContentImgUrl; //头像（网络获取）
 
 public String getInfoContentPKID() {
  return InfoContentPKID;
 }
 public void setInfoContentPKID(String infoContentPKID) {
  InfoContentPKID = infoContentPKID;
 }
 public String getInfoContentTitle() {
  return InfoContentTitle;
 }
 public void setInfoContentTitle(String infoContentTitle) {
  InfoContentTitle = infoContentTitle;
 }
 public String getInfoContentSummary() {
  return InfoContentSummary;
 }
 public void setInfoContentSummary(String infoContentSummary) {
  InfoContentSummary = infoContentSummary;
 }
 public String getInfoContentTime() {
  return InfoContentTime;
 }
 public void setInfoContentTime(String infoContentTime) {
  InfoContentTime = infoContentTime;
 }
 public String getInfoContentImgUrl() {
  return InfoContentImgUrl;
 }
 public void setInfoContentImgUrl(String infoContentImgUrl) {
  InfoContentImgUrl = infoContentImgUrl;
 }

 
}
