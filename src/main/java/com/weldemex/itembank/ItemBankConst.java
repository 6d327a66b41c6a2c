package com.weldemex.itembank;

/**
 * Settings the host app hands to the item bank.
 */
public class ItemBankConst {

    /**
     * Address of the current school's site, set whenever the app switches school.
     */
    private static String sSchoolUrl = "";

    public static String getSchoolUrl() {
        return sSchoolUrl;
    }

    public static void setSchoolUrl(String schoolUrl) {
        sSchoolUrl = schoolUrl != null ? schoolUrl : "";
    }
}
