/*
 * Plain mutable holder for one call-log row, with public fields matching the table columns id,
 * number, name, type, date and duration. The nested enum maps the integer stored in the type
 * column to and from a constant.
 */
package com.zalmevia.im.io.telephony.model;

public final class CallRecord {

    /**
     * A null id is allowed here: CallRecordSQLite.save assigns a random UUID string to it before
     * inserting.
     */
    public String id;

    public String number;

    public String name;

    public CallType2 type;

    public long date;

    public long duration;

    public CallRecord(String id, String number, String name, CallType2 type, long date, long duration) {

        this.id = id;
        this.number = number;
        this.name = name;
        this.type = type;
        this.date = date;
        this.duration = duration;
    }

    /**
     * Round trip used by the SQLite table: save stores getCode() and reads map back through
     * fromCode, so CALL_OUT is written as 1 and read back as CALL_OUT.
     */
    public enum CallType2 {
        CALL_OUT(1), CANCEL(2);

        int code;

        CallType2(int code) {
            this.code = code;
        }

        /**
         * Unknown codes fall back to CANCEL.
         */
        public static CallType2 fromCode(int code) {

            CallType2 procedure = null;

            switch (code) {
                case 1:
                    procedure = CALL_OUT;
                    break;
                case 2:
                    procedure = CANCEL;
                    break;
                default:
                    procedure = CANCEL;
            }

            return procedure;
        }

        public final int getCode() {
            return code;
        }
    }
}
