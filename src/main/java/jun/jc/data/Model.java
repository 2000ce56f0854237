package jun.jc.data;

import jun.jc.download.VideoInfo;

/**
 * 需要下载的实体（UpdateCallback.startProgress的参数），即一条视频下载记录
 */
public class Model extends VideoInfo {
}
