/*
 * Keeps a collection of token strings in a HashSet, so adding a duplicate leaves one copy and
 * iteration order is not kept.
 */
package com.velnobex.baiji.usc.vo;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class UserToken implements Serializable {
    private static final long serialVersionUID = 2429432428478286439L;

    private Set<String> set = new HashSet<String>();

    public void put(String token) {
        set.add(token);
    }

    public boolean contain(String token) {
        return set.contains(token);
    }

    public void remove(String token) {
        set.remove(token);
    }

    /**
     * Hands out the live set, so changes made through it show up here; a null passed to setSet
     * makes put, contain and remove throw NullPointerException.
     */
    public Set<String> getSet() {
        return set;
    }

    public void setSet(Set<String> set) {
        this.set = set;
    }
}
