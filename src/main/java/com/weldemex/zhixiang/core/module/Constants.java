package com.weldemex.zhixiang.core.module;

import com.bumptech.glide.request.RequestOptions;

/**
 * App-wide constants: image loading options and the plugin codes asked of the school.
 */
public class Constants {

    public static final RequestOptions IMAGE_COURSE_OPTION = new RequestOptions().centerCrop();
    public static final RequestOptions IMAGE_CLASSROOM_OPTION = new RequestOptions().centerCrop();
    public static final RequestOptions IMAGE_VIP_OPTION = new RequestOptions().centerCrop();
    public static final RequestOptions IMAGE_AVATAR_OPTION = new RequestOptions().circleCrop();

    /**
     * Plugin codes sent to settings/hasPluginInstalled (comma separated); the answer has one flag
     * per code (PluginInstalled).
     */
    public interface PluginCodes {
        String VIP = "Vip";
        String BUSINESS_DRAINAGE = "BusinessDrainage";
        String LIST = VIP + "," + BUSINESS_DRAINAGE;
    }
}
