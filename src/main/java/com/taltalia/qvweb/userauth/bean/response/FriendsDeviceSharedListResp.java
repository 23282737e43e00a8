/*
 * Maps a reply envelope made of a required header and an optional content block. The content wraps
 * a required friends element holding a count and repeated item entries. Each Item gives an account
 * id, an account, a memo name, and the raw powers, weekdays and periods strings. Deserialization
 * goes from the envelope to FriendsRespContent, then Friends, then one Item per item element.
 * Unknown elements are skipped at every level.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class FriendsDeviceSharedListResp {

    /**
     * This element is required, so an envelope without a header fails to deserialize. A missing
     * content element leaves content null.
     */
    @Element(name = "header")
    private RespHeader header;

    @Element(name = "content", required = false)
    private FriendsRespContent content;


    public FriendsDeviceSharedListResp(RespHeader header, FriendsRespContent content) {
        this.header = header;
        this.content = content;
    }


    public FriendsDeviceSharedListResp() {
    }

    public RespHeader getHeader() {
        return header;
    }

    public void setHeader(RespHeader header) {
        this.header = header;
    }

    public FriendsRespContent getContent() {
        return content;
    }

    public void setContent(FriendsRespContent content) {
        this.content = content;
    }


    /**
     * Entries are matched as item elements through the list annotation in Friends, since this
     * class names no root of its own.
     */
    @Root(strict = false)
    public static class Item{

        @Element(name = "account-id", required = false)
        private String accountId;

        @Element(name = "account", required = false)
        private String account;

        @Element(name = "memo-name", required = false)
        private String memoName;

        /**
         * Powers, weekdays and periods are held as raw text; nothing in this class splits or
         * validates them.
         */
        @Element(name = "powers", required = false)
        private String powers;
        @Element(name = "weekdays", required = false)
        private String weekdays;
        @Element(name = "periods", required = false)
        private String periods;

        /**
         * All six parameters are Strings assigned in order, so swapping two arguments still
         * compiles and stores values in the wrong fields.
         */
        public Item( String accountId, String account, String memoName, String powers,String weekdays,String periods ) {
            this.accountId = accountId;
            this.account = account;
            this.memoName = memoName;
            this.powers = powers;
            this.weekdays = weekdays;
            this.periods =  periods;
        }

        public Item() {
        }


        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getMemoName() {
            return memoName;
        }

        public void setMemoName(String memoName) {
            this.memoName = memoName;
        }

        public String getPowers() {
            return powers;
        }

        public void setPowers(String powers) {
            this.powers = powers;
        }

        public String getWeekdays() {
            return weekdays;
        }

        public void setWeekdays(String weekdays) {
            this.weekdays = weekdays;
        }

        public String getPeriods() {
            return periods;
        }

        public void setPeriods(String periods) {
            this.periods = periods;
        }
    }


    @Root(name = "friends", strict = false)
    public static class Friends {

        /**
         * The list is inline, so item elements appear directly inside friends. When there are
         * none, the list stays this empty ArrayList.
         */
        @ElementList(inline = true, name = "item" , required = false)
        private List<Item> friendsList = new ArrayList<Item>();

        /**
         * Count is read independently of the list, and nothing checks that it equals the number of
         * items. A missing count reads as 0.
         */
        @Element(name = "count", required = false)
        private int count;

        public Friends() {
        }

        /**
         * Stores the given list reference as it is; a null argument makes getFriendsList return
         * null.
         */
        public Friends( int count, List<Item> friendsList) {
            this.count = count;
            this.friendsList = friendsList;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<Item> getFriendsList() {
            return friendsList;
        }

        public void setFriendsList(List<Item> friendsList) {
            this.friendsList = friendsList;
        }
    }


    @Root(name = "content", strict = false)
    public static class FriendsRespContent {

        /**
         * This element is required inside content, so a content element without friends fails the
         * read, although content itself may be absent.
         */
        @Element(name = "friends")
        private Friends friends;

        public FriendsRespContent() {
        }

        public FriendsRespContent( Friends friends) {
            this.friends = friends;
        }

        public Friends getFriends() {
            return friends;
        }

        public void setFriends(Friends friends) {
            this.friends = friends;
        }
    }


}
