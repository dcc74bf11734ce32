// Stand-in for the ad SDK's answer of the ad service's unit request ({code, msg, data: [unit]}).
package com.valvavia.ad.sdk.reward;

import java.io.Serializable;
import java.util.List;

public class ResponseRewardBean {

    private int code;
    private String msg;
    private List<UnitsBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<UnitsBean> getData() {
        return data;
    }

    /** One ad unit; adTracking holds the event URLs in the service's order (see AdTracker). */
    public static class UnitsBean implements Serializable {
        private String id;
        private String requestId;
        private List<AdTrackingBean> adTracking;
        private CreativeBean creative;

        public String getId() {
            return id;
        }

        public String getRequestId() {
            return requestId;
        }

        public List<AdTrackingBean> getAdTracking() {
            return adTracking;
        }

        public CreativeBean getCreative() {
            return creative;
        }
    }

    public static class AdTrackingBean implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class CreativeBean implements Serializable {
        private int orientation;
        private String title;
        private String subTitle;
        private IconBean icon;
        private LinkBean link;
        private VideoBean video;

        public int getOrientation() {
            return orientation;
        }

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public IconBean getIcon() {
            return icon;
        }

        public LinkBean getLink() {
            return link;
        }

        public VideoBean getVideo() {
            return video;
        }
    }

    public static class IconBean implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class LinkBean implements Serializable {
        private String clickUrl;

        public String getClickUrl() {
            return clickUrl;
        }
    }

    public static class VideoBean implements Serializable {
        private String videoUrl;
        /** Seconds. */
        private int duration;
        private String landingUrl;

        public String getVideoUrl() {
            return videoUrl;
        }

        public int getDuration() {
            return duration;
        }

        public String getLandingUrl() {
            return landingUrl;
        }
    }
}
