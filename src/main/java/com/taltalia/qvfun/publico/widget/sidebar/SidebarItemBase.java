package com.taltalia.qvfun.publico.widget.sidebar;

/**
 * An item of a letter-indexed list: its name in pinyin and the letter it is filed under.
 */
public class SidebarItemBase {
    protected String pinyin;
    protected String letter;
    protected String sortLetter;
}
