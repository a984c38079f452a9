/*
 * Holds one circle post as decoded by Gson: text, a JSON list of image paths, a JSON list of
 * sizes, a video path, likes, comments and the poster's id. Several getters compute their result
 * instead of returning a field: getType reads the video path, getPhotos and getSizes parse JSON
 * strings on each call, and getUser looks up the profile by hx_id. getLike and getComment keep
 * only the current user's and friends' entries and store that list back, so later calls,
 * hasFavort, hasComment and getCurUserFavortId see only those entries.
 */
package com.nordaria.im.circle.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.belsaren.library.Constants;
import com.belsaren.library.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class CircleItem extends BaseBean {

    private static final long serialVersionUID = 1L;

    private String id;

    /**
     * Gson fills content from the JSON key txt.
     */
    @SerializedName("txt")
    private String content;

    /**
     * 相册
     */
    private String images;

    /**
     * 视频
     */
    @SerializedName("video")
    private String videoUrl;

    /**
     * 视频封面图片
     */
    private String videoImgUrl;

    /**
     * 1 http链接，2图片，3视频等
     */
    private String type;

    /**
     * 发表时间
     */
    private String create_time;

    /**
     * 点赞列表
     */
    private List<FavortItem> like;

    /**
     * 评论列表
     */
    private List<CommentItem> comment;

    /**
     * 超链接地址
     */
    private String linkImg;

    /**
     * 链接标题
     */
    private String linkTitle;

    /**
     * 图片集合
     */
    private List<PhotoInfo> photos;

    /**
     * 图片宽度和高度集合
     */
    private String sizes;

    /**
     * 用户环信id
     */
    private String hx_id;

    /**
     * 用户资料
     */
    private EaseUser user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getType() {
        // The type comes from the video path alone, not from the stored type field: removing the
        // base URL from getVideoUrl leaves the raw path, so a null or empty path gives TYPE_IMG,
        // while a path such as v.mp4 gives TYPE_VIDEO.
        String videoUrl = getVideoUrl().replace(Constants.BASE_URL_IMAGE_VIDEO, "");
        if (!TextUtils.isEmpty(videoUrl)) {
            return CircleItem.TYPE_VIDEO;
        }
        return CircleItem.TYPE_IMG;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<FavortItem> getLike() {
        // A null list stays null here, unlike getComment, which gives an empty list.
        if (like == null) {
            return null;
        }
        List<FavortItem> visibleLikes = new ArrayList<>();
        for (FavortItem item : like) {
            EaseUser userInfo = EaseUserUtils.getUserInfo(item.getHx_id());
            // An entry is kept if it belongs to the logged-in user or its author's cached profile
            // has isFriend equal to 1; an author with no profile is dropped.
            if (EMClient.getInstance().getCurrentUser().equals(item.getHx_id())
                    || (userInfo != null && userInfo.getIsFriend() == 1)) {
                visibleLikes.add(item);
            }
        }
        // The filtered list replaces the field, so entries removed here are gone for every later
        // call, and getCurUserFavortId reads this field after hasFavort has set it.
        this.like = visibleLikes;

        return this.like;
    }

    public void setLike(List<FavortItem> like) {
        this.like = like;
    }

    public List<CommentItem> getComment() {
        // Same rule as getLike, but a null field becomes an empty list, and that list is stored
        // back.
        List<CommentItem> visibleComments = new ArrayList<>();
        if (comment != null) {
            for (CommentItem item : comment) {
                EaseUser userInfo = EaseUserUtils.getUserInfo(item.getHx_id());
                if (EMClient.getInstance().getCurrentUser().equals(item.getHx_id())
                        || (userInfo != null && userInfo.getIsFriend() == 1)) {
                    visibleComments.add(item);
                }
            }
        }
        comment = visibleComments;
        return comment;
    }

    public void setComment(List<CommentItem> comment) {
        this.comment = comment;
    }

    public String getLinkImg() {
        return linkImg;
    }

    public void setLinkImg(String linkImg) {
        this.linkImg = linkImg;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public List<PhotoInfo> getPhotos() {
        // images holds a JSON array of relative paths, parsed anew on each call; if parsing gives
        // null, this returns null.
        List<String> photos = GsonUtils.getResultObject(images, new TypeToken<List<String>>(){}.getType());
        if (photos == null) {
            return null;
        }

        List<PhotoInfo> photoInfos = new ArrayList<>();
        List<SizeBean> sizes = getSizes();
        // Without a size list each photo gets 640 by 640; with one, the size entry at the same
        // index gives width and height, e.g. paths [a, b] with sizes [300x200, 100x50] give
        // (300,200) and (100,50).
        int width = 640;
        int height = 640;
        for (int i = 0; i < photos.size(); i++) {
            String photo = photos.get(i);
            if (sizes == null) {
                width = 640;
            } else {
                width = sizes.get(i).getWidth();
            }
            if (sizes != null) {
                height = sizes.get(i).getHeight();
            }
            // Each relative path gets the shared base URL in front to form the full image URL.
            PhotoInfo photoInfo = new PhotoInfo(Constants.BASE_URL_IMAGE_VIDEO + photo, width, height);
            photoInfos.add(photoInfo);
        }
        return photoInfos;
    }

    public void setPhotos(List<PhotoInfo> photos) {
        this.photos = photos;
    }

    public List<SizeBean> getSizes() {
        // Parses the sizes JSON string into SizeBean entries on each call.
        return GsonUtils.getResultObject(sizes, new TypeToken<List<SizeBean>>(){}.getType());
    }

    public void setSizes(String sizes) {
        this.sizes = sizes;
    }

    public EaseUser getUser() {
        // The profile is looked up by hx_id on each call.
        return EaseUserUtils.getUserInfo(getHx_id());
    }

    public void setUser(EaseUser user) {
        this.user = user;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getVideoUrl() {
        // A post without a video gives the base URL alone, so getType does not take it for one.
        return Constants.BASE_URL_IMAGE_VIDEO + (videoUrl == null ? "" : videoUrl);
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoImgUrl() {
        // A video post's cover is the first entry of images, so an empty or missing list gives an
        // empty string.
        List<PhotoInfo> photos = getPhotos();
        if (photos == null || photos.size() == 0) {
            return "";
        } else {
            return photos.get(0).getUrl();
        }
    }

    public SizeBean getVideoSize() {
        // The first size entry is taken as the video's size; an empty or missing list gives null.
        List<SizeBean> sizes = getSizes();
        if (sizes == null || sizes.size() == 0) {
            return null;
        } else {
            return sizes.get(0);
        }
    }

    public void setVideoImgUrl(String videoImgUrl) {
        this.videoImgUrl = videoImgUrl;
    }

    /**
     * 是否展开
     */
    private boolean isExpand;

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public String getHx_id() {
        return hx_id;
    }

    public void setHx_id(String hx_id) {
        this.hx_id = hx_id;
    }


    public boolean hasFavort() {
        // Calls getLike, which also replaces the like field with its filtered list.
        List<FavortItem> like = getLike();
        return like != null && like.size() > 0;
    }

    public boolean hasComment() {
        List<CommentItem> comment = getComment();
        return comment != null && comment.size() > 0;
    }

    /**
     * 根据当前用户id,获取自己的favortId
     */
    public String getCurUserFavortId(String currentUser) {
        // hasFavort runs first and filters like, so the loop sees only the user's own and friends'
        // likes, and like is non-null whenever the loop runs.
        if (!TextUtils.isEmpty(currentUser) && hasFavort()) {
            for (FavortItem item : like) {
                // Matches on the liker's profile username, which getUser looks up by hx_id.
                if (currentUser.equals(item.getUser().getUsername())) {//已点赞
                    return item.getId();
                }
            }
        }
        // An empty string means that user has no like here, or currentUser was empty.
        return "";
    }

    /**
     * 是链接的
     */
    public static final String TYPE_URL = "1";
    /**
     * 是图片的
     */
    public static final String TYPE_IMG = "2";
    /**
     * 是视屏的
     */
    public static final String TYPE_VIDEO = "3";
}
