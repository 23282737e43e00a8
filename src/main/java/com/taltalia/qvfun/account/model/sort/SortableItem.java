/*
 * Pairs a name and code with a pinyin spelling and an index letter, both kept in inherited fields,
 * so items can be sorted and grouped under sidebar letters. compareTo hands off to compareItems,
 * which orders by letter group first and then by pinyin.
 */
package com.taltalia.qvfun.account.model.sort;

import android.support.annotation.NonNull;

import com.taltalia.qvfun.publico.widget.sidebar.PinyinConverter;
import com.taltalia.qvfun.publico.widget.sidebar.SidebarItemBase;

public class SortableItem extends SidebarItemBase implements Comparable {
    private String name;
    private String code;

    /**
     * Pinyin and letter are derived only from the name given here, and a later setName leaves them
     * unchanged.
     */
    public SortableItem(String name, String code) {
        setName(name);
        setCode(code);
        pinyin = PinyinConverter.toPinyin(name);
        // The letter is the first pinyin character upper-cased, and anything outside A–Z becomes
        // "#": pinyin "beijing" gives "B", while "3d" gives "#".
        letter = pinyin.substring(0, 1).toUpperCase();
        if (!letter.matches("[A-Z]")) {
            letter = "#";
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getLetter() {
        return letter;
    }

    // Items under "#" are sorted after all lettered items
    public int compareItems(@NonNull SortableItem item) {
        if (this.letter.equals("#") && !item.getLetter().equals("#")) {
            return 1;
        } else if (!this.letter.equals("#") && item.getLetter().equals("#")) {
            return -1;
        } else {
            // When both items are in the same group, plain case-insensitive pinyin order applies,
            // so "anhui" sorts before "Beijing"; two "#" items compare the same way.
            return pinyin.compareToIgnoreCase(item.getPinyin());
        }
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // o must be a SortableItem, and anything else makes the cast throw ClassCastException.
        return compareItems((SortableItem) o);
    }

}
