/*
 * Plain data holder: Lombok @Data generates getters, setters, equals, hashCode and toString for
 * the outer bean and for each nested bean. Its fields are its whole contract, grouped into timer,
 * counting and finished sub-objects plus a url. Renaming any field also renames its generated
 * accessors.
 */
package com.xb.topnews.net.bean;

import lombok.Data;

@Data
public class HomeTopGiftBean {

    @Data
    public static class TimerBean {
        private int interval;
        private int elapsed;
    }


    @Data
    public static class CountingBean {
        private String icon;
        private String link;
    }


    @Data
    public static class FinishedBean {
        private String icon;
        private String text;
        private DataBean data;
        private String link;

        @Data
        public static class DataBean {
            private TaskBean task;

            @Data
            public static class TaskBean {
                /**
                 * Snake_case names such as task_id stay as written, so the accessors are
                 * getTask_id and setTask_id.
                 */
                private String task_id;
                private String source;
                private long user_id;
                private long timestamp;
                private String signature;
                private ExtraInfoBean extra_info;

                @Data
                public static class ExtraInfoBean {
                    /**
                     * beg_ts and end_ts are int, unlike the long timestamp, so they hold values
                     * only up to 2147483647.
                     */
                    private int beg_ts;
                    private int end_ts;
                    private int interval;
                }
            }
        }
    }

    private TimerBean timer;
    private CountingBean counting;
    private FinishedBean finished;
    private String url;

}
