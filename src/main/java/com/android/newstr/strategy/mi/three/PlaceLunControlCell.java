/*
 * Holds a list of strings with a count. toString joins the entries, each followed by a comma, then
 * adds a comma and the count.
 */
package com.android.newstr.strategy.mi.three;

import java.util.List;

public class PlaceLunControlCell {
    private List<String> lunControlList;
    private int num;

    public List<String> getLunControlList() {
        return lunControlList;
    }

    public void setLunControlList(List<String> lunControlList) {
        this.lunControlList = lunControlList;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public String toString() {
        String list = "";
        // The list must be set before this is called. For example, ["a","b"] with num 3 gives
        // "a,b,,3".
        for (int i = 0; i < lunControlList.size(); i++) {
            list += lunControlList.get(i) + ",";
        }
        return list + "," + getNum();
    }
}
