package com.mirolio.strom.mobile.app.crayonpedia.Realm.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The player's last queue, kept in a single row under the fixed id SVARA.LAST.PLAY: the played
 * models, their ids and the queue order as JSON arrays, the playing index and position.
 */
public class LastPlayData extends RealmObject {

    /**
     * A fixed key means the table never holds more than one row.
     */
    @PrimaryKey
    private String id = "SVARA.LAST.PLAY";
    private String dataMusic;
    private String dataIds;
    private String dataQueue;
    /**
     * This is an index into the queue stored beside it, so it only makes sense with the arrays
     * saved in the same write. It is 0 until set.
     */
    private int playIndex;
    private long position;

    public String getDataMusic() {
        return dataMusic;
    }

    public void setDataMusic(String dataMusic) {
        this.dataMusic = dataMusic;
    }

    public String getDataIds() {
        return dataIds;
    }

    public void setDataIds(String dataIds) {
        this.dataIds = dataIds;
    }

    public String getDataQueue() {
        return dataQueue;
    }

    public void setDataQueue(String dataQueue) {
        this.dataQueue = dataQueue;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public void setPlayIndex(int playIndex) {
        this.playIndex = playIndex;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }
}
