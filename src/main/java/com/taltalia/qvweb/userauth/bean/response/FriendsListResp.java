/*
 * Maps the friends-list envelope. An optional content block holds one friends element, which
 * carries a count, an unread-apply number and a flat sequence of item entries. Each item is one
 * friend with an account id, account, memo name, nick and a status code. Reading goes from
 * envelope to FriendsRespContent, then Friends, then a list of Item, the same layout the
 * shared-devices response uses. Non-strict roots let unknown tags pass.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="envelope",strict = false)
public class FriendsListResp {

    @Element(name = "header")
    private RespHeader header;
    /**
     * Optional, so an envelope with only a header leaves content null.
     */
    @Element(name = "content",required = false)
    private FriendsRespContent content;

    public FriendsListResp(RespHeader header,FriendsRespContent content){
        this.header=header;
        this.content=content;
    }
    public FriendsListResp(){}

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

    @Root(strict=false)
    public static class Item{
        @Element(name="account-id",required=false)
        private String accountId;
        @Element(name="account",required=false)
        private String account;
        @Element(name="memo-name",required=false)
        private String memoName;
        @Element(name="nick",required=false)
        private String nick;
        /**
         * Optional int: a missing status tag leaves 0, which cannot be told apart from an explicit
         * 0.
         */
        @Element(name="status",required=false)
        private int status;

        public Item(String accountId,String account,String memoName,
                    String nick,int status){
            this.accountId=accountId;
            this.account=account;
            this.memoName=memoName;
            this.nick=nick;
            this.status=status;
        }
        public Item(){}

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
    }

    @Root(name="friends",strict = false)
    public static class Friends{
        /**
         * count and unreadApply fall back to 0 when their tags are absent. count is not derived
         * from friendsList and need not match its size.
         */
        @Element(name="count",required = false)
        private int count;
        @Element(name="unread-apply",required = false)
        private int unreadApply;
        /**
         * Inline list: the item tags follow count directly under friends with no wrapper, so
         * <friends><count>2</count><item>…</item><item>…</item></friends> yields a list of size 2.
         * The empty starting list keeps the no-argument path non-null.
         */
        @ElementList(inline=true, name = "item",required = false)
        private List<FriendsListResp.Item> friendsList=new ArrayList<Item>();

        public Friends(){}

        /**
         * Keeps the passed list by reference instead of copying it.
         */
        public Friends(int count,int unreadApply,List<FriendsListResp.Item> friendsList){
            this.count=count;
            this.unreadApply=unreadApply;
            this.friendsList=friendsList;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getUnreadApply() {
            return unreadApply;
        }

        public void setUnreadApply(int unreadApply) {
            this.unreadApply = unreadApply;
        }

        public List<Item> getFriendsList() {
            return friendsList;
        }

        public void setFriendsList(List<Item> friendsList) {
            this.friendsList = friendsList;
        }
    }

    @Root(name="content",strict = false)
    public static class FriendsRespContent{
        public FriendsRespContent(){}
        public FriendsRespContent(Friends friends){
            this.friends=friends;
        }
        /**
         * Required: a content element without a friends child fails to deserialize.
         */
        @Element(name="friends")
        private Friends friends;

        public Friends getFriends() {
            return friends;
        }

        public void setFriends(Friends friends) {
            this.friends = friends;
        }
    }
}
