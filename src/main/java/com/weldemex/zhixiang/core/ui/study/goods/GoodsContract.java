/*
 * Contract for the goods detail screen. The presenter loads goods by id and handles favourites,
 * consulting, buying, item bank refresh and the course catalog. The view shows the results and
 * opens the login, chat, study or confirm-order screens.
 */
package com.weldemex.zhixiang.core.ui.study.goods;

import com.weldemex.zhixiang.core.bean.Teacher;
import com.weldemex.zhixiang.core.bean.study.course.CourseProject;
import com.weldemex.zhixiang.core.bean.study.goods.Extensions;
import com.weldemex.zhixiang.core.bean.study.goods.Goods;
import com.weldemex.zhixiang.core.bean.study.task.CourseItemBean;
import com.weldemex.zhixiang.core.bean.user.infocollect.UserInfoCollectEventRes;
import com.weldemex.zhixiang.core.ui.base.IBasePresenter;
import com.weldemex.zhixiang.core.ui.base.IBaseView;

import java.util.HashMap;
import java.util.List;

public interface GoodsContract {

    interface View extends IBaseView {

        void showToast(int id, String name);

        /**
         * detailExtensions pairs each extension with its text; getDetailExtensions returns a map
         * of the same type.
         */
        void showGoodsDetail(Goods goods, HashMap<Extensions, String> detailExtensions);

        void showFavorite(boolean isFavorite);

        void showLoadView(boolean visible);

        void refreshItemBank();

        void launchLoginActivity();

        void launchChatActivity(Teacher teacher);

        void setCourseCatalogData(CourseProject courseProject, List<CourseItemBean> taskItems);

        void launchStudyActivity();

        void launchConfirmOrderActivity(UserInfoCollectEventRes userInfoCollectEventRes);

        void refreshGoodsLayoutData(boolean firstJoin);
    }

    interface Presenter extends IBasePresenter {

        void getGoods(int id);

        HashMap<Extensions, String> getDetailExtensions();

        boolean isShowStudentNum();

        void deleteFavorite();

        void addFavorite();

        void consult();

        void buy();

        void refreshItemBanksInGood(int bindId);

        void initCatalog();
    }
}
