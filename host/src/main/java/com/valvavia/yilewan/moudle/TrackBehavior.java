/*
 * Records a page or user behaviour (name, page name, page URL, parameter, user agent and page
 * size) on top of the device fields. It is built only from a Context, so uid, event, channel and
 * game code stay null until they are set. Its toJSONObject replaces the device-only JSON of
 * TrackDeviceInfo. It parses numeric fields to ints with fallbacks, URL-encodes the text fields
 * and adds a timestamp in seconds taken at call time.
 */
package com.valvavia.yilewan.moudle;

import android.content.Context;

import com.utils.android.library.utils.TimeUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

public class TrackBehavior extends TrackDeviceInfo {

    private String name;
    private String pageName;
    private String pageurl;
    private String param;
    private String ua;
    private String pagesize;

    public TrackBehavior(Context context) {
        super(context);
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageurl() {
        return pageurl;
    }

    public void setPageurl(String pageurl) {
        this.pageurl = pageurl;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public String getPagesize() {
        return pagesize;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }


    @Override
    public JSONObject toJSONObject() {
        // Each parse below keeps a fixed default when the string is null or not an integer,
        // because parseInt throws and the empty catch leaves the default in place. For example, a
        // uid of "abc" yields -1 and an unparsable net_type yields 2.
        int uid = -1;
        try {
            uid = Integer.parseInt(getUid());
        } catch (Exception ex) {
        }
        int event = 0;
        try {
            event = Integer.parseInt(getEvent());
        } catch (Exception ex) {
        }
        int dev_type = 1;
        try {
            dev_type = Integer.parseInt(getDev_type());
        } catch (Exception ex) {
        }
        int mobile_type = 1;
        try {
            mobile_type = Integer.parseInt(getMobile_type());
        } catch (Exception ex) {
        }
        int net_type = 2;
        try {
            net_type = Integer.parseInt(getNet_type());
        } catch (Exception ex) {
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("event", event);
            // A null name becomes "" and any other name is percent-encoded. Values such as
            // game_code, param and ua are put raw, and org.json drops a key whose value is null.
            jsonObject.put("name", getName() == null ? "" : URLEncoder.encode(getName()));
            jsonObject.put("uid", uid);
            jsonObject.put("dev_id", getDev_id());
            jsonObject.put("dev_type", dev_type);
            jsonObject.put("mobile_type", mobile_type);
            jsonObject.put("net_type", net_type);

            jsonObject.put("page_name", getPageName() == null ? "" : URLEncoder.encode(getPageName()));
            jsonObject.put("pageurl", getPageurl() == null ? "" : URLEncoder.encode(getPageurl()));
            jsonObject.put("game_code", getGame_code());
            jsonObject.put("param", getParam());
            // Integer division turns the millisecond count into whole seconds, so 12345 becomes
            // 12.
            jsonObject.put("timestamp", TimeUtils.getNowMills() / 1000);
            jsonObject.put("ua", getUa());
            jsonObject.put("pagesize", getPagesize());
            jsonObject.put("channel_id", getChannel_id());
            jsonObject.put("app_v_code",getApp_v_code());
            jsonObject.put("app_v_name",getApp_v_name());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // This is null only if the JSONObject constructor failed; if a put throws, the fields
        // written before it are still returned.
        return jsonObject;
    }
}
