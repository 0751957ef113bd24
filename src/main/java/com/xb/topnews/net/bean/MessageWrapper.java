/*
 * Holds one page of messages as plain data, with accessors generated by Lombok. Each message nests
 * the content it came from and a group of users.
 */
package com.xb.topnews.net.bean;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
public class MessageWrapper implements IListWrapper<MessageWrapper.MessageBean> {

    private String pageToken;
    private MessageBean[] list;

    @Getter
    @Setter
    @ToString
    public static class MessageBean {

        private OriginBean origin;
        private String link;
        private long time;
        private String title;
        private UsersBean users;
        private String summary;
        private String type;
        private String icon;

        @Getter
        @Setter
        @ToString
        public static class OriginBean {
            private String content;
            private String image;
        }

        @Getter
        @Setter
        @ToString
        public static class UsersBean {

            /**
             * count is stored apart from list, and nothing here ties it to the array's length.
             */
            private int count;
            private User[] list;

        }

    }
}
