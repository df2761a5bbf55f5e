/*
 * Holds one user's session state as a map whose values are JSON text, plus an id and two flags
 * that SessionUtil serializes with the map into the cache. put, remove and both remember methods
 * set the change flag and reset clears it, so isChange tells whether anything changed since the
 * last reset. remember, rememberForApp and removeMyself read the response from
 * SkSession.getCurrent(), so the calling thread needs a current SkSession.
 */
package com.velnobex.baiji.usc.session;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Session implements Serializable {

    private static final long serialVersionUID = -3183853643554723718L;

    private String id;

    private boolean change = false;

    private boolean remember = false;

    private Map<String, String> data = new HashMap<String, String>();

    /**
     * Returns the stored JSON text itself, not the decoded value; a value put as the string "x"
     * comes back as "\"x\"".
     */
    public Serializable get(String key) {
        return this.data.get(key);
    }

    public <T extends Serializable> T get(String key, Class<T> clazz) {
        return JSON.parseObject(this.data.get(key), clazz);
    }

    public void put(String key, Serializable value) {
        this.data.put(key, JSON.toJSONString(value));
        change = true;
    }

    public void remove(String key) {
        this.data.remove(key);
        change = true;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isChange() {
        return change;
    }

    public boolean isRemember() {
        return remember;
    }

    public void reset() {
        this.change = false;
    }

    public void remember() {
        // Both flags are set before the write because updateForRemeber serializes this object and
        // picks the cookie lifetime from isRemember.
        this.change = true;
        this.remember = true;
        SessionUtil.updateForRemeber(id, this, SkSession.getCurrent().getResponse());
    }

    public void rememberForApp() {
        this.change = true;
        this.remember = true;
        SessionUtil.updateForRemeberForApp(id, this, SkSession.getCurrent().getResponse());
    }

    public void removeMyself() {
        SessionUtil.remove(this.id, SkSession.getCurrent().getResponse());
    }

    /**
     * Writes through to the cache at once and leaves the changed flag untouched. This also resets
     * the lifetime to 30 minutes, or to 30 days for a remembered session.
     */
    public void putSync(String key, Serializable value) {
        this.data.put(key, JSON.toJSONString(value));
        SessionUtil.update(this.id, this);
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    public void setRemember(boolean remember) {
        this.remember = remember;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

}
