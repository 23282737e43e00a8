/*
 * Carries a result code, an extcode and extmsg pair, and the command the reply answers, all set
 * through setters. Result is 0 until set, so an unset header cannot be told apart from one that
 * explicitly set 0.
 */
package com.taltalia.qvweb.publico.entity;

/**
 * The result of a user-auth command as the SDK hands it to its callers.
 */
public class QvRespHeader {

    private int result;
    private String extcode;
    private String extmsg;
    private String command;

    public QvRespHeader() {
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getExtcode() {
        return extcode;
    }

    public void setExtcode(String extcode) {
        this.extcode = extcode;
    }

    public String getExtmsg() {
        return extmsg;
    }

    public void setExtmsg(String extmsg) {
        this.extmsg = extmsg;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }
}
