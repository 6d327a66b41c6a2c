/*
 * Stand-in for the Baijiayun live SDK (vendor repository, not served): the roles a user enters a
 * live room with.
 */
package com.baijiayun.livebase.context;

public class LPConstants {

    public enum LPUserType {
        Student(0), Teacher(1), Assistant(2), Visitor(3);

        private final int mType;

        LPUserType(int type) {
            mType = type;
        }

        /** The role with that code; an unknown code is a student. */
        public static LPUserType from(int type) {
            for (LPUserType value : values()) {
                if (value.mType == type) {
                    return value;
                }
            }
            return Student;
        }
    }
}
