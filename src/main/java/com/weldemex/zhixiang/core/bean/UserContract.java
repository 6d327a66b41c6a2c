package com.weldemex.zhixiang.core.bean;

/**
 * A contract the user has signed, with the goods it belongs to.
 */
public class UserContract {
    private String id;
    private String name;
    private RelatedGoods relatedGoods;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public RelatedGoods getRelatedGoods() {
        return relatedGoods;
    }

    public static class RelatedGoods {
        private String name;
        /**
         * course, classroom or itemBankExercise.
         */
        private String type;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }
}
