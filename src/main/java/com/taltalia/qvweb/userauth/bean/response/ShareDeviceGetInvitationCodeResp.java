/*
 * Maps the envelope that answers an invitation-code request for a shared device. It has a required
 * header and an optional content block with the device id, owner id, invite code, expiry in
 * minutes and an invite page value. Every content field is an optional string, so any subset may
 * be present, and the non-strict roots ignore extra tags.
 */
package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="envelope",strict = false)
public class ShareDeviceGetInvitationCodeResp {

    @Element(name="header")
    private RespHeader header;
    /**
     * Optional: an envelope with only a header yields null content.
     */
    @Element(name="content", required=false)
    private Content content;

    public  ShareDeviceGetInvitationCodeResp(RespHeader header,Content content){
        this.header=header;
        this.content=content;
    }
    /**
     * Simple uses this empty constructor to create the instance before setting the annotated
     * fields.
     */
    public ShareDeviceGetInvitationCodeResp(){

    }

    public RespHeader getHeader() {
        return header;
    }

    public void setHeader(RespHeader header) {
        this.header = header;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    @Root(name="content", strict=false)
    public static class Content{
        /**
         * Each element is optional and stays null when its tag is missing, so callers must
         * null-check every getter.
         */
        @Element(name="device-id", required=false)
        private String deviceId;
        @Element(name="owner-id", required=false)
        private String ownerId;
        @Element(name="invite-code", required=false)
        private String inviteCode;
        /**
         * Kept as text. A caller that needs a number must parse it (for example "30" with
         * Integer.parseInt) and must handle non-numeric or absent values.
         */
        @Element(name="expire-minutes", required=false)
        private String expireMinutes;
        @Element(name="invite-page", required=false)
        private String invitePage;

        public Content(String deviceId,String ownerId,String inviteCode,String expireMinutes,String invitePage){
            this.deviceId=deviceId;
            this.ownerId=ownerId;
            this.inviteCode=inviteCode;
            this.expireMinutes=expireMinutes;
            this.invitePage=invitePage;
        }
        public Content(){

        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(String ownerId) {
            this.ownerId = ownerId;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        public String getExpireMinutes() {
            return expireMinutes;
        }

        public void setExpireMinutes(String expireMinutes) {
            this.expireMinutes = expireMinutes;
        }

        public String getInvitePage() {
            return invitePage;
        }

        public void setInvitePage(String invitePage) {
            this.invitePage = invitePage;
        }
    }
}
