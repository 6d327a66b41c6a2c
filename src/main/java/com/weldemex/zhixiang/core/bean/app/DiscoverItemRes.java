/*
 * Models one module of a discover page: type tells which kind of module it is, and the typed
 * fields such as mBanner, mCourseClassroom or mCoupon hold its content. getItemType exposes the
 * numeric index of that type, or -1 when the type is absent. Nested classes describe each module's
 * items. The image and link helpers in ImageTextMenuBean and Banner pass relative paths through
 * handleImgUrl so they gain the app host. Some id-like fields arrive as text and are parsed to int
 * on each getter call.
 */
package com.weldemex.zhixiang.core.bean.app;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.weldemex.zhixiang.core.bean.Price;
import com.weldemex.zhixiang.core.bean.study.itembank.exercises.ItemBankExercisesProject;
import com.weldemex.zhixiang.core.bean.study.task.CourseTaskBean;
import com.weldemex.zhixiang.core.ui.app.WeldemexApp;
import com.stx.xhb.androidx.entity.SimpleBannerInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscoverItemRes {

    public String moduleType;
    public Type type;
    public Object data;
    public List<Banner> mBanner;//轮播图
    public CourseClassroom mCourseClassroom;//课程
    public Coupon mCoupon;//优惠券
    public Poster mPoster;//广告
    public Vip mVip;//会员
    public List<ImageTextMenuBean> mImageTextMenuBeans;//图文导航
    public ItemBankExercise mExercises;//题库练习
    public List<Information> mInformations;


    /**
     * Each constant pairs a display name with the index that getItemType returns. Indexes do not
     * follow declaration order (open_course_list is 7 but is declared after 9), so look them up by
     * the index field or getTypeName, not ordinal().
     */
    public enum Type {
        slide_show("轮播图", 1), course_list("课程", 2), classroom_list("班级", 3), coupon("优惠卷", 4), poster("广告", 5), vip("会员", 6),
        graphic_navigation("图文导航", 8), item_bank_exercise("题库练习", 9), open_course_list("公开课", 7), announcement("公告", 10), information("资讯", 11);

        public String typeName;
        public int index;

        Type(String typeName, int index) {
            this.typeName = typeName;
            this.index = index;
        }

        /**
         * Scans all constants and returns the first whose index matches, or null for an index that
         * no constant uses, such as 0 or 12.
         */
        public static String getTypeName(int type) {
            for (Type type1 : Type.values()) {
                if (type1.index == type) {
                    return type1.typeName;
                }
            }
            return null;
        }
    }

    /**
     * Leaves null, empty and any URL starting with "http" (https included) unchanged, and prepends
     * the app host to everything else. No slash is inserted, so "/files/a.png" becomes host +
     * "/files/a.png".
     */
    public static String handleImgUrl(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl) && !imgUrl.startsWith("http")) {
            return WeldemexApp.app.host + imgUrl;
        }
        return imgUrl;
    }

    /**
     * Returns -1 when type is null, a value that no Type constant uses.
     */
    public int getItemType() {
        if (type == null) {
            return -1;
        }
        return type.index;
    }

    public static class Information {
        public String id;
        public String title;
        public String body;
    }

    public static class ItemBankExercise {
        public String sourceType;
        public String title;
        public String lastDays;
        private String sort;
        private String categoryId;
        public String limit;
        public List<ItemBankExercisesProject> items;
        public String displayStyle;


        public String getSort() {
            return sort;
        }


        /**
         * Null or empty text gives 0. Otherwise Integer.parseInt runs on each call, so "12" gives
         * 12 and non-numeric text throws NumberFormatException.
         */
        public int getCategoryId() {
            if (categoryId == null || categoryId.isEmpty()) {
                return 0;
            } else {
                return Integer.parseInt(categoryId);
            }
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }
    }

    public static class ImageTextMenuBean {
        public String title;
        public ImageBean image;
        public LinkBean link;
        public String customLink;

        /**
         * Returns null without an image; otherwise image.uri passed through handleImgUrl.
         */
        public String getImgUrl() {
            if (image != null) {
                return handleImgUrl(image.uri);
            }
            return null;
        }

        /**
         * Starts from the host-resolved url, then appends each condition as key=value. The first
         * pair gets "?" only if the URL has none yet, and later pairs get "&". For example, url
         * "/course/list" with conditions a=1 then b=2 gives host + "/course/list?a=1&b=2". Pairs
         * follow the map's iteration order and are not URL-encoded.
         */
        public String getLinkUrl() {
            if (link != null) {
                StringBuilder linkUrlBuilder = new StringBuilder();
                linkUrlBuilder.append(handleImgUrl(link.url));
                if (link.conditions != null) {
                    for (Map.Entry<String, String> entry : link.conditions.entrySet()) {
                        if (linkUrlBuilder.indexOf("?") < 0) {
                            linkUrlBuilder.append("?");
                        } else {
                            linkUrlBuilder.append("&");
                        }
                        linkUrlBuilder.append(entry.getKey()).append("=").append(entry.getValue());
                    }
                }
                return linkUrlBuilder.toString();
            }
            return null;
        }

        public LinkBean.Type getLinkType() {
            if (link != null) {
                return link.type;
            }
            return null;
        }
    }

    public static class Vip {

        public String titleShow;
        public String title;
        public String sort;
        public List<ItemsBean> items;

        public static class ItemsBean {
            public int id;
            public String name;
            public String description;
            public String maxRate;
            public String yearPrice;
            public String monthPrice;
            public Price yearPriceConvert;
            public Price monthPriceConvert;
            public int seq;
            public String background;
            public int freeCourseNum;
            public int freeClassroomNum;
            public String freeLearned;
            public String icon;
            public String createdTime;
            public String enabled;
        }
    }


    public static class CourseClassroom {

        public String sourceType;
        public String title;
        public SourceBean source;
        public int limit;
        public List<ItemsBean> items;
        public String displayStyle;
        public String lastDays;
        public int categoryId;
        /**
         * The outer module Type enum (for example course_list or classroom_list), not
         * LinkBean.Type.
         */
        public Type type;

        private String sort;

        public String getSort() {
            return sort;
        }

        public static class SourceBean {

            public String category;
            public String sort;
            public String courseType;
        }

        /**
         * Inside CourseClassroom this ImageBean shadows the outer one, so ItemsBean.cover,
         * CourseSetBean.cover and UserBean.avatar have small, middle and large fields rather than
         * uri.
         */
        public static class ImageBean {
            public String small;
            public String middle;
            public String large;
        }

        public static class ItemsBean {

            public boolean hasCertificate;
            public int id;
            public String courseNum;
            public String taskNum;
            public String publishedTaskNum;
            public String compulsoryTaskNum;
            public String expiryValue;
            public float price;
            public String status;
            public String isDefault;
            public String hitNum;
            public String expiryMode;
            public String enableFinish;
            public String learnMode;
            public String showable;
            public CourseTaskBean lesson;
            public String recommended;
            public String buyable;
            public int studentNum;
            public String maxRate;
            public String originPrice;
            public String largePicture;
            public String createdTime;
            public String title;
            public String buyExpiryTime;
            public int vipLevelId;
            public Object headTeacher;
            public String ratingNum;
            public String maxStudentNum;
            public String updatedTime;
            public String subtitle;
            public String parentId;
            public String rating;
            public String tryLookable;
            public String displayedTitle;
            public String isFree;
            public String tryLookLength;
            public String watchLimit;
            public String courseSetTitle;
            public String auditorNum;
            public Price price2;
            public Price originPrice2;
            public String recommendedSeq;
            public String postNum;
            public String noteNum;
            public CourseSetBean courseSet;
            public ImageBean cover;
            public UserBean creator;
            public String threadNum;
            public List<UserBean> teachers;
            public List<?> assistants;
            public List<?> goals;
            public List<?> audiences;
            public List<?> services;
            public LearningExpiryDateBean learningExpiryDate;


            /**
             * Private text read only through getters: goodsId and specsId are parsed there, and
             * hidePrice is compared against "1".
             */
            private String goodsId;
            private String hidePrice;
            private String videoMaxLevel;
            private String liveStatus;
            private String specsId;

            /**
             * Null gives 0; any other value goes through Integer.parseInt on each call, so an
             * empty or non-numeric string throws NumberFormatException.
             */
            public int getGoodsId() {
                if (goodsId != null) {
                    return Integer.parseInt(goodsId);
                } else {
                    return 0;
                }
            }

            /**
             * Same rule as getGoodsId: null gives 0, and any other value is parsed on each call.
             */
            public int getSpecsId() {
                if (specsId != null) {
                    return Integer.parseInt(specsId);
                } else {
                    return 0;
                }
            }

            public String getLiveStatus() {
                return liveStatus;
            }

            public String getVideoMaxLevel() {
                return videoMaxLevel;
            }

            /**
             * Uses the attached lesson's title, and falls back to courseSetTitle, which may itself
             * be null, when no lesson is present.
             */
            public String getLessonTitle() {
                if (this.lesson == null) {
                    return courseSetTitle;
                }
                return this.lesson.title;
            }

            /**
             * True only for the exact text "1"; null, "0" or any other value gives false.
             */
            public boolean isHidePrice() {
                return StringUtils.equals(hidePrice, "1");
            }

            public static class LearningExpiryDateBean {
                public boolean expired;
                public String expiryMode;
                public String expiryEndDate;
                public String expiryStartDate;
                public String expiryDays;
            }

            public static class UserBean {

                public String id;
                public String nickname;
                public String title;
                public ImageBean avatar;
                public String uuid;
            }

            public static class CourseSetBean {

                public String title;
                public String type;
                public String status;
                public int id;
                public String discount;
                public float maxCoursePrice;
                public Price maxCoursePrice2;
                public float minCoursePrice;
                public Price minCoursePrice2;
                public ImageBean cover;
                public String studentNum;
                public String subtitle;
            }
        }
    }

    public static class Coupon {

        public String titleShow;
        public List<ItemsBean> items;

        public static class ItemsBean {

            public int id;
            /**
             * Defaults to -1 rather than 0 when nothing assigns it.
             */
            public int viewStatus = -1;
            public String createdTime;
            public String type;
            public String prefix;
            public String deadline;
            public int fixedDay;// 有效天数
            public String usedNum;
            public int generatedNum;
            public int unreceivedNum;// 剩余数量
            public String status;
            private String name;
            public String money;// 金额
            public String rate;// 折扣率
            public TargetDetail targetDetail;
            public String targetType;// 使用范围
            public String deadlineMode;
            public Object description;
            public String code;
            public Map<String, Object> target;
            public ItemsBean currentUserCoupon;
            public String token;

            public String getName() {
                return name;
            }

            public static class TargetDetail {
                public String product;
                public String numType;
                public List<HashMap<String, Object>> data;
            }
        }
    }

    public static class Poster {

        public String responsive;
        public LinkBean link;
        public ImageBean image;
    }

    public static class Banner extends SimpleBannerInfo {

        public String title;
        public LinkBean link;
        public ImageBean image;

        public String getImgUrl() {
            if (image != null) {
                return handleImgUrl(image.uri);
            }
            return null;
        }

        /**
         * Hands the banner base class the resolved URL from getImgUrl, so a banner with no image
         * yields null.
         */
        @Override
        public Object getXBannerUrl() {
            return getImgUrl();
        }
    }

    public static class LinkBean {
        public Object target;
        public Map<String, String> conditions;
        public String url;
        /**
         * LinkBean's own Type (course, classroom, url and so on), distinct from the outer module
         * Type; ImageTextMenuBean.getLinkType returns this field.
         */
        public Type type;

        public enum Type {
            course,//课程
            classroom,//班级
            vip,//会员
            url,//跳转链接
            openCourse,//公开课
            questionBank,//题库
            customLink
        }
    }

    /**
     * Outer image shape with a single uri, used by Banner, Poster and ImageTextMenuBean; the
     * CourseClassroom classes use their own ImageBean instead.
     */
    public static class ImageBean {
        public int id;
        public String createdTime;
        public String uri;
        public String size;
    }
}
