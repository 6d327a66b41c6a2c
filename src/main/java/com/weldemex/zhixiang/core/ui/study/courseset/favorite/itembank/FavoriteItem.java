package com.weldemex.zhixiang.core.ui.study.courseset.favorite.itembank;

import com.google.gson.Gson;
import com.weldemex.itembank.bean.Item;
import com.weldemex.itembank.bean.ItemQuestion;
import com.weldemex.itembank.bean.ItemQuestionFavorite;

/**
 * 收藏的题目所在的整道题：以收藏模式显示（不显示学员自己的答案和批改），收藏的那一问带着收藏记录
 * （收藏时间显示在题上）。
 */
public class FavoriteItem extends Item {

    /**
     * A copy of the item (a Gson round trip, as ExercisesReportActivity copies its assessment),
     * so the item the service returned stays untouched.
     */
    static FavoriteItem of(Item item, ItemQuestionFavorite favorite) {
        Gson gson = new Gson();
        FavoriteItem favoriteItem = gson.fromJson(gson.toJson(item), FavoriteItem.class);
        favoriteItem.setShowFavoriteMode(true);
        for (ItemQuestion question : favoriteItem.getQuestions()) {
            if (question != null && question.getId() != null && question.getId().equals(favorite.getQuestionId())) {
                question.setQuestionFavorite(favorite);
            }
        }
        return favoriteItem;
    }
}
