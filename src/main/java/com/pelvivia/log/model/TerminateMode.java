package com.pelvivia.log.model;

import com.alibaba.fastjson.JSONObject;

public class TerminateMode {
    
    public String session_id;//应用本次启动唯一标识 id+后四位时间戳
    public int duration;    //启动后多长时间退出  时长（s）
    public String date; // 事件发生日期 例如 2012-02-03
    public String time; // 退出时间 例如 12:09:08
    
    
    @Override
    public String toString() {
        // fastjson uses the field names as keys, so renaming session_id changes the payload.
        return JSONObject.toJSONString(this);
    }
}
