/*
 * Maps a list reply: an envelope with a required header and optional content. The content wraps a
 * required friends element, which holds an unread count, a total count and repeated item entries.
 * Each item carries account details, an apply message, a status and an apply id. Deserialization
 * goes from the envelope to FriendsRespContent, then Friends, then one Item per item element.
 * Missing optional ints read as 0, missing strings as null, and unknown elements are ignored at
 * every level.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class FriendsApplyListResp {

    /**
     * This element is required. Content is optional and stays null when it is absent.
     */
    @Element(name = "header")
    private RespHeader header;

    @Element(name = "content", required = false)
    private FriendsRespContent content;


    public FriendsApplyListResp(RespHeader header, FriendsRespContent content) {
        this.header = header;
        this.content = content;
    }


    public FriendsApplyListResp() {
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
     * This class names no root of its own; entries are matched by the element name "item" given on
     * the list in Friends.
     */
    @Root(strict = false)
    public static class Item{


        /**
         * The seven-argument constructor does not set this field, so an Item built in code keeps
         * isRead at 0 until setIsRead is called.
         */
        @Element(name = "is-read", required = false)
        private int isRead;

        @Element(name = "account-id", required = false)
        private String accountId;

        @Element(name = "account", required = false)
        private String account;

        @Element(name = "memo-name", required = false)
        private String memoName;

        @Element(name = "nick", required = false)
        private String nick;

        @Element(name = "apply-message", required = false)
        private String applyMessage;

        /**
         * Status is an int, and no range is enforced here; a missing element reads as 0.
         */
        @Element(name = "status", required = false)
        private int status;

        @Element(name = "apply-id", required = false)
        private String applyId;


        public Item() {
        }

        public Item( String accountId, String account, String memoName, String nick, String applyMessage, int status, String applyId) {
            this.accountId = accountId;
            this.account = account;
            this.memoName = memoName;
            this.nick = nick;
            this.applyMessage = applyMessage;
            this.status = status;
            this.applyId = applyId;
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

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }


        public String getApplyMessage() {
            return applyMessage;
        }

        public void setApplyMessage(String applyMessage) {
            this.applyMessage = applyMessage;
        }


        public String getApplyId() {
            return applyId;
        }

        public void setApplyId(String applyId) {
            this.applyId = applyId;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }
    }


    /**
     * Nothing in Friends checks that count, unreadCount and the list size agree; all three come
     * straight from the reply.
     */
    @Root(name = "friends", strict = false)
    public static class Friends {
        @Element(name = "unread-count", required = false)
        private int unreadCount;

        /**
         * The list is inline, so item elements sit directly under friends. When none are present,
         * the list stays the empty ArrayList created here.
         */
        @ElementList(inline = true, name = "item" , required = false)
        private List<Item> friendsList = new ArrayList<Item>();

        @Element(name = "count", required = false)
        private int count;

        public Friends() {
        }

        /**
         * This constructor leaves unreadCount at 0, since this class has no parameter or setter
         * for it. It stores the passed list reference, which may be null.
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

        /**
         * Returns the live list, so a caller's changes alter this object.
         */
        public List<Item> getFriendsList() {
            return friendsList;
        }

        public void setFriendsList(List<Item> friendsList) {
            this.friendsList = friendsList;
        }
    }

    /**
     * Wraps the friends element. Content is optional in the envelope, but once present it must
     * contain friends or deserialization fails.
     */
    @Root(name = "content", strict = false)
    public static class FriendsRespContent {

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
