package com.weldemex.itembank.bean;

import java.io.Serializable;

/**
 * The server's answer to a submitted self review: the answer record it finished.
 */
public class ReviewReport implements Serializable {
    private String answer_record_id;

    public String getAnswer_record_id() {
        return answer_record_id;
    }
}
