/*
 * Wraps one CerEntity record under the field cer_id, whose name reads like an id but whose type is
 * the whole record; callers go through getCer_id() and then the record's getters.
 */
package com.nordator.miaoke.entities.results;

public class CerResult {

    private CerEntity cer_id;

    public CerEntity getCer_id() {
        return cer_id;
    }

    public void setCer_id(CerEntity cer_id) {
        this.cer_id = cer_id;
    }

    /**
     * Flat holder with no checks; every setter stores its argument exactly as given.
     */
    public static class CerEntity {

        /**
         * Held as a plain String, so no date parsing or format check happens here.
         */
        private String create_time;
        private String family_name;
        /**
         * The int fields id and state default to 0 when never set, so 0 cannot be told apart from
         * a missing value.
         */
        private int id;
        private String id_no;
        /**
         * id_pic and id_pic2 are two separate String slots of the same kind, and nothing here ties
         * them together or orders them.
         */
        private String id_pic;
        private String id_pic2;
        private String review;
        private int state;
        private String userid;

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getFamily_name() {
            return family_name;
        }

        public void setFamily_name(String family_name) {
            this.family_name = family_name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getId_no() {
            return id_no;
        }

        public void setId_no(String id_no) {
            this.id_no = id_no;
        }

        public String getId_pic() {
            return id_pic;
        }

        public void setId_pic(String id_pic) {
            this.id_pic = id_pic;
        }

        public String getId_pic2() {
            return id_pic2;
        }

        public void setId_pic2(String id_pic2) {
            this.id_pic2 = id_pic2;
        }

        public String getReview() {
            return review;
        }

        public void setReview(String review) {
            this.review = review;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }
}
