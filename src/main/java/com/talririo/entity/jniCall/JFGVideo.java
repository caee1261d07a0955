/*
 * Holds one recorded video segment (peer, start time, duration) and orders segments by start time,
 * newest first. compare delegates to compareTo, and equals matches on start time and duration but
 * ignores peer.
 */
package com.talririo.entity.jniCall;

import com.talririo.utils.JfgUtils;

import java.io.Serializable;
import java.util.Comparator;

public class JFGVideo implements Serializable, Comparable<JFGVideo>, Comparator<JFGVideo> {
    public String peer;
    public long beginTime;
    public int duration;

    @Override
    public int compare(JFGVideo o1, JFGVideo o2) {
        if(o1.beginTime == o2.beginTime) return 0;
        else return o1.compareTo(o2);
    }

    public JFGVideo(String peer, long beginTime, int duration) {
        this.peer = peer;
        this.beginTime = beginTime;
        this.duration = duration;
    }

    @Override
    public int compareTo(JFGVideo another) {

        if(this.beginTime == another.beginTime) return 0;
        // A later beginTime sorts first: with 200 and 100, 200 returns -1 against 100, giving
        // descending order.
        if(this.beginTime < another.beginTime) return 1;
        else return -1;
    }

    @Override
    public boolean equals(Object o) {
        JFGVideo video = (JFGVideo) o;
        if (beginTime == video.beginTime && duration==video.duration) return true;
        return false;
    }

    @Override
    public String toString() {
        // beginTime is multiplied by 1000 before formatting, so it is taken as seconds.
        return JfgUtils.DetailedDateFormat.format(beginTime * 1000) + "    duration: " + duration+" s";
    }
}
