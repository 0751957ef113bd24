package com.xb.topnews.net.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.facebook.imageutils.CollectionUtils;
import app.advert.stat.ContentType;
import app.image.GsonHolder;

import java.util.Arrays;
import java.util.UUID;

import lombok.Data;
import lombok.Generated;

@Data
public class News implements Parcelable {

    public static final int FEE_FREE = 0;

    public static final int FEE_UNPAID = 1;

    public static final int FEE_PAID = 2;

    public static final int LINK_NEWS = 0;

    public static final int LINK_WEB = 1;

    private long contentId;

    private ContentType contentType;

    private String docId;

    private String title;

    private String translateTitle;

    private String summary;

    private String[] imgList;

    private ItemType itemType;

    private String link;

    private String rawUrl;

    private String shareUrl;

    private String fbShareUrl;

    private NewsTag[] tags;

    private String pubSource;

    private long pubUtc;

    private int readNum;

    private int likedNum;

    private int commentNum;

    private int shareNum;

    private int repostNum;

    private boolean collect;

    private boolean liked;

    private VideoDesc videoDesc;

    private NewsAudio audio;

    private NewsPic[] pics;

    private int alg;

    private String sessionId;

    private boolean read;

    private Comment comment;

    private AdvertDesc advertDesc;

    private boolean showAuthor = true;

    private User author;
    private long portfolioId;
    private boolean pin;

    private int linkType;

    private boolean linkTrusted;

    private boolean deleted;
    private NewsBoutique boutique;
    private String clickId;
    private RecommendUser[] recommendUsers;
    private int fee;
    /**
     * 是否为最近阅读的文章
     */
    private int recentRead;
    private int portofolioFee;
    private SpecialColumn special_column;
    private Repost[] reposts;
    private News origin;
    private AdvertData advert;
    // 文本中的可点击链接
    private ContentSpan contentSpan;
    private Topic topic;
    private Topic[] hotTopics;
    // 区头的标签
    private String headerTag;
    private PkTopic pkTopic;
    //推荐游戏圈
    private RecommendGame[] recommendGames;
    //表情情绪统计
    private Emotion emotion;

    //算法调试信息
    private String algDebugStr;

    @SerializedName("fdesc")
    private String fDesc;
    @SerializedName("show_toolbar")
    private boolean showToolbar;

    @SerializedName("moment_attachment")
    private MomentAttachment momentAttachment;

    @SerializedName("attachment_sponsor_info")
    private AttachmentSponsorInfo attachmentSponsorInfo;

    private int commentHotValue;
    //是否曝光
    private boolean isImp;
    //是否点击广告
    private boolean isClickAd;
    // 标记是否上报统计
    private boolean isReportStat;
    private int pullDoneCnt;
    //插入feed流位置
    private int insertPosition;
    private int pullPlayTime;
    //推荐短视频Item标记
    private boolean isShortVideoRecommend;
    //短视频推荐文章列表
    private News[] recommendShortVideos;
    private Post post;
    //唯一标识，广告时取广告sid
    private String uniqueId;

    @Generated
    protected boolean canEqual(Object other) {
        return other instanceof News;
    }

    @Override
    @Generated
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof News)) return false;
        final News other = (News) o;
        if (!other.canEqual(this)) return false;
        if (this.getContentId() != other.getContentId()) return false;
        if (this.getPubUtc() != other.getPubUtc()) return false;
        if (this.getReadNum() != other.getReadNum()) return false;
        if (this.getLikedNum() != other.getLikedNum()) return false;
        if (this.getCommentNum() != other.getCommentNum()) return false;
        if (this.getShareNum() != other.getShareNum()) return false;
        if (this.getRepostNum() != other.getRepostNum()) return false;
        if (this.isCollect() != other.isCollect()) return false;
        if (this.isLiked() != other.isLiked()) return false;
        if (this.getAlg() != other.getAlg()) return false;
        if (this.isRead() != other.isRead()) return false;
        if (this.isShowAuthor() != other.isShowAuthor()) return false;
        if (this.getPortfolioId() != other.getPortfolioId()) return false;
        if (this.isPin() != other.isPin()) return false;
        if (this.getLinkType() != other.getLinkType()) return false;
        if (this.isLinkTrusted() != other.isLinkTrusted()) return false;
        if (this.isDeleted() != other.isDeleted()) return false;
        if (this.getFee() != other.getFee()) return false;
        if (this.getRecentRead() != other.getRecentRead()) return false;
        if (this.getPortofolioFee() != other.getPortofolioFee()) return false;
        if (this.isShowToolbar() != other.isShowToolbar()) return false;
        if (this.getCommentHotValue() != other.getCommentHotValue()) return false;
        if (this.isImp() != other.isImp()) return false;
        if (this.isClickAd() != other.isClickAd()) return false;
        if (this.isReportStat() != other.isReportStat()) return false;
        if (this.getPullDoneCnt() != other.getPullDoneCnt()) return false;
        if (this.getInsertPosition() != other.getInsertPosition()) return false;
        if (this.getPullPlayTime() != other.getPullPlayTime()) return false;
        if (this.isShortVideoRecommend() != other.isShortVideoRecommend()) return false;
        final Object this$contentType = this.getContentType();
        final Object other$contentType = other.getContentType();
        if (this$contentType == null ? other$contentType != null : !this$contentType.equals(other$contentType))
            return false;
        final Object this$docId = this.getDocId();
        final Object other$docId = other.getDocId();
        if (this$docId == null ? other$docId != null : !this$docId.equals(other$docId))
            return false;
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title))
            return false;
        final Object this$translateTitle = this.getTranslateTitle();
        final Object other$translateTitle = other.getTranslateTitle();
        if (this$translateTitle == null ? other$translateTitle != null : !this$translateTitle.equals(other$translateTitle))
            return false;
        final Object this$summary = this.getSummary();
        final Object other$summary = other.getSummary();
        if (this$summary == null ? other$summary != null : !this$summary.equals(other$summary))
            return false;
        if (!java.util.Arrays.deepEquals(this.getImgList(), other.getImgList())) return false;
        final Object this$itemType = this.getItemType();
        final Object other$itemType = other.getItemType();
        if (this$itemType == null ? other$itemType != null : !this$itemType.equals(other$itemType))
            return false;
        final Object this$link = this.getLink();
        final Object other$link = other.getLink();
        if (this$link == null ? other$link != null : !this$link.equals(other$link))
            return false;
        final Object this$rawUrl = this.getRawUrl();
        final Object other$rawUrl = other.getRawUrl();
        if (this$rawUrl == null ? other$rawUrl != null : !this$rawUrl.equals(other$rawUrl))
            return false;
        final Object this$shareUrl = this.getShareUrl();
        final Object other$shareUrl = other.getShareUrl();
        if (this$shareUrl == null ? other$shareUrl != null : !this$shareUrl.equals(other$shareUrl))
            return false;
        final Object this$fbShareUrl = this.getFbShareUrl();
        final Object other$fbShareUrl = other.getFbShareUrl();
        if (this$fbShareUrl == null ? other$fbShareUrl != null : !this$fbShareUrl.equals(other$fbShareUrl))
            return false;
        if (!java.util.Arrays.deepEquals(this.getTags(), other.getTags())) return false;
        final Object this$pubSource = this.getPubSource();
        final Object other$pubSource = other.getPubSource();
        if (this$pubSource == null ? other$pubSource != null : !this$pubSource.equals(other$pubSource))
            return false;
        final Object this$videoDesc = this.getVideoDesc();
        final Object other$videoDesc = other.getVideoDesc();
        if (this$videoDesc == null ? other$videoDesc != null : !this$videoDesc.equals(other$videoDesc))
            return false;
        final Object this$audio = this.getAudio();
        final Object other$audio = other.getAudio();
        if (this$audio == null ? other$audio != null : !this$audio.equals(other$audio))
            return false;
        if (!java.util.Arrays.deepEquals(this.getPics(), other.getPics())) return false;
        final Object this$sessionId = this.getSessionId();
        final Object other$sessionId = other.getSessionId();
        if (this$sessionId == null ? other$sessionId != null : !this$sessionId.equals(other$sessionId))
            return false;
        final Object this$comment = this.getComment();
        final Object other$comment = other.getComment();
        if (this$comment == null ? other$comment != null : !this$comment.equals(other$comment))
            return false;
        final Object this$advertDesc = this.getAdvertDesc();
        final Object other$advertDesc = other.getAdvertDesc();
        if (this$advertDesc == null ? other$advertDesc != null : !this$advertDesc.equals(other$advertDesc))
            return false;
        final Object this$author = this.getAuthor();
        final Object other$author = other.getAuthor();
        if (this$author == null ? other$author != null : !this$author.equals(other$author))
            return false;
        final Object this$boutique = this.getBoutique();
        final Object other$boutique = other.getBoutique();
        if (this$boutique == null ? other$boutique != null : !this$boutique.equals(other$boutique))
            return false;
        final Object this$clickId = this.getClickId();
        final Object other$clickId = other.getClickId();
        if (this$clickId == null ? other$clickId != null : !this$clickId.equals(other$clickId))
            return false;
        if (!java.util.Arrays.deepEquals(this.getRecommendUsers(), other.getRecommendUsers()))
            return false;
        final Object this$special_column = this.getSpecial_column();
        final Object other$special_column = other.getSpecial_column();
        if (this$special_column == null ? other$special_column != null : !this$special_column.equals(other$special_column))
            return false;
        if (!java.util.Arrays.deepEquals(this.getReposts(), other.getReposts())) return false;
        final Object this$origin = this.getOrigin();
        final Object other$origin = other.getOrigin();
        if (this$origin == null ? other$origin != null : !this$origin.equals(other$origin))
            return false;
        final Object this$advert = this.getAdvert();
        final Object other$advert = other.getAdvert();
        if (this$advert == null ? other$advert != null : !this$advert.equals(other$advert))
            return false;
        final Object this$contentSpan = this.getContentSpan();
        final Object other$contentSpan = other.getContentSpan();
        if (this$contentSpan == null ? other$contentSpan != null : !this$contentSpan.equals(other$contentSpan))
            return false;
        final Object this$topic = this.getTopic();
        final Object other$topic = other.getTopic();
        if (this$topic == null ? other$topic != null : !this$topic.equals(other$topic))
            return false;
        if (!java.util.Arrays.deepEquals(this.getHotTopics(), other.getHotTopics())) return false;
        final Object this$headerTag = this.getHeaderTag();
        final Object other$headerTag = other.getHeaderTag();
        if (this$headerTag == null ? other$headerTag != null : !this$headerTag.equals(other$headerTag))
            return false;
        final Object this$pkTopic = this.getPkTopic();
        final Object other$pkTopic = other.getPkTopic();
        if (this$pkTopic == null ? other$pkTopic != null : !this$pkTopic.equals(other$pkTopic))
            return false;
        if (!java.util.Arrays.deepEquals(this.getRecommendGames(), other.getRecommendGames()))
            return false;
        final Object this$emotion = this.getEmotion();
        final Object other$emotion = other.getEmotion();
        if (this$emotion == null ? other$emotion != null : !this$emotion.equals(other$emotion))
            return false;
        final Object this$algDebugStr = this.getAlgDebugStr();
        final Object other$algDebugStr = other.getAlgDebugStr();
        if (this$algDebugStr == null ? other$algDebugStr != null : !this$algDebugStr.equals(other$algDebugStr))
            return false;
        final Object this$fDesc = this.getFDesc();
        final Object other$fDesc = other.getFDesc();
        if (this$fDesc == null ? other$fDesc != null : !this$fDesc.equals(other$fDesc))
            return false;
        final Object this$momentAttachment = this.getMomentAttachment();
        final Object other$momentAttachment = other.getMomentAttachment();
        if (this$momentAttachment == null ? other$momentAttachment != null : !this$momentAttachment.equals(other$momentAttachment))
            return false;
        final Object this$attachmentSponsorInfo = this.getAttachmentSponsorInfo();
        final Object other$attachmentSponsorInfo = other.getAttachmentSponsorInfo();
        if (this$attachmentSponsorInfo == null ? other$attachmentSponsorInfo != null : !this$attachmentSponsorInfo.equals(other$attachmentSponsorInfo))
            return false;
        if (!java.util.Arrays.deepEquals(this.getRecommendShortVideos(), other.getRecommendShortVideos()))
            return false;
        final Object this$post = this.getPost();
        final Object other$post = other.getPost();
        if (this$post == null ? other$post != null : !this$post.equals(other$post))
            return false;
        final Object this$uniqueId = this.getUniqueId();
        final Object other$uniqueId = other.getUniqueId();
        if (this$uniqueId == null ? other$uniqueId != null : !this$uniqueId.equals(other$uniqueId))
            return false;
        return true;
    }

    @Override
    @Generated
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $contentId = this.getContentId();
        result = result * PRIME + (int) ($contentId >>> 32 ^ $contentId);
        final long $pubUtc = this.getPubUtc();
        result = result * PRIME + (int) ($pubUtc >>> 32 ^ $pubUtc);
        result = result * PRIME + this.getReadNum();
        result = result * PRIME + this.getLikedNum();
        result = result * PRIME + this.getCommentNum();
        result = result * PRIME + this.getShareNum();
        result = result * PRIME + this.getRepostNum();
        result = result * PRIME + (this.isCollect() ? 79 : 97);
        result = result * PRIME + (this.isLiked() ? 79 : 97);
        result = result * PRIME + this.getAlg();
        result = result * PRIME + (this.isRead() ? 79 : 97);
        result = result * PRIME + (this.isShowAuthor() ? 79 : 97);
        final long $portfolioId = this.getPortfolioId();
        result = result * PRIME + (int) ($portfolioId >>> 32 ^ $portfolioId);
        result = result * PRIME + (this.isPin() ? 79 : 97);
        result = result * PRIME + this.getLinkType();
        result = result * PRIME + (this.isLinkTrusted() ? 79 : 97);
        result = result * PRIME + (this.isDeleted() ? 79 : 97);
        result = result * PRIME + this.getFee();
        result = result * PRIME + this.getRecentRead();
        result = result * PRIME + this.getPortofolioFee();
        result = result * PRIME + (this.isShowToolbar() ? 79 : 97);
        result = result * PRIME + this.getCommentHotValue();
        result = result * PRIME + (this.isImp() ? 79 : 97);
        result = result * PRIME + (this.isClickAd() ? 79 : 97);
        result = result * PRIME + (this.isReportStat() ? 79 : 97);
        result = result * PRIME + this.getPullDoneCnt();
        result = result * PRIME + this.getInsertPosition();
        result = result * PRIME + this.getPullPlayTime();
        result = result * PRIME + (this.isShortVideoRecommend() ? 79 : 97);
        final Object $contentType = this.getContentType();
        result = result * PRIME + ($contentType == null ? 43 : $contentType.hashCode());
        final Object $docId = this.getDocId();
        result = result * PRIME + ($docId == null ? 43 : $docId.hashCode());
        final Object $title = this.getTitle();
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final Object $translateTitle = this.getTranslateTitle();
        result = result * PRIME + ($translateTitle == null ? 43 : $translateTitle.hashCode());
        final Object $summary = this.getSummary();
        result = result * PRIME + ($summary == null ? 43 : $summary.hashCode());
        result = result * PRIME + Arrays.deepHashCode(this.getImgList());
        final Object $itemType = this.getItemType();
        result = result * PRIME + ($itemType == null ? 43 : $itemType.hashCode());
        final Object $link = this.getLink();
        result = result * PRIME + ($link == null ? 43 : $link.hashCode());
        final Object $rawUrl = this.getRawUrl();
        result = result * PRIME + ($rawUrl == null ? 43 : $rawUrl.hashCode());
        final Object $shareUrl = this.getShareUrl();
        result = result * PRIME + ($shareUrl == null ? 43 : $shareUrl.hashCode());
        final Object $fbShareUrl = this.getFbShareUrl();
        result = result * PRIME + ($fbShareUrl == null ? 43 : $fbShareUrl.hashCode());
        result = result * PRIME + Arrays.deepHashCode(this.getTags());
        final Object $pubSource = this.getPubSource();
        result = result * PRIME + ($pubSource == null ? 43 : $pubSource.hashCode());
        final Object $videoDesc = this.getVideoDesc();
        result = result * PRIME + ($videoDesc == null ? 43 : $videoDesc.hashCode());
        final Object $audio = this.getAudio();
        result = result * PRIME + ($audio == null ? 43 : $audio.hashCode());
        result = result * PRIME + Arrays.deepHashCode(this.getPics());
        final Object $sessionId = this.getSessionId();
        result = result * PRIME + ($sessionId == null ? 43 : $sessionId.hashCode());
        final Object $comment = this.getComment();
        result = result * PRIME + ($comment == null ? 43 : $comment.hashCode());
        final Object $advertDesc = this.getAdvertDesc();
        result = result * PRIME + ($advertDesc == null ? 43 : $advertDesc.hashCode());
        final Object $author = this.getAuthor();
        result = result * PRIME + ($author == null ? 43 : $author.hashCode());
        final Object $boutique = this.getBoutique();
        result = result * PRIME + ($boutique == null ? 43 : $boutique.hashCode());
        final Object $clickId = this.getClickId();
        result = result * PRIME + ($clickId == null ? 43 : $clickId.hashCode());
        result = result * PRIME + Arrays.deepHashCode(this.getRecommendUsers());
        final Object $special_column = this.getSpecial_column();
        result = result * PRIME + ($special_column == null ? 43 : $special_column.hashCode());
        result = result * PRIME + Arrays.deepHashCode(this.getReposts());
        final Object $origin = this.getOrigin();
        result = result * PRIME + ($origin == null ? 43 : $origin.hashCode());
        final Object $advert = this.getAdvert();
        result = result * PRIME + ($advert == null ? 43 : $advert.hashCode());
        final Object $contentSpan = this.getContentSpan();
        result = result * PRIME + ($contentSpan == null ? 43 : $contentSpan.hashCode());
        final Object $topic = this.getTopic();
        result = result * PRIME + ($topic == null ? 43 : $topic.hashCode());
        result = result * PRIME + Arrays.deepHashCode(this.getHotTopics());
        final Object $headerTag = this.getHeaderTag();
        result = result * PRIME + ($headerTag == null ? 43 : $headerTag.hashCode());
        final Object $pkTopic = this.getPkTopic();
        result = result * PRIME + ($pkTopic == null ? 43 : $pkTopic.hashCode());
        result = result * PRIME + Arrays.deepHashCode(this.getRecommendGames());
        final Object $emotion = this.getEmotion();
        result = result * PRIME + ($emotion == null ? 43 : $emotion.hashCode());
        final Object $algDebugStr = this.getAlgDebugStr();
        result = result * PRIME + ($algDebugStr == null ? 43 : $algDebugStr.hashCode());
        final Object $fDesc = this.getFDesc();
        result = result * PRIME + ($fDesc == null ? 43 : $fDesc.hashCode());
        final Object $momentAttachment = this.getMomentAttachment();
        result = result * PRIME + ($momentAttachment == null ? 43 : $momentAttachment.hashCode());
        final Object $attachmentSponsorInfo = this.getAttachmentSponsorInfo();
        result = result * PRIME + ($attachmentSponsorInfo == null ? 43 : $attachmentSponsorInfo.hashCode());
        result = result * PRIME + Arrays.deepHashCode(this.getRecommendShortVideos());
        final Object $post = this.getPost();
        result = result * PRIME + ($post == null ? 43 : $post.hashCode());
        final Object $uniqueId = this.getUniqueId();
        result = result * PRIME + ($uniqueId == null ? 43 : $uniqueId.hashCode());
        return result;
    }

    public boolean isNews() {
        return getItemType() != ItemType.ADVERT && getItemType() != ItemType.SSP_ADVERT && getItemType() != ItemType.FACEBOOK_ADVERT && getItemType() != ItemType.GOOGLE_ADVERT;
    }

    public boolean isAdvert() {
        if (getAdvertDesc() != null) return true;
        return ItemType.ADVERT == itemType || ItemType.SSP_ADVERT == itemType ||
                ItemType.FACEBOOK_ADVERT == itemType || ItemType.GOOGLE_ADVERT == itemType;
    }

    public boolean isAllianceAdvert() {
        if (getAdvert() != null && (getAdvert() instanceof AllianceAdvert)) return true;
        return ItemType.FACEBOOK_ADVERT == itemType || ItemType.GOOGLE_ADVERT == itemType;
    }

    public boolean isSinglePic() {
        return pics != null && pics.length == 1 && !pics[0].isMp4Gif();
    }

    public boolean isGif() {
        return (ItemType.FUNNY_IMG == itemType) && pics != null && pics.length >= 1 && pics[0].isGif();
    }

    public boolean isAlbum() {
        return ItemType.SMALL_ALBUM == itemType || ItemType.BIG_ALBUM == itemType;
    }

    public boolean isVideo() {
        return ItemType.VIDEO == itemType || ItemType.SMALL_VIDEO == itemType;
    }

    public boolean isShortVideo() {
        return ItemType.SHORT_VIDEO == itemType;
    }

    public String getCover() {
        if (isVideo() && !CollectionUtils.isEmpty(imgList)) return imgList[0];
        if (!CollectionUtils.isEmpty(pics)) return pics[0].getCover();
        return null;
    }

    public String getCoverThumb() {
        if (isVideo() && !CollectionUtils.isEmpty(imgList)) return imgList[0];
        if (!CollectionUtils.isEmpty(pics)) return pics[0].getCoverThumb();

        return null;
    }

    public ContentType getContentType() {
        if (contentType == null) {
            return ContentType.ARTICLE;
        } else {
            return contentType;
        }
    }

    public long getContentId() {
        if (advert != null && contentId == 0) {
            if (!TextUtils.isEmpty(advert.getSid())) {
                contentId = advert.getSid().hashCode() + Long.MIN_VALUE;
            } else {
                contentId = UUID.randomUUID().toString().hashCode() + Long.MIN_VALUE;
            }
        }
        if (itemType != null && itemType.equals(ItemType.RECOMMEND_SHORT_VIDEOS) && contentId == 0) {
            //没有id时随机生成一个8位id
            contentId = (long) (10000000 + Math.random() * 90000000);
        }
        return contentId;
    }

    public ItemType getItemType() {
        return itemType == null ? ItemType.SMALL_IMG : itemType;
    }

    public String getUniqueId() {
        if (advert != null) {
            return advert.getSid();
        }
        if (uniqueId == null) {
            uniqueId = String.valueOf(contentId);
        }
        return uniqueId;
    }

    public boolean isStructAvalid() {
        if (ItemType.SSP_ADVERT == itemType) {
            if (advert == null) {
                return false;
            } else {
                return advert.isStructAvalid();
            }
        } else if (ItemType.HORIZONTAL_SLIDING_NEWS == itemType) {
            if (special_column == null || special_column.getList() == null || special_column.getList().size() == 0) {
                return false;
            }
        } else if (ItemType.VIDEO == itemType || ItemType.SMALL_VIDEO == itemType) {

            if (videoDesc == null) {
                return false;
            }
        } else if (ItemType.ADVERT == itemType) {
            if (advertDesc == null) {
                return false;
            }
        }
        return true;
    }

    public void updateTo(News n) {
        commentNum = n.commentNum;
        collect = n.collect;
        liked = n.liked;
        likedNum = n.likedNum;
        if (readNum != n.readNum && n.readNum != 0) {
            readNum = n.readNum;
        }
        if (n.read) {
            read = true;
        }

        deleted = n.deleted;

        fee = n.fee;
        portofolioFee = n.portofolioFee;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.contentId);
        dest.writeString(this.contentType != null ? this.contentType.name() : null);
        dest.writeString(this.docId);
        dest.writeString(this.title);
        dest.writeString(this.translateTitle);
        dest.writeString(this.summary);
        dest.writeStringArray(this.imgList);
        dest.writeInt(this.itemType == null ? -1 : this.itemType.ordinal());
        dest.writeString(this.link);
        dest.writeString(this.rawUrl);
        dest.writeString(this.shareUrl);
        dest.writeString(this.fbShareUrl);
        dest.writeParcelableArray(this.tags, 0);
        dest.writeString(this.pubSource);
        dest.writeLong(this.pubUtc);
        dest.writeInt(this.readNum);
        dest.writeInt(this.likedNum);
        dest.writeInt(this.commentNum);
        dest.writeInt(this.shareNum);
        dest.writeInt(this.repostNum);
        dest.writeByte(this.collect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.videoDesc, flags);
        dest.writeParcelable(this.audio, flags);
        dest.writeParcelableArray(this.pics, 0);
        dest.writeInt(this.alg);
        dest.writeString(this.sessionId);
        dest.writeByte(this.read ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.comment, flags);
        dest.writeParcelable(this.advertDesc, flags);
        dest.writeByte(this.showAuthor ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.author, flags);
        dest.writeLong(this.portfolioId);
        dest.writeByte(this.pin ? (byte) 1 : (byte) 0);
        dest.writeInt(this.linkType);
        dest.writeByte(this.linkTrusted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.boutique, flags);
        dest.writeString(this.clickId);
        dest.writeInt(this.fee);
        dest.writeInt(this.recentRead);
        dest.writeInt(this.portofolioFee);
        dest.writeParcelable(this.special_column, flags);
        dest.writeParcelableArray(this.reposts, 0);
        dest.writeParcelable(this.origin, flags);
        dest.writeParcelable(this.advert, flags);
        dest.writeParcelable(this.contentSpan, flags);
        dest.writeParcelable(this.topic, flags);
        dest.writeParcelableArray(this.hotTopics, 0);
        dest.writeString(this.headerTag);
        dest.writeParcelable(this.pkTopic, flags);
        dest.writeParcelable(this.emotion, flags);
        dest.writeString(this.algDebugStr);
        dest.writeString(this.fDesc);
        dest.writeByte(this.showToolbar ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.momentAttachment, flags);
        dest.writeParcelable(this.attachmentSponsorInfo, flags);
        dest.writeInt(this.commentHotValue);
        dest.writeByte(this.isImp ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isClickAd ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isReportStat ? (byte) 1 : (byte) 0);
        dest.writeInt(this.pullDoneCnt);
        dest.writeInt(this.insertPosition);
        dest.writeInt(this.pullPlayTime);
        dest.writeByte(this.isShortVideoRecommend ? (byte) 1 : (byte) 0);
        dest.writeParcelableArray(this.recommendShortVideos, flags);
        dest.writeParcelable(this.post, flags);
    }

    public News() {
    }

    public News(Parcel in) {
        this.contentId = in.readLong();
        String tmpContentType = in.readString();
        this.contentType = tmpContentType != null ? ContentType.valueOf(tmpContentType) : null;
        this.docId = in.readString();
        this.title = in.readString();
        this.translateTitle = in.readString();
        this.summary = in.readString();
        this.imgList = in.createStringArray();
        int tmpItemType = in.readInt();
        this.itemType = tmpItemType == -1 ? null : ItemType.values()[tmpItemType];
        this.link = in.readString();
        this.rawUrl = in.readString();
        this.shareUrl = in.readString();
        this.fbShareUrl = in.readString();
        Parcelable[] tmpTags = in.readParcelableArray(NewsTag.class.getClassLoader());
        if (tmpTags != null) {
            this.tags = new NewsTag[tmpTags.length];
            for (int i = 0; i < tmpTags.length; i++) {
                this.tags[i] = (NewsTag) tmpTags[i];
            }
        }
        this.pubSource = in.readString();
        this.pubUtc = in.readLong();
        this.readNum = in.readInt();
        this.likedNum = in.readInt();
        this.commentNum = in.readInt();
        this.shareNum = in.readInt();
        this.repostNum = in.readInt();
        this.collect = in.readByte() > 0;
        this.liked = in.readByte() > 0;
        this.videoDesc = in.readParcelable(VideoDesc.class.getClassLoader());
        this.audio = in.readParcelable(NewsAudio.class.getClassLoader());
        Parcelable[] tmpPics = in.readParcelableArray(NewsPic.class.getClassLoader());
        if (tmpPics != null) {
            this.pics = new NewsPic[tmpPics.length];
            for (int i = 0; i < tmpPics.length; i++) {
                this.pics[i] = (NewsPic) tmpPics[i];
            }
        }
        this.alg = in.readInt();
        this.sessionId = in.readString();
        this.read = in.readByte() > 0;
        this.comment = in.readParcelable(Comment.class.getClassLoader());
        this.advertDesc = in.readParcelable(AdvertDesc.class.getClassLoader());
        this.showAuthor = in.readByte() > 0;
        this.author = in.readParcelable(User.class.getClassLoader());
        this.portfolioId = in.readLong();
        this.pin = in.readByte() > 0;
        this.linkType = in.readInt();
        this.linkTrusted = in.readByte() > 0;
        this.deleted = in.readByte() > 0;
        this.boutique = in.readParcelable(NewsBoutique.class.getClassLoader());
        this.clickId = in.readString();
        this.fee = in.readInt();
        this.recentRead = in.readInt();
        this.portofolioFee = in.readInt();
        this.special_column = in.readParcelable(SpecialColumn.class.getClassLoader());
        Parcelable[] tmpReposts = in.readParcelableArray(Repost.class.getClassLoader());
        if (tmpReposts != null) {
            this.reposts = new Repost[tmpReposts.length];
            for (int i = 0; i < tmpReposts.length; i++) {
                this.reposts[i] = (Repost) tmpReposts[i];
            }
        }
        this.origin = in.readParcelable(News.class.getClassLoader());
        this.advert = in.readParcelable(AdvertData.class.getClassLoader());
        this.contentSpan = in.readParcelable(ContentSpan.class.getClassLoader());
        this.topic = in.readParcelable(Topic.class.getClassLoader());
        Parcelable[] tmpHotTopics = in.readParcelableArray(Topic.class.getClassLoader());
        if (tmpHotTopics != null) {
            this.hotTopics = new Topic[tmpHotTopics.length];
            for (int i = 0; i < tmpHotTopics.length; i++) {
                this.hotTopics[i] = (Topic) tmpHotTopics[i];
            }
        }
        this.headerTag = in.readString();
        this.pkTopic = in.readParcelable(PkTopic.class.getClassLoader());
        this.emotion = in.readParcelable(Emotion.class.getClassLoader());
        this.algDebugStr = in.readString();
        this.fDesc = in.readString();
        this.showToolbar = in.readByte() > 0;
        this.momentAttachment = in.readParcelable(MomentAttachment.class.getClassLoader());
        this.attachmentSponsorInfo = in.readParcelable(AttachmentSponsorInfo.class.getClassLoader());
        this.commentHotValue = in.readInt();
        this.isImp = in.readByte() > 0;
        this.isClickAd = in.readByte() > 0;
        this.isReportStat = in.readByte() > 0;
        this.pullDoneCnt = in.readInt();
        this.insertPosition = in.readInt();
        this.pullPlayTime = in.readInt();
        this.isShortVideoRecommend = in.readByte() > 0;
        Parcelable[] tmpRecommendShortVideos = in.readParcelableArray(News.class.getClassLoader());
        if (tmpRecommendShortVideos != null) {
            this.recommendShortVideos = new News[tmpRecommendShortVideos.length];
            for (int i = 0; i < tmpRecommendShortVideos.length; i++) {
                this.recommendShortVideos[i] = (News) tmpRecommendShortVideos[i];
            }
        }
        this.post = in.readParcelable(Post.class.getClassLoader());
    }

    public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {
        @Override
        public News createFromParcel(Parcel source) {
            return new News(source);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };

    public enum ItemType {
        @SerializedName("0")
        SMALL_IMG(0),
        @SerializedName("1")
        BIG_IMG(1),
        @SerializedName("3")
        BIG_ALBUM(3),
        @SerializedName("4")
        SMALL_ALBUM(4),
        @SerializedName("5")
        VIDEO(5),
        @SerializedName("7")
        FUNNY_IMG(7),
        @SerializedName("9")
        SMALL_VIDEO(9),
        @SerializedName("11")
        ADVERT(11),
        @SerializedName("12")
        FACEBOOK_ADVERT(12),
        @SerializedName("13")
        GOOGLE_ADVERT(13),
        @SerializedName("17")
        SSP_ADVERT(17),

        @SerializedName("22")
        HORIZONTAL_SLIDING_NEWS(22),

        @SerializedName("34")
        PK_TOPIC(34),

        @SerializedName("6")
        SHORT_VIDEO(6),

        @SerializedName("10")
        RECOMMEND_SHORT_VIDEOS(10),

        @SerializedName("8")
        COMMUNITY(8);

        public final int value;

        ItemType(int value) {
            this.value = value;
        }
    }

    @Data
    public static class NewsTag implements Parcelable {
        private String text;
        private String color;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.text);
            dest.writeString(this.color);
        }

        public NewsTag() {
        }

        public NewsTag(Parcel in) {
            this.text = in.readString();
            this.color = in.readString();
        }

        public static final Creator<NewsTag> CREATOR = new Creator<NewsTag>() {
            @Override
            public NewsTag createFromParcel(Parcel source) {
                return new NewsTag(source);
            }

            @Override
            public NewsTag[] newArray(int size) {
                return new NewsTag[size];
            }
        };



        @Override
        @Generated
        public String toString() {
            return "News.NewsTag(text=" + this.getText() + ", color=" + this.getColor() + ")";
        }
    }

    @Data
    public static class VideoDesc implements Parcelable {

        private VideoSource source;

        private String id;

        private String name;

        private String cover;

        private String url;

        private long duration;

        private long fileSize;

        private int h;

        private int w;

        private Action action;


        public enum VideoSource {
            @SerializedName("0")
            XB,
            @SerializedName("1")
            YOUTUBE;
        }

        public enum Action {
            @SerializedName("1")
            DEFAULT,
            @SerializedName("2")
            FEEDS;
        }


        public VideoSource getSource() {
            return source == null ? VideoSource.YOUTUBE : source;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.source == null ? -1 : this.source.ordinal());
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeString(this.cover);
            dest.writeString(this.url);
            dest.writeLong(this.duration);
            dest.writeLong(this.fileSize);
            dest.writeInt(this.h);
            dest.writeInt(this.w);
            dest.writeInt(this.action == null ? -1 : this.action.ordinal());
        }

        public VideoDesc() {
        }

        public VideoDesc(Parcel in) {
            int tmpSource = in.readInt();
            this.source = tmpSource == -1 ? null : VideoSource.values()[tmpSource];
            this.id = in.readString();
            this.name = in.readString();
            this.cover = in.readString();
            this.url = in.readString();
            this.duration = in.readLong();
            this.fileSize = in.readLong();
            this.h = in.readInt();
            this.w = in.readInt();
            int tmpAction = in.readInt();
            this.action = tmpAction == -1 ? null : Action.values()[tmpAction];
        }

        public static final Creator<VideoDesc> CREATOR = new Creator<VideoDesc>() {
            @Override
            public VideoDesc createFromParcel(Parcel source) {
                return new VideoDesc(source);
            }

            @Override
            public VideoDesc[] newArray(int size) {
                return new VideoDesc[size];
            }
        };
    }

    public static class NewsAudio implements Parcelable {
        private String url;
        private int duration;
        private boolean needShowReadUnread;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public boolean isNeedShowReadUnread() {
            return needShowReadUnread;
        }

        public void setNeedShowReadUnread(boolean needShowReadUnread) {
            this.needShowReadUnread = needShowReadUnread;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeInt(this.duration);
            dest.writeByte((byte) (needShowReadUnread ? 0x01 : 0x00));
        }

        public NewsAudio(Parcel in) {
            this.url = in.readString();
            this.duration = in.readInt();
            this.needShowReadUnread = in.readByte() != 0x00;
        }

        public static final Parcelable.Creator<NewsAudio> CREATOR = new Parcelable.Creator<NewsAudio>() {
            @Override
            public NewsAudio createFromParcel(Parcel source) {
                return new NewsAudio(source);
            }

            @Override
            public NewsAudio[] newArray(int size) {
                return new NewsAudio[size];
            }
        };
    }

    @Data
    public static class NewsPic implements Parcelable {
        @SerializedName("g4")
        private PicItem mp4;
        @SerializedName("o")
        private PicItem origin;
        private PicItem crop;

        @SerializedName("m")
        private PicItem large;

        @SerializedName("s")
        private PicItem thumb;

        @SerializedName("c")
        private String desc;

        public boolean isGif() {
            if (mp4 != null) {
                return true;
            }
            return large != null && large.url != null && large.url.toLowerCase().endsWith(".gif");
        }

        public String getCover() {
            if (crop != null) {
                return crop.getCover();
            }
            if (large != null) {
                return large.getCover();
            }
            if (thumb != null) {
                return thumb.getCover();
            }
            return null;
        }

        public String getCoverThumb() {
            if (thumb != null) {
                return thumb.getCover();
            }
            if (crop != null) {
                return crop.getCover();
            }
            if (large != null) {
                return large.getCover();
            }
            return null;
        }

        public float getCoverWHRatio() {
            if (crop != null) {
                return crop.getWHRatio();
            } else if (large != null) {
                return large.getWHRatio();
            } else if (thumb != null) {
                return thumb.getWHRatio();
            }
            return 0;
        }

        public boolean isLongPic() {
            return crop != null;
        }

        public boolean isMp4Gif() {
            return mp4 != null;
        }

        public String getUrl() {
            if (mp4 != null)
                return mp4.getUrl();
            if (large != null)
                return large.getUrl();
            if (thumb != null)
                return thumb.getUrl();
            if (origin != null)
                return origin.getUrl();
            return null;
        }

        public float getWHRatio() {
            if (large != null) {
                return large.getWHRatio();
            } else if (thumb != null) {
                return thumb.getWHRatio();
            }
            return 0;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.mp4, flags);
            dest.writeParcelable(this.origin, flags);
            dest.writeParcelable(this.crop, flags);
            dest.writeParcelable(this.large, flags);
            dest.writeParcelable(this.thumb, flags);
            dest.writeString(this.desc);
        }

        @Data
        public static class PicItem implements Parcelable {
            private int h;
            private int w;
            private String url;
            private String frame0;

            public String getCover() {
                if (URLUtil.isValidUrl(frame0)) {
                    return frame0;
                }
                return url;
            }

            public float getWHRatio() {
                if (w > 0 && h > 0) {
                    return 1f * w / h;
                } else {
                    return 0;
                }
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.h);
                dest.writeInt(this.w);
                dest.writeString(this.url);
                dest.writeString(this.frame0);
            }

            public PicItem() {
            }

            public PicItem(Parcel in) {
                this.h = in.readInt();
                this.w = in.readInt();
                this.url = in.readString();
                this.frame0 = in.readString();
            }

            public static final Creator<PicItem> CREATOR = new Creator<PicItem>() {
                @Override
                public PicItem createFromParcel(Parcel source) {
                    return new PicItem(source);
                }

                @Override
                public PicItem[] newArray(int size) {
                    return new PicItem[size];
                }
            };


        }

        public NewsPic(Parcel in) {
            this.mp4 = in.readParcelable(PicItem.class.getClassLoader());
            this.origin = in.readParcelable(PicItem.class.getClassLoader());
            this.crop = in.readParcelable(PicItem.class.getClassLoader());
            this.large = in.readParcelable(PicItem.class.getClassLoader());
            this.thumb = in.readParcelable(PicItem.class.getClassLoader());
            this.desc = in.readString();
        }

        public static final Creator<NewsPic> CREATOR = new Creator<NewsPic>() {
            @Override
            public NewsPic createFromParcel(Parcel source) {
                return new NewsPic(source);
            }

            @Override
            public NewsPic[] newArray(int size) {
                return new NewsPic[size];
            }
        };
    }

    @Data
    public static class AdvertDesc implements Parcelable {
        private String advertId;
        private String groupId;
        private String link;
        private String tag;
        private String desc;
        private String button;
        private String title;
        private String icon;
        private boolean autoPlay;
        private int trusted;

        public AdvertDesc() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.advertId);
            dest.writeString(this.groupId);
            dest.writeString(this.link);
            dest.writeString(this.tag);
            dest.writeString(this.desc);
            dest.writeString(this.button);
            dest.writeString(this.title);
            dest.writeString(this.icon);
            dest.writeByte(this.autoPlay ? (byte) 1 : (byte) 0);
            dest.writeInt(this.trusted);
        }

        public AdvertDesc(Parcel in) {
            this.advertId = in.readString();
            this.groupId = in.readString();
            this.link = in.readString();
            this.tag = in.readString();
            this.desc = in.readString();
            this.button = in.readString();
            this.title = in.readString();
            this.icon = in.readString();
            this.autoPlay = in.readByte() != 0;
            this.trusted = in.readInt();
        }

        public static final Creator<AdvertDesc> CREATOR = new Creator<AdvertDesc>() {
            @Override
            public AdvertDesc createFromParcel(Parcel source) {
                return new AdvertDesc(source);
            }

            @Override
            public AdvertDesc[] newArray(int size) {
                return new AdvertDesc[size];
            }
        };


    }

    @Data
    public static class NewsBoutique implements Parcelable {
        private long id;
        private String title;
        private String subtitle;
        private int unread;
        private boolean disableForce;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeString(this.title);
            dest.writeString(this.subtitle);
            dest.writeInt(this.unread);
            dest.writeByte(this.disableForce ? (byte) 1 : (byte) 0);
        }

        public NewsBoutique() {
        }

        public NewsBoutique(Parcel in) {
            this.id = in.readLong();
            this.title = in.readString();
            this.subtitle = in.readString();
            this.unread = in.readInt();
            this.disableForce = in.readByte() > 0;
        }

        public static final Parcelable.Creator<NewsBoutique> CREATOR = new Parcelable.Creator<NewsBoutique>() {
            @Override
            public NewsBoutique createFromParcel(Parcel source) {
                return new NewsBoutique(source);
            }

            @Override
            public NewsBoutique[] newArray(int size) {
                return new NewsBoutique[size];
            }
        };


    }

    public static class RecommendUser extends User {
        private int meReadNum;

        public int getMeReadNum() {
            return meReadNum;
        }

        public void setMeReadNum(int meReadNum) {
            this.meReadNum = meReadNum;
        }
    }

    @Data
    public static class ContentSpan implements Parcelable {
        private ContentSpanLink[] links;

        public ContentSpan() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedArray(this.links, flags);
        }

        public ContentSpan(Parcel in) {
            this.links = in.createTypedArray(ContentSpanLink.CREATOR);
        }

        public static final Parcelable.Creator<ContentSpan> CREATOR = new Parcelable.Creator<ContentSpan>() {
            @Override
            public ContentSpan createFromParcel(Parcel source) {
                return new ContentSpan(source);
            }

            @Override
            public ContentSpan[] newArray(int size) {
                return new ContentSpan[size];
            }
        };
    }

    @Data
    public static class Label {
        private String id;
        private String text;
        private String url;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public enum SpanType {
        @SerializedName("topic")
        TOPIC,
        @SerializedName("user")
        USER,
        @SerializedName("pk_topic")
        PK_TOPIC
    }

    @Data
    public static class ContentSpanLink implements Parcelable {
        private int start;
        private int length;
        private String url;
        private SpanType type;
        private long id;
        private JsonElement content;

        private transient Object contentObject;

        public ContentSpanLink(int start, int length, String url, SpanType type, long id) {
            this.start = start;
            this.length = length;
            this.url = url;
            this.type = type;
            this.id = id;
        }


        public Object getContentObject() {
            if (contentObject == null && content != null) {
                contentObject = parseContentObject(type, content);
            }
            return contentObject;
        }

        private static Object parseContentObject(SpanType type, JsonElement elem) {
            if (SpanType.TOPIC == type) {
                return GsonHolder.GSON.fromJson(elem, Topic.class);
            } else if (SpanType.PK_TOPIC == type) {
                return GsonHolder.GSON.fromJson(elem, PkTopic.class);
            } else if (SpanType.USER == type) {
                return GsonHolder.GSON.fromJson(elem, User.class);
            }
            return null;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.start);
            dest.writeInt(this.length);
            dest.writeString(this.url);
            dest.writeInt(this.type == null ? -1 : this.type.ordinal());
            dest.writeLong(this.id);
            try {
                dest.writeString(GsonHolder.GSON.toJson(this.content));
            } catch (Exception e) {
                dest.writeString(null);
            }
        }

        public ContentSpanLink(Parcel in) {
            this.start = in.readInt();
            this.length = in.readInt();
            this.url = in.readString();
            int tmpType = in.readInt();
            this.type = tmpType == -1 ? null : SpanType.values()[tmpType];
            this.id = in.readLong();
            String contentJson = in.readString();
            if (contentJson != null) {
                try {
                    this.content = GsonHolder.GSON.fromJson(contentJson, JsonElement.class);
                } catch (Exception e) {
                }
            }
        }

        public static final Parcelable.Creator<ContentSpanLink> CREATOR = new Parcelable.Creator<ContentSpanLink>() {
            @Override
            public ContentSpanLink createFromParcel(Parcel source) {
                return new ContentSpanLink(source);
            }

            @Override
            public ContentSpanLink[] newArray(int size) {
                return new ContentSpanLink[size];
            }
        };
    }

    @Data
    public static class Emotion implements Parcelable {
        private EmotionType userEmotion;
        @SerializedName("love")
        private int loveNum;
        @SerializedName("laugh")
        private int laughNum;
        @SerializedName("sad")
        private int sadNum;
        @SerializedName("angry")
        private int angryNum;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.userEmotion, flags);
            dest.writeInt(this.loveNum);
            dest.writeInt(this.laughNum);
            dest.writeInt(this.sadNum);
            dest.writeInt(this.angryNum);
        }

        public Emotion(Parcel in) {
            this.userEmotion = in.readParcelable(EmotionType.class.getClassLoader());
            this.loveNum = in.readInt();
            this.laughNum = in.readInt();
            this.sadNum = in.readInt();
            this.angryNum = in.readInt();
        }

        public static final Creator<Emotion> CREATOR = new Creator<Emotion>() {
            @Override
            public Emotion createFromParcel(Parcel source) {
                return new Emotion(source);
            }

            @Override
            public Emotion[] newArray(int size) {
                return new Emotion[size];
            }
        };
    }

    public enum EmotionType implements Parcelable {
        @SerializedName("love")
        LOVE("love"),
        @SerializedName("laugh")
        LAUGH("laugh"),
        @SerializedName("sad")
        SAD("sad"),
        @SerializedName("angry")
        ANGRY("angry");

        private String value;

        EmotionType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.ordinal());
        }

        public static final Creator<EmotionType> CREATOR = new Creator<EmotionType>() {
            public EmotionType createFromParcel(Parcel in) {
                return EmotionType.values()[in.readInt()];
            }

            public EmotionType[] newArray(int size) {
                return new EmotionType[size];
            }
        };
    }

    @Data
    public static class MomentAttachment implements Parcelable {
        private String icon;
        private String title;
        private String description;
        @SerializedName("button_title")
        private String buttonTitle;
        @SerializedName("button_link")
        private String buttonLink;
        @SerializedName("attachment_link")
        private String attachmentLink;

        private User author;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.icon);
            dest.writeString(this.title);
            dest.writeString(this.description);
            dest.writeString(this.buttonTitle);
            dest.writeString(this.buttonLink);
            dest.writeString(this.attachmentLink);
            dest.writeParcelable(author, flags);
        }


        public MomentAttachment(Parcel in) {
            this.icon = in.readString();
            this.title = in.readString();
            this.description = in.readString();
            this.buttonTitle = in.readString();
            this.buttonLink = in.readString();
            this.attachmentLink = in.readString();
            this.author = in.readParcelable(User.class.getClassLoader());;
        }

        public static final Creator<MomentAttachment> CREATOR = new Creator<MomentAttachment>() {
            @Override
            public MomentAttachment createFromParcel(Parcel source) {
                return new MomentAttachment(source);
            }

            @Override
            public MomentAttachment[] newArray(int size) {
                return new MomentAttachment[size];
            }
        };
    }

    @Data
    public static class AttachmentSponsorInfo implements Parcelable {
        private String cover;
        private String description;
        @SerializedName("right_top_label")
        private String rightTopLabel;
        @SerializedName("right_bottom_label")
        private String rightBottomLabel;
        @SerializedName("attachment_link")
        private String attachmentLink;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.description);
            dest.writeString(this.rightTopLabel);
            dest.writeString(this.rightBottomLabel);
            dest.writeString(this.attachmentLink);
            dest.writeString(this.cover);
        }



        public AttachmentSponsorInfo(Parcel in) {
            this.description = in.readString();
            this.rightTopLabel = in.readString();
            this.rightBottomLabel = in.readString();
            this.attachmentLink = in.readString();
            this.cover = in.readString();
        }

        public static final Creator<AttachmentSponsorInfo> CREATOR = new Creator<AttachmentSponsorInfo>() {
            @Override
            public AttachmentSponsorInfo createFromParcel(Parcel source) {
                return new AttachmentSponsorInfo(source);
            }

            @Override
            public AttachmentSponsorInfo[] newArray(int size) {
                return new AttachmentSponsorInfo[size];
            }
        };
    }

    public static class Post implements Parcelable {
        //文本信息
        private String pureText;

        public String getPureText() {
            return pureText;
        }

        public void setPureText(String pureText) {
            this.pureText = pureText;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.pureText);
        }

        public Post(Parcel in) {
            this.pureText = in.readString();
        }

        public static final Creator<Post> CREATOR = new Creator<Post>() {
            @Override
            public Post createFromParcel(Parcel source) {
                return new Post(source);
            }

            @Override
            public Post[] newArray(int size) {
                return new Post[size];
            }
        };
    }
}
