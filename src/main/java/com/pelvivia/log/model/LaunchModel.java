/*
 * Records one app launch by session id, date and time. toString serializes the public fields to
 * JSON with fastjson.
 */
package com.pelvivia.log.model;

import com.alibaba.fastjson.JSONObject;

public class LaunchModel {
    
    public String session_id;//应用本次启动唯一标识 id+后四位时间戳
    public String date; // 事件发生日期 例如 2012-02-03
    public String time; // 事件发生时间 例如 12:09:08

    
    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }
}
