/*
 * Carries one nested record of four boolean flags behind getAssign(); reading a flag means calling
 * getAssign() and then an is-method, and getAssign() returns null until setAssign runs.
 */
package com.nordator.miaoke.entities.results;

public class AssignResult {

    private AssignEntity assign;

    public AssignEntity getAssign() {
        return assign;
    }

    public void setAssign(AssignEntity assign) {
        this.assign = assign;
    }

    /**
     * Primitive booleans default to false, so a flag that was never set reads the same as one set
     * to false.
     */
    public static class AssignEntity {

        private boolean mobile;
        private boolean weibo;
        private boolean weixin;
        private boolean qq;

        public boolean isMobile() {
            return mobile;
        }

        public void setMobile(boolean mobile) {
            this.mobile = mobile;
        }

        public boolean isWeibo() {
            return weibo;
        }

        public void setWeibo(boolean weibo) {
            this.weibo = weibo;
        }

        public boolean isWeixin() {
            return weixin;
        }

        public void setWeixin(boolean weixin) {
            this.weixin = weixin;
        }

        public boolean isQq() {
            return qq;
        }

        public void setQq(boolean qq) {
            this.qq = qq;
        }
    }
}
