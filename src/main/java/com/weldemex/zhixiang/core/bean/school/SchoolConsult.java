/*
 * Wraps the school's phone list; each Phone entry pairs a name with a number, both as public
 * fields.
 */
package com.weldemex.zhixiang.core.bean.school;

import java.util.List;

/**
 * settings/consult: the school's service phone numbers.
 */
public class SchoolConsult {
    private List<Phone> phones;

    public List<Phone> getPhones() {
        return phones;
    }

    public static class Phone {
        public String name;
        public String number;
    }
}
