/*
 * Holds one heart-rate record as three strings, start time, end time and count, set once in the
 * constructor and read through getters with no parsing.
 */
package com.dalvavo.gofit.charts.gofitapi;

public class DataHeartrate{
    private String startTime;
    private String endTime;
    private String count;

    public DataHeartrate(String _startTime,String _endTime,String _count){
        startTime=_startTime;
        endTime=_endTime;
        count=_count;
    }

    public String get_startTime(){
        return startTime;
    }
    public String get_endTime(){
        return endTime;
    }
    public String get_count(){
        return count;
    }
}
