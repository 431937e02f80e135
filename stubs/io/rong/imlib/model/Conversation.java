// Stand-in for RongCloud's IMLib, which no registry serves; its service can't be had here.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        /**
         * Unlike RongCloud's ConversationType, whose constants also carry a numeric value, these
         * constants carry only their name.
         */
        NONE("none"),
        PRIVATE("private"),
        DISCUSSION("discussion"),
        GROUP("group"),
        CHATROOM("chatroom"),
        CUSTOMER_SERVICE("customer_service"),
        SYSTEM("system"),
        APP_PUBLIC_SERVICE("app_public_service"),
        PUBLIC_SERVICE("public_service"),
        PUSH_SERVICE("push_service"),
        ENCRYPTED("encrypted"),
        RTC_ROOM("rtc_room");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        /**
         * The name that the screens' Uris and the push messages carry.
         */
        public String getName() {
            return name;
        }
    }
}
