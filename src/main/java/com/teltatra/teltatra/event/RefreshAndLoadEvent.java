/*
 * Carries a completion flag, a toast flag, a message and a header-refresh flag. Two constructors
 * fill them with different argument orders. The no-argument constructor leaves all the booleans
 * false and the message null.
 */
package com.teltatra.teltatra.event;

/**
 * 加载中通知事件
 */

public class RefreshAndLoadEvent {

        private boolean isComplete;
        private String message;
        private boolean isToast;
        private boolean isReflashHeader;

        public RefreshAndLoadEvent(){

        }

        /**
         * Leaves isReflashHeader false. Here both booleans come first and the message comes last.
         */
        public RefreshAndLoadEvent(boolean isComplete, boolean isToast, String message) {
                this.isComplete = isComplete;
                this.isToast = isToast;
                this.message = message;
        }

        /**
         * Here the message is second, between isComplete and isToast, unlike the three-argument
         * form. For example, new RefreshAndLoadEvent(true, "ok", false, true) sets isComplete
         * true, isToast false and isReflashHeader true.
         */
        public RefreshAndLoadEvent(boolean isComplete, String message,boolean isToast, boolean isReflashHeader) {
                this.isComplete = isComplete;
                this.message = message;
                this.isToast = isToast;
                this.isReflashHeader = isReflashHeader;
        }

        public boolean isComplete() {
                return isComplete;
        }

        public void setComplete(boolean complete) {
                isComplete = complete;
        }

        public boolean isToast() {
                return isToast;
        }

        public void setToast(boolean toast) {
                isToast = toast;
        }

        public String getMessage() {
                return message;
        }

        public void setMessage(String message) {
                this.message = message;
        }

        public boolean isReflashHeader() {
                return isReflashHeader;
        }

        public void setReflashHeader(boolean reflashHeader) {
                isReflashHeader = reflashHeader;
        }

        /**
         * Prints isReflashHeader before isToast, which is not the order the fields are declared
         * in.
         */
        @Override
        public String toString() {
                return "RefreshAndLoadEvent{" +
                        "isComplete=" + isComplete +
                        ", isReflashHeader=" + isReflashHeader +
                        ", isToast=" + isToast +
                        ", message='" + message + '\'' +
                        '}';
        }
}
