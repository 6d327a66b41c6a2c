/*
 * Keeps request paths for the user, course, classroom and article endpoints as compile-time
 * constants in a companion object, read as API.NAME without an instance.
 */
package com.weldemex.zhixiangkk.net

class API {
    /**
     * Paths have no leading slash, so whoever joins them to a base address must supply the
     * separator.
     */
    companion object {
        /**
         * 获取用户信息
         */
        const val GET_USER_PROFILE = "mapi_v2/User/getUserInfo"

        /**
         * 获取用户正在学习的课程
         */
        const val GET_USER_LEARNING_COURSE = "mapi_v2/Course/getLearningCourseWithoutToken"

        /**
         * 获取班级成员列表
         */
        const val GET_CLASS_MEMBERS = "api/classrooms"

        /**
         * 获取文章分类列表
         */
        const val GET_ARTICLE_CATEGORIES = "api/article_categories"

        /**
         * 获取文章列表
         */
        const val GET_ARTICLE_LIST = "api/articles"

        /**
         * 获取文章详情
         */
        const val GET_ARTICLE = "api/article"
    }
}
