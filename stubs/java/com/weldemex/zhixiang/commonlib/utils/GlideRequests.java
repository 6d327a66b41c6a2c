/*
 * Stand-in for the GlideRequests class Glide's annotation processor generates (it is not run in
 * this build): the app's RequestManager type. It adds nothing to Glide's RequestManager.
 */
package com.weldemex.zhixiang.commonlib.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public class GlideRequests extends RequestManager {

    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }
}
